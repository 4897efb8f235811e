/*
 * Receives push SDK callbacks. It turns pass-through messages into notifications, direct screen
 * launches or nothing, and binds the push client id on the server. onCreate injects MainRepository
 * and registers with EventBus. DoctorInfoEvent keeps the current doctorId, AutoLoginFlag rebinds
 * the stored clientId, and onReceiveClientId stores and binds a new id. A pass-through body yields
 * a title, content and an inner payload string; handlePushMessage reads redirectTag, doctorId and
 * a landing URL from that string to suppress the message, start BlankActivity, or call
 * showNotification. Clicks on SDK-shown notifications go through the main-thread handler to
 * NotifyProxyActivity.
 */
package com.jd.heakthy.hncm.patient.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.api.BaseNoDataResponse;
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent;
import com.jd.heakthy.hncm.patient.api.MainRepository;
import com.jd.heakthy.hncm.patient.ui.BlankActivity;
import com.jd.heakthy.hncm.patient.ui.NotifyProxyActivity;
import com.jd.healthy.smartmedical.base.utils.SystemUtils;
import com.jd.healthy.smartmedical.common.user.DoctorInfoEvent;
import com.jd.healthy.smartmedical.login_by_account.model.AutoLoginFlag;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 * onReceiveMessageData 处理透传消息<br>
 * onReceiveClientId 接收 cid <br>
 * onReceiveOnlineState cid 离线上线通知 <br>
 * onReceiveCommandResult 各种事件处理回执 <br>
 */
public class GtIntentService extends GTIntentService {

    private Gson gson;
    /**
     * Replaced by a newly generated view id for each notification, so new notifications do not
     * overwrite earlier ones.
     */
    public static int notificationId = 1;
    /**
     * Null until onReceiveClientId; the AutoLoginFlag handler rebinds only when it is non-empty.
     */
    String clientId;//注册返回的clientId
    /**
     * Set from DoctorInfoEvent and 0 until then, so before that event foreground suppression
     * matches only pushes whose doctorId is 0 or absent.
     */
    long doctorId;//登录返回的doctorId

    @Inject
    public MainRepository repository;

    public GtIntentService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("gtpush", "push service create");
        // Fills repository before any callback runs; bindClientId depends on it.
        DaggerAppComponent.builder().baseComponent(com.jd.healthy.smartmedical.jddoctor.network.NetworkManager.getClient()).build().inject(this);
        // The check avoids the exception EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        gson = new Gson();
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 处理透传消息，解析后生成通知栏消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // Uses the platform default charset, which is UTF-8 on Android.
        String json = new String(payload);
        Log.d("GtIntentService", "onReceiveMessageData透传 = " + json);

        msg.getTaskId();
        msg.getMessageId();
        try {
            // A missing title, content or payload field, or a body that is not a JSON object,
            // throws inside the try. The message is then dropped after its stack trace is printed.
            JsonObject jsonObject = gson.fromJson(json, JsonObject.class);
            String title = jsonObject.get("title").getAsString();
            String content = jsonObject.get("content").getAsString();
            String payloadString = jsonObject.get("payload").getAsString();
            handlePushMessage(context, payloadString, title, content);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs for every pass-through message, whether or not a notification was shown.
        App.instance.refreshBadge();
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Stored so a later AutoLoginFlag event can bind the same id again.
        this.clientId = clientid;
        Log.i("GtIntentService", "onReceiveClientId -> " + "clientid = " + clientid);
        bindClientId();
    }

