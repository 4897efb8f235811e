/*
 * Drives one face verification through a process-wide singleton. startFaceVerify stores the
 * callback, parses the IdentityParams object from the JSON, then posts those params to the policy
 * endpoint on a new thread. On code 0 it keeps the policy and opens the check screen on the main
 * thread; otherwise it reports failure. callbackFinishSDK hands the stored callback out once and
 * clears it, so later finishes do nothing.
 */
package com.selroza.risk.identity.face;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selroza.risk.identity.face.activity.VerityFaceCheckActivity;
import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.bean.IntentMemoryData;
import com.selroza.risk.identity.face.bean.PolicyConfigForServer;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.protocol.IdentityServer;
import com.selroza.risk.identity.verify.IdentityVerityCallback;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

import org.json.JSONObject;

/**
 * 刷脸核验流程：解析核验参数，按 verifyToken 向核验服务取策略，打开刷脸页，并把最终结果回调给调用方（只回调一次）。
 */
public class VerityFaceEngine {
    private static final VerityFaceEngine INSTANCE = new VerityFaceEngine();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile IdentitySdkParams identitySdkParams = new IdentitySdkParams();
    private volatile PolicyConfigForServer policyConfigForServer;
    /**
     * Guarded by this lock; it is set on each start and cleared on first delivery.
     */
    private IdentityVerityCallback callback;

    public static VerityFaceEngine getInstance() {
        return INSTANCE;
    }

    public void startFaceVerify(Context context, String params, IdentityVerityCallback callback) {
        final Context app = context.getApplicationContext();
        synchronized (this) {
            this.callback = callback;
        }
        // Cleared first so a policy left from an earlier run is not read while this one is being
        // fetched.
        policyConfigForServer = null;
        try {
            identitySdkParams = new Gson().fromJson(new JSONObject(params).getJSONObject("IdentityParams").toString(), IdentitySdkParams.class);
            identitySdkParams.buildLocalSessionId();
        } catch (Exception e) {
            // Reports code 1 with an empty token, because parsing failed before any token could be
            // read.
            callbackFinishSDK(1, "核验参数错误", "", new Bundle());
            return;
        }
        new Thread(() -> {
            // The default message is kept when the request throws or the response has no msg.
            String msg = "网络开小差，请稍后再试";
            try {
                JSONObject res = IdentityServer.post("/identity/face/policy", new JSONObject(new Gson().toJson(identitySdkParams)));
                // A missing or non-numeric code reads as -1 and counts as a failure.
                if (res.optInt("code", -1) == 0) {
                    policyConfigForServer = new Gson().fromJson(res.getJSONObject("data").toString(), PolicyConfigForServer.class);
                    // Starting an activity from the application context needs
                    // FLAG_ACTIVITY_NEW_TASK, and the launch is posted to the main thread.
                    mainHandler.post(() -> app.startActivity(new Intent(app, VerityFaceCheckActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
                    return;
                }
                msg = res.optString("msg", msg);
            } catch (Exception e) {
                JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "policy", e);
            }
            final String message = msg;
            // Failure is also posted to the main thread, so on this path the callback runs there.
            mainHandler.post(() -> callbackFinishSDK(1, message, identitySdkParams.getVerifyToken(), new Bundle()));
        }).start();
    }

    public PolicyConfigForServer getPolicyConfigForServer() {
        return policyConfigForServer;
    }

    public IdentitySdkParams getIdentitySdkParams() {
        return identitySdkParams;
    }

    /**
     * Reads and clears the callback under the lock so only the first of competing finishes
     * delivers. The extension from the current params goes with every delivered result.
     */
    public void callbackFinishSDK(int code, String msg, String verifyToken, Bundle bundle) {
        IdentityVerityCallback cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb != null) {
            cb.onVerifyResult(code, msg, verifyToken, bundle, identitySdkParams.getExtension());
        }
    }

    /** 同 callbackFinishSDK，另附采集的人脸图片（faceImage0..n，resizeImage）。 */
    public void callbackFinishSDKAttachImg(int code, String msg, String verifyToken, Bundle bundle) {
        // Adds faceImage0, faceImage1 and so on in list order into the caller's bundle. The shared
        // lists are read here but not cleared.
        for (int i = 0; i < IntentMemoryData.faceCheckListBytes.size(); i++) {
            bundle.putByteArray("faceImage" + i, IntentMemoryData.faceCheckListBytes.get(i));
        }
        if (IntentMemoryData.resizeImg != null) {
            bundle.putByteArray("resizeImage", IntentMemoryData.resizeImg);
        }
        callbackFinishSDK(code, msg, verifyToken, bundle);
    }
}
