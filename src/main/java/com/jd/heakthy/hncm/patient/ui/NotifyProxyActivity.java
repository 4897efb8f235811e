/*
 * Receives taps on push notifications and sends the user to the right screen. The "payload" or
 * "msgJson" extra holds a JSON message. If no user is logged in, the login screen opens; otherwise
 * BlankActivity opens with a web URL and IM or video flags. On first creation it also sends a
 * click receipt through the push SDK, and onNewIntent repeats the routing without a receipt.
 */
package com.jd.heakthy.hncm.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.igexin.sdk.PushManager;
import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.R;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.login_by_account.UserManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyProxyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_proxy);

        Log.i("GtIntentService", "NotifyProxyActivity:");

        Intent intent = getIntent();
        // "payload" wins over "msgJson". If both are missing, nothing opens and this activity
        // stays on its own layout.
        if (intent != null) {
            String payload = intent.getStringExtra("payload");
            String msgJson = intent.getStringExtra("msgJson");
            boolean foreground = App.isAppInForeground();
            if (payload != null) {
                openMessagePage(payload, foreground);
            } else if (msgJson != null) {
                openMessagePage(msgJson, foreground);
            }
        }
        // Runs even when the intent is null; the NullPointerException is then caught inside
        // sendClickFeedback, which returns false.
        sendClickFeedback(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String payload = intent.getStringExtra("payload");
            String msgJson = intent.getStringExtra("msgJson");
            boolean foreground = App.isAppInForeground();
            if (payload != null) {
                openMessagePage(payload, foreground);
            } else if (msgJson != null) {
                openMessagePage(msgJson, foreground);
            }
        }
    }

    private void openMessagePage(String content, boolean foreground) {
        try {
            // When logged out, only the login screen opens and this activity is not finished.
            if (!UserManager.isLoggedIn()) {
                AppRouter.openLogin();
            } else {
                JSONObject object = new JSONObject(content);
                String landPageUrl = object.optString("landPageUrl");
                String redirectTag = object.optString("redirectTag");
                boolean is_video_message = false;
                boolean is_im_message;
                // Chat messages keep the server's landPageUrl. Both video tags replace it with a
                // chat-detail path; for example, patientId 7, doctorId 9 and diagId 3 give
                // "/m/im/detail?patientId=7&doctorId=9&diagId=3". optString turns a missing key
                // into an empty value.
                if (Objects.equals(redirectTag, "CHAT_MSG_TO_PATIENT")) {
                    is_im_message = true;
                } else {
                    is_im_message = false;
                    if (Objects.equals(redirectTag, "TO_PATIENT_VIDEO") || Objects.equals(redirectTag, "VIDEO_INQUIRY_APPOINTMENT_BEGIN")) {
                        landPageUrl = String.format("/m/im/detail?patientId=%s&doctorId=%s&diagId=%s", object.optString("patientId"), object.optString("doctorId"), object.optString("diagId"));
                        is_video_message = true;
                    }
                }

                Intent intent = new Intent(getApplicationContext(), BlankActivity.class);
                // NEW_TASK is needed because the start uses the application context rather than
                // this activity. CLEAR_TOP brings an existing BlankActivity forward and clears
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("web_url", landPageUrl);
                bundle.putBoolean("is_im_message", is_im_message);
                bundle.putBoolean("is_video_message", is_video_message);
                intent.putExtras(bundle);
                Log.i("GtIntentService", "setOnClickMessageContent:" + landPageUrl + " " + is_im_message);
                getApplicationContext().startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收端，可以向服务端发回执报文
     **/
    public boolean sendClickFeedback(Intent intent) {

        try {
            String taskid = intent.getStringExtra("gttask");
            String actionid = intent.getStringExtra("gtaction");
            // 随机生成messageid
            String content = taskid + PushManager.getInstance().getClientid(getApplicationContext()) + UUID.randomUUID().toString().replaceAll("-", "");
            // 用MD5生成摘要
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(content.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number non-negative. toString(16) drops leading zeros, so the hex
            // id can be shorter than 32 characters.
            BigInteger bi = new BigInteger(1, digest);
            // 获得摘要的16进制形式内容
            String messageid = bi.toString(16);
            // A missing "gtaction" returns false. A non-numeric one makes parseInt throw, which
            // the catch below turns into false.
            if (actionid != null) {
                return PushManager.getInstance().sendFeedbackMessage(getApplicationContext(), taskid, messageid, Integer.parseInt(actionid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
