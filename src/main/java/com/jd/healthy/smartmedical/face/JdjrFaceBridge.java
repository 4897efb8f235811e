/*
 * Runs identity verification from native code instead of a page. startIdentityVerify checks the
 * token, and checkIdentityVerity builds an IdentityParams request with type "51" for
 * IdentityVerityEngine. An empty token, an engine result or a JSON error each becomes a
 * code/message JSON object for an optional listener. The context is held weakly, and once it has
 * been collected a request is dropped without any notification.
 */
package com.jd.healthy.smartmedical.face;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.selroza.risk.identity.verify.IdentityVerityCallback;
import com.selroza.risk.identity.verify.IdentityVerityEngine;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JdjrFaceBridge {

    /**
     * Weak reference, so a bridge that outlives its screen does not keep that context alive.
     */
    private final WeakReference<Context> context;

    public JdjrFaceBridge(Context context) {
        this.context = new WeakReference<>(context);
    }

    /**
     * 发起核身验证，bizData 作为 verifyToken 传入
     */
    public void startIdentityVerify(String bizData, String businessId, String appName, String appAuthorityKey) {
        // A null or empty bizData returns code -1 at once, before the context is looked up.
        if (!TextUtils.isEmpty(bizData)) {
            checkIdentityVerity(businessId, appName, appAuthorityKey, bizData, null);
        } else {
            // verifyToken can not be blank
            notifyVerifyFaceResult(-1, "verifyToken 不能为空");
        }
    }

    /**
     * Being public, it also lets outside code send a code/message result through the listener
     * path. For example, (-1, "x") is delivered as {"code":-1,"message":"x"}.
     */
    public void notifyVerifyFaceResult(int code, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        notifyVerifyFaceResult(new JSONObject(map));
    }

    private void notifyVerifyFaceResult(JSONObject jsonObject) {
        // With no listener set, the result is discarded.
        if (listener != null) {
            listener.onVerifyFinish(jsonObject);
        }
    }


    private void checkIdentityVerity(String businessId, String appName, String appAuthorityKey, String verifyToken, String extension) {
        Context cxt = context.get();
        // If the context has been collected, nothing starts and no result is reported.
        if (cxt == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            JSONObject identityParamsJson = new JSONObject();
            identityParamsJson.put("businessId", businessId);
            identityParamsJson.put("appName", appName);
            identityParamsJson.put("appAuthorityKey", appAuthorityKey);
            identityParamsJson.put("verifyToken", verifyToken);
            identityParamsJson.put("extension", extension);
            json.put("IdentityParams", identityParamsJson);
            json.put("type", "51");
            Log.d("appName ======", "businessId=" + businessId + ", appName=" + appName);
            IdentityVerityEngine.getInstance().checkIdentityVerity(cxt, null, json.toString(), new IdentityVerityCallback() {
                @Override
                public void onVerifyResult(int resultCode, String message, String token,
                                           Bundle bundle, String extraData) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", resultCode);
                    map.put("message", message);
                    // The token is included only when resultCode is 0.
                    if (resultCode == 0) {
                        map.put("token", token);
                    }
                    JSONObject jsonObject = new JSONObject(map);
                    notifyVerifyFaceResult(jsonObject);
                }
            });
        } catch (JSONException e) {
            // JSON building errors are reported as code -1 with the exception message.
            notifyVerifyFaceResult(-1, e.getMessage());
        }

    }

    private OnFaceVerifyResultListener listener;

    public void setOnFaceVerifyResultListener(OnFaceVerifyResultListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each delivered result: code and message, plus token when code is 0.
     */
    public interface OnFaceVerifyResultListener {
        void onVerifyFinish(JSONObject jsonObject);
    }


}
