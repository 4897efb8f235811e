/*
 * Starts a native face verification screen and sends failures back as JSON through a registered
 * callback. startVerify checks that a token is present. If it is, the helper launches
 * FaceVerifyActivity with the patient name, ID card number and token as intent extras; if not, it
 * reports an error. Errors become a JSON object with code and message keys and go to the callback
 * set by setCallback, or are dropped when none is set. The Context is held weakly, so a launch
 * after it has been collected does nothing.
 */
package com.jd.heakthy.hncm.patient.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jd.heakthy.hncm.patient.ui.FaceVerifyActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityVerifyHelper {
    public interface VerifyCallback {
        void onVerifyFinish(JSONObject result);
    }

    private VerifyCallback callback;
    private final WeakReference<Context> contextRef;

    public IdentityVerifyHelper(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public void startVerify(String verifyToken, String businessId,
                            String appName, String appAuthorityKey,
                            String patientName,
                            String idCardNumber) {
        if (!TextUtils.isEmpty(verifyToken)) {
            launchFaceVerify(businessId, appName, appAuthorityKey, verifyToken, null,
                    patientName, idCardNumber);
        } else {
            // A null or empty token is reported as code -1 instead of launching.
            reportError(-1, "verifyToken 不能为空");
        }
    }

    /**
     * Public so callers can report their own input errors through the same callback path.
     */
    public void reportError(int code, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", errorMsg);
        // For example, reportError(-1, "x") delivers an object with code -1 and message "x".
        JSONObject result = new JSONObject(map);
        dispatchResult(result);
    }

    private void dispatchResult(JSONObject result) {
        if (this.callback != null) {
            callback.onVerifyFinish(result);
        }
    }

    private void launchFaceVerify(String businessId, String appName, String appAuthorityKey, String verifyToken, String extension,
                                  String patientName, String idCardNumber) {
        Context context = contextRef.get();
        // Nothing is reported in this case, so the callback receives no result.
        if (context == null) return;
        try {
            JSONObject appJson = new JSONObject();
            JSONObject identityParams = new JSONObject();
            identityParams.put("businessId", businessId);
            identityParams.put("appName", appName);
            identityParams.put("appAuthorityKey", appAuthorityKey);
            identityParams.put("verifyToken", verifyToken);
            identityParams.put("extension", extension);
            identityParams.put("patientName", patientName);
            identityParams.put("idCardNumber", idCardNumber);
            appJson.put("IdentityParams", identityParams);
            appJson.put("type", "51");
            Log.d("appName ======", "businessId=" + businessId + ", appName=" + appName);

            // The activity gets only the patient name, ID card number and token, as string extras.
            Intent intent = new Intent(context, FaceVerifyActivity.class);
            intent.putExtra("patientName", patientName);
            intent.putExtra("idCardNumber", idCardNumber);
            intent.putExtra("verifyToken", verifyToken);
            context.startActivity(intent);
        } catch (JSONException e) {
            // A JSONException while building the parameters becomes a -1 error carrying the
            // exception message, and the activity is not started.
            reportError(-1, e.getMessage());
        }
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }
}