    /**
     * 接收切换链路返回的链路状态 <br>
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 接收各种事件回执 <br>
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     * 接收通知到达事件
     */
    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        Log.d("GtIntentService", "onNotificationMessageArrived = " + msg.getPayload());
    }

    /**
     * 接收通知点击事件 处理打开特定页面
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        Log.d("GtIntentService", "onNotificationMessageClicked=" + msg.getPayload());
        // Runs openNotifyPage on the main looper rather than in this callback.
        MainHandler.getMainHandler().post(new Runnable() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                openNotifyPage(context, msg.getPayload());
            }
        });
    }

    /**
     * 解析push内容，根据redirectTag直接打开页面或显示通知栏消息
     *
     * @param pushContent push内容
     */
    @SuppressLint("CheckResult")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void handlePushMessage(Context context, String pushContent, String title, String content) {
        try {
            // pushContent must itself be a JSON object string; otherwise the JSONException ends
            // handling with no notification.
            JSONObject obj = new JSONObject(pushContent);
            //标题 消息内容
            Log.e("NewJDPushReceiver", "setPushMsgOpero -- title" + title + " -- content:" + content);
            String landPageUrl = obj.optString("landPageUrl");
            int badge = obj.optInt("badge");
            //消息传输类型
            String redirectTag = obj.optString("redirectTag");
            // This local shadows the field; the checks below compare it with this.doctorId, the
            // signed-in doctor.
            long doctorId = obj.optLong("doctorId");
            /** redirectTag 取值
             CHAT_MSG_TO_PATIENT  有新消息到患者端
             TO_PATIENT_VIDEO  有新视频到患者端
             VIDEO_INQUIRY_APPOINTMENT_BEGIN   视频预约开始提醒
             */
            boolean bolImPush = false;
            boolean bolVideoPush = false;
            String url = landPageUrl;
            // In the foreground, chat and video pushes from the current doctor are dropped
            // entirely. Example: with field doctorId 12, a CHAT_MSG_TO_PATIENT push carrying
            // doctorId 12 returns here, while doctorId 13 falls through to a notification.
            if (App.isAppInForeground() && "CHAT_MSG_TO_PATIENT".equals(redirectTag) && doctorId == this.doctorId) {
                //前台且为当前医生的消息时,不显示通知栏
                return;
            } else if (App.isAppInForeground() && "TO_PATIENT_VIDEO".equals(redirectTag) && doctorId == this.doctorId) {
                //前台且为当前医生的消息时,不显示通知栏
                return;
            }
            // A chat message that was not suppressed gets a notification with is_im_message true,
            // opening landPageUrl.
            if ("CHAT_MSG_TO_PATIENT".equals(redirectTag)) {
                bolImPush = true;
            } else if (App.isAppInForeground() && ("TO_PATIENT_VIDEO".equals(redirectTag) || "VIDEO_INQUIRY_APPOINTMENT_BEGIN".equals(redirectTag))) {
                // Example: patientId 1, doctorId 2 and diagId 3 give
                // /m/im/detail?patientId=1&doctorId=2&diagId=3; missing keys leave empty values.
                String videoUrl = String.format("/m/im/detail?patientId=%s&doctorId=%s&diagId=%s", obj.optString("patientId"), obj.optString("doctorId"), obj.optString("diagId"));
                Intent intent = new Intent(getApplicationContext(), BlankActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", videoUrl);
                bundle.putBoolean("is_im_message", false);
                bundle.putBoolean("is_video_message", true);
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            } else if ((!App.isAppInForeground() && "TO_PATIENT_VIDEO".equals(redirectTag)) || "VIDEO_INQUIRY_APPOINTMENT_BEGIN".equals(redirectTag)) {
                url = String.format("/m/im/detail?patientId=%s&doctorId=%s&diagId=%s", obj.optString("patientId"), obj.optString("doctorId"), obj.optString("diagId"));
                bolVideoPush = true;
            }
            // Any other tag shows a plain notification for landPageUrl with both flags false.
            showNotification(context, title, content, url, badge, bolImPush, bolVideoPush);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示通知栏消息，点击后打开BlankActivity加载landPageUrl
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showNotification(Context context, String title, String content, String landPageUrl, int badge, boolean bolImPush, boolean bolVideoPush) {
        if (TextUtils.isEmpty(title)) {
            // An empty or null title is replaced by the device brand.
            title = SystemUtils.getDeviceBrand();
        }
        //点击的intent
        Intent intent = new Intent(context, BlankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString("web_url", landPageUrl);
        bundle.putBoolean("is_im_message", bolImPush);//是否是聊天消息
        bundle.putBoolean("is_video_message", bolVideoPush);//是否是视频呼叫
        intent.putExtras(bundle);
        // An explicit mutability flag such as FLAG_IMMUTABLE is required for PendingIntents when
        // targeting Android 12 or later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            notificationId = View.generateViewId();
            String CHANNEL_ID = "HNCM_HOSPITAL_PATIENT";
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26. The channel is created once and then reused, so a
            // device that already has it keeps its first settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                    String CHANNEL_NAME = "示例医院";
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.setLightColor(Color.GREEN);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{0, 500, 250, 500});
                    notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            // From API 26 the channel's vibration and sound apply; the builder values take effect
            // on older versions.
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setVibrate(new long[]{0, 500, 250, 500})
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知点击后交给NotifyProxyActivity处理
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void openNotifyPage(Context context, String content) {
        // Foreground state is read at click time and passed with the raw payload string.
        boolean appForeground = App.isAppInForeground();
        Intent intent = new Intent(getApplicationContext(), NotifyProxyActivity.class);
        // The given context may not be an Activity, so NEW_TASK is needed to start from it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("msgJson", content);
        intent.putExtra("appForeground", appForeground);
        context.startActivity(intent);
        Log.i("GtIntentService", "setOnClickMessage:" + content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoLoginFlag event) {
        // Rebinds after an automatic login, but only once a client id has been received.
        if (!TextUtils.isEmpty(clientId)) {
            bindClientId();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DoctorInfoEvent doctorInfoEvent) {
        // Replaces the doctor id used to suppress foreground pushes in handlePushMessage.
        doctorId = Long.parseLong(doctorInfoEvent.getDoctorId());
    }

    private void bindClientId() {
        String deviceName = android.os.Build.MANUFACTURER + " " + Build.MODEL;
        String sdkVersion = Build.VERSION.RELEASE;
        // Sends the platform name "Android", the release string and the manufacturer and model
        // joined by a space; a failure only prints its stack trace.
        repository.bindCid(clientId, "Android", sdkVersion, deviceName).subscribe(response -> logBindResult(response), Throwable::printStackTrace);
    }

    private static void logBindResult(BaseNoDataResponse response) throws Exception {
        Log.e("gtpush", "患者端绑定cid:" + response.msg);
    }
}
