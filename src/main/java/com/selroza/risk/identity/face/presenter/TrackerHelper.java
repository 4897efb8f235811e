/*
 * Sends analytics events for the face flow through IdentityTracker. Each public method names one
 * event and passes its fields as key/value pairs to send. send adds the user pin from the server
 * policy, p_Code "face" and the verifyToken from VerityFaceEngine to every event. Several events
 * also attach frames(), a summary of TrackerFaceFrameData. No method lets an exception reach its
 * caller: send and trackerSupportList catch and log their failures.
 */
package com.selroza.risk.identity.face.presenter;

import android.content.Context;
import android.hardware.Camera;

import com.google.gson.Gson;
import com.selroza.risk.identity.face.IdentityTracker;
import com.selroza.risk.identity.face.VerityFaceEngine;
import com.selroza.risk.identity.face.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.bean.TrackerFaceFrameData;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import org.json.JSONObject;

/** 刷脸流程埋点：每个事件带 pin、verifyToken 与各自的字段，交给 IdentityTracker。 */
public class TrackerHelper {

    /**
     * keyValues alternates String keys and values, for example ("retry", 2, "verifyId", id).
     */
    private void send(Context context, String event, Object... keyValues) {
        try {
            JSONObject extra = new JSONObject();
            PolicyConfigForServer policy = VerityFaceEngine.getInstance().getPolicyConfigForServer();
            // The pin is added only when both the policy and its extra exist; otherwise the event
            // goes out without it.
            if (policy != null && policy.extra != null) {
                extra.put("pin", policy.extra.userId);
            }
            extra.put("p_Code", "face");
            extra.put("verifyToken", VerityFaceEngine.getInstance().getIdentitySdkParams().getVerifyToken());
            // i + 1 < length stops before an unpaired last key, so an odd-length list drops that
            // key.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A key that is not a String throws ClassCastException. The catch below logs it,
                // and the event is not sent.
                extra.put((String) keyValues[i], keyValues[i + 1]);
            }
            IdentityTracker.tracker(context, event, extra);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "track " + event, e);
        }
    }

    private String frames() {
        // The frame info is serialized with Gson, and the face list size is added, as in "{...}
        // faces=3".
        return new Gson().toJson(TrackerFaceFrameData.frameInfo) + " faces=" + TrackerFaceFrameData.faceInfoList.size();
    }

    public void trackEnter(Context context) {
        send(context, "face_enter");
    }

    public void allFinishFace(Context context, int retry) {
        send(context, "face_all_finish", "retry", retry);
    }

    public void allFinishIdentity(Context context, int retry) {
        send(context, "identity_all_finish", "retry", retry);
    }

    public void trackPreviewSize(Context context, int width, int height) {
        send(context, "face_preview_size", "width", width, "height", height);
    }

    public void trackPass(Context context, boolean downgraded, int retry, String verifyId) {
        send(context, "face_pass", "downgraded", downgraded, "retry", retry, "verifyId", verifyId);
    }

    public void trackAllPass(Context context, int retry, String verifyId) {
        send(context, "identity_pass", "retry", retry, "verifyId", verifyId);
    }

    public void trackAllReject(Context context, boolean downgraded, int retry, int code, String verifyId) {
        send(context, "face_reject", "downgraded", downgraded, "retry", retry, "code", code, "verifyId", verifyId);
    }

    public void trackActionBegin(Context context, int action) {
        send(context, "face_action_begin", "action", action);
    }

    public void trackActionEnd(Context context, int action) {
        send(context, "face_action_end", "action", action);
    }

    public void trackActionBreak(Context context, int action) {
        send(context, "face_action_break", "action", action);
    }

    public void trackActionFail(Context context, int action) {
        // Sent under the event name face_action_timeout, with the current frame summary attached.
        send(context, "face_action_timeout", "action", action, "frames", frames());
    }

    public void trackDetectEnd(Context context, int retry, boolean downgraded) {
        // The frame summary is attached to the end, timeout, downgrade and exit events.
        send(context, "face_detect_end", "retry", retry, "downgraded", downgraded, "frames", frames());
    }

    public void silenceDetectTimeout(Context context, int retry) {
        send(context, "face_silence_timeout", "retry", retry, "frames", frames());
    }

    public void trackDowngrage(Context context, int retry) {
        send(context, "face_downgrade", "retry", retry, "frames", frames());
    }

    public void trackExist(Context context, int retry) {
        send(context, "face_exit", "retry", retry, "frames", frames());
    }

    public void trackTryAgain(Context context, int retry) {
        send(context, "face_try_again", "retry", retry);
    }

    public void netErrorIdentity(Context context, int errCode, String errMsg) {
        send(context, "identity_net_error", "code", errCode, "msg", errMsg);
    }

    public void trackerTestMethod(Context context, String name, String method, String msg) {
        // The event name is built from name, so each test name becomes its own event.
        send(context, "face_test_" + name, "method", method, "msg", msg);
    }

    /**
     * Reports every preview size the camera supports, as one comma-separated string.
     */
    public void trackerSupportList(Context context, Camera camera) {
        StringBuilder sizes = new StringBuilder();
        try {
            for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
                // Each size ends with a comma, giving for example "640x480,1280x720,".
                sizes.append(size.width).append('x').append(size.height).append(',');
            }
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "trackerSupportList", e);
        }
        send(context, "face_support_sizes", "sizes", sizes.toString());
    }

    public void trackPreviewResize(Context context, int width, int height) {
        send(context, "face_preview_resize", "width", width, "height", height);
    }

    public void trackChangePreviewFaild(Context context, String msg) {
        send(context, "face_preview_resize_fail", "msg", msg);
    }

    public void trackPreviewResizeTimeout(Context context, String msg) {
        send(context, "face_preview_resize_timeout", "msg", msg);
    }
}
