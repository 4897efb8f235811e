/*
 * Registers the app's single high-importance notification channel and returns its id, so callers
 * can attach notifications to it.
 */
package com.jd.heakthy.hncm.patient.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationUtil {

    public static String createNotificationChannel(Context context) {
        // Channels exist only from Android O (API 26). Below that no channel is made and null is
        // returned, so callers must accept a null id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId="HNCM_HOSPITAL_PATIENT";
            String channelName="示例医院";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("示例医院通知");
            notificationChannel.enableVibration(true);
            // Private visibility hides the notification's contents on a secure lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            return channelId;
        }
        return null;
    }

}
