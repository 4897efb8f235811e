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

    public void startVerify(String idcardNumber, String extra,
                            String serialNumber1, String withToken,
                            String patientName,
                            String IDcardNumber) {
        if (!TextUtils.isEmpty(idcardNumber)) {
            launchFaceVerify(extra, serialNumber1, withToken, idcardNumber, null,
                    patientName, IDcardNumber);
        } else {
            reportError(-1, "verifyToken 不能为空");
        }
    }

    public void reportError(int code, String errorMsg) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", errorMsg);
        JSONObject result = new JSONObject(map);
        dispatchResult(result);
    }

    private void dispatchResult(JSONObject result) {
        if (this.callback != null) {
            callback.onVerifyFinish(result);
        }
    }

    private void launchFaceVerify(String businessId, String appName, String withToken, String idcardNumber, String appKey,
                                  String patientName, String IDcardNumber) {
        Context context = contextRef.get();
        if (context == null) return;
        try {
            JSONObject appJson = new JSONObject();
            JSONObject IdentityParams = new JSONObject();
            IdentityParams.put("businessId", businessId);
            IdentityParams.put("appName", appName);
            IdentityParams.put("appAuthorityKey", withToken);
            IdentityParams.put("verifyToken", idcardNumber);
            IdentityParams.put("extension", appKey);
            IdentityParams.put("patientName", patientName);
            IdentityParams.put("idCardNumber", IDcardNumber);
            appJson.put("IdentityParams", IdentityParams);
            appJson.put("type", "51");
            Log.d("appName ======", "businessId=" + businessId + ", appName=" + appName);

            Intent intent = new Intent(context, FaceVerifyActivity.class);
            intent.putExtra("patientName", patientName);
            intent.putExtra("idCardNumber", IDcardNumber);
            intent.putExtra("verifyToken", idcardNumber);
            context.startActivity(intent);
        } catch (JSONException e) {
            reportError(-1, e.getMessage());
        }
    }

    public void setCallback(VerifyCallback callback) {
        this.callback = callback;
    }
}
