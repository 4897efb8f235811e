/*
 * Broadcast receiver that turns each download progress intent into a progress notification and
 * finishes the update when progress hits 100. It reads progress, title, url and isForce from the
 * extras and builds the notification with a channel on Android O and later, or with
 * NotificationCompat before that. Every update reuses one notification id, so it replaces the
 * previous one. At 100 it removes the notification, installs the APK at AppUpdater.apkPath if one
 * is set, and posts an UpdateInfo with the url and title.
 */
package com.jd.heakthy.hncm.patient.ui.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jd.heakthy.hncm.patient.R;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.SystemUtils;

public class UpdateAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing progress extra counts as 0, so the notification shows an empty bar and the
        // install branch is skipped.
        int progress = intent.getIntExtra("progress", 0);
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        boolean isForce = intent.getBooleanExtra("isForce", false);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        // From Android O on, notifications need a channel. Creating a channel with an id that
        // already exists is allowed, so doing it on every broadcast is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "com.jd.yz.channel.id";
            String CHANNEL_NAME = "com.jd.yz.channel.id";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            // setOnlyAlertOnce lets the frequent progress updates refresh the notification without
            // alerting again each time.
            Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setOnlyAlertOnce(true)
                    .setContentTitle("正在下载 " + title)
                    .setProgress(100, progress, false)
                    .setTicker("正在下载新版本");
            notification = builder.build();

        } else {
            // Before Android O no channel exists, so the compat builder is used without a channel
            // id.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle("正在下载 " + title)
                    .setDefaults(8)
                    .setProgress(100, progress, false)
                    .setTicker("正在下载新版本");
            notification = builder.build();

        }
        if (manager != null) {
            // The same id is used for every update and for the cancel below, so one notification
            // is updated in place.
            manager.notify(8868, notification);
        }

        // Only the exact value 100 triggers the finish steps. AppUpdater sends it from the
        // completed callback.
        if (progress == 100) {

            if (manager != null) {
                manager.cancel(8868);
            }
            // apkPath is static and set by downloadApk, so it is empty when no download has
            // started in this process.
            if (!TextUtils.isEmpty(AppUpdater.apkPath)) {
                SystemUtils.installApk(context, AppUpdater.apkPath);
            }
            // Posted after the install is started, so subscribers learn which url and title have
            // finished downloading.
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.setUrl(url);
            updateInfo.setTitle(title);
            EventBusUtils.post(updateInfo);
        }

    }
}
