/*
 * Bridges a WebView page to IdentityVerityEngine. injectVerifyFace registers an instance under a
 * JavaScript object name, and the page then sends JSON messages to postMessage. A message whose
 * functionId equals the configured function name starts verification. verifyFace reads the token
 * and app fields from the message's data object and stores the page's callback name in a field
 * that the result path reads later. checkIdentityVerity sends the request to the engine. Its
 * callback turns the result into a code/message/token JSON object, which is run as a call to the
 * page callback on the WebView's thread and is also passed to an optional listener.
 */
package com.jd.healthy.smartmedical.face;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selroza.risk.identity.verify.IdentityVerityCallback;
import com.selroza.risk.identity.verify.IdentityVerityEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JDFaceManagerInterface {

    /**
     * Builds the bridge from the config's context and attaches the config before exposing the
     * bridge to page scripts, because postMessage reads config.fnName.
     */
    public static void injectVerifyFace(
            WebView webView, Config config) {
        // config.objectName 需与H5 或 RN 约定一致
        JDFaceManagerInterface faceInterface = new JDFaceManagerInterface(config.context, webView);
        faceInterface.config = config;
        webView.addJavascriptInterface(faceInterface, config.objectName);
    }


    /**
     * Immutable settings: the context, the JavaScript object name the bridge is exposed under, and
     * the functionId value that triggers verification.
     */
    public static class Config {
        private final Context context;
        private final String objectName;
        private final String fnName;

        public Config(Context context, String objectName, String fnName) {
            this.context = context;
            this.objectName = objectName;
            this.fnName = fnName;
        }

        /**
         * By default the bridge is exposed as ReactNativeWebView and reacts to functionId
         * checkIdentityVerity.
         */
        public Config(Context context) {
            this(context, "ReactNativeWebView", "checkIdentityVerity");
        }

    }

    public Context context;
    private Config config;
    /**
     * Holds the page-side function name from the latest request's callbackFn. verifyFace writes it
     * and both notify overloads read it, so each new request overwrites it.
     */
    private String verifyCallback;
    private WebView webView;

    /**
     * Keeps the application context instead of the given one, so the bridge holds no reference to
     * a shorter-lived context such as an Activity.
     */
    private JDFaceManagerInterface(Context context, WebView webView) {
        this.context = context.getApplicationContext();
        this.webView = webView;
    }


    /**
     * Leaves webView and config unset, so results from checkIdentityVerity go only to the listener
     * and never to a page.
     */
    public JDFaceManagerInterface(Context context) {
        this.context = context;
    }

    /**
     * 接收 H5 或 RN 发来的消息，functionId 匹配时发起核身验证
     */
    @JavascriptInterface
    public void postMessage(String msg) {
        if (msg != null) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                // optString returns an empty string when the key is missing, so a message without
                // functionId never matches a non-empty fnName.
                String functionId = jsonObject.optString("functionId");
                if (config.fnName.equals(functionId)) {
                    verifyFace(jsonObject);
                }
            } catch (JSONException e) {
                // Malformed JSON is only printed, and the page gets no callback.
                e.printStackTrace();
            }
        }
    }

    /**
     * 核身验证
     */
    private void verifyFace(JSONObject functionJson) {
        JSONObject data = functionJson.optJSONObject("data");
        // A message without a data object is ignored without any callback, and verifyCallback
        // keeps its previous value.
        if (data != null) {
            verifyCallback = functionJson.optString("callbackFn");
            // Missing keys become empty strings. Only verifyToken is checked, so empty businessId,
            // appName or appAuthorityKey values are still passed to the engine.
            String verifyToken = data.optString("verifyToken");
            String businessId = data.optString("businessId");
            String appName = data.optString("appName");
            String appAuthorityKey = data.optString("appAuthorityKey");
            if (!TextUtils.isEmpty(verifyToken)) {
                checkIdentityVerity(businessId, appName, appAuthorityKey, verifyToken, null);
            } else {
                // verifyToken can not be blank
                notifyVerifyFaceResult(-1, "verifyToken 不能为空");
            }
        }

    }

    private void notifyVerifyFaceResult(int code, String message) {
        // With no callback name there is nothing to call on the page, so the result is dropped.
        // This overload never reaches the listener.
        if (TextUtils.isEmpty(verifyCallback)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        notifyVerifyFaceResult(new JSONObject(map));
    }

    private void notifyVerifyFaceResult(JSONObject jsonObject) {
        if (webView != null) {
            // Builds, for example, javascript:cb('{"code":0,"message":"ok","token":"t"}'), which
            // calls the page function with the JSON text as one single-quoted string argument.
            String callback = String.format("javascript:%s('%s')", verifyCallback, jsonObject.toString());
            // JavascriptInterface methods run on a background thread, and WebView methods must run
            // on the WebView's own thread, so the script is posted to that thread.
            webView.post(() -> {
                // evaluateJavascript exists from API 19. Older versions fall back to loading the
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(callback, null);
                } else {
                    webView.loadUrl(callback);
                }
            });
        }
    }


    /**
     * Wraps the four fields and the extension under IdentityParams with type "51" and passes the
     * JSON text to the engine singleton. The result arrives later through the callback.
     */
    public void checkIdentityVerity(String businessId, String appName, String appAuthorityKey, String verifyToken, String extension) {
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
            IdentityVerityEngine.getInstance().checkIdentityVerity(context, null, json.toString(), new IdentityVerityCallback() {
                @Override
                public void onVerifyResult(int resultCode, String message, String token,
                                           Bundle bundle, String extraData) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", resultCode);
                    map.put("message", message);
                    // The token is added only when resultCode is 0. Any other code carries just
                    // code and message.
                    if (resultCode == 0) {
                        map.put("token", token);
                    }
                    JSONObject jsonObject = new JSONObject(map);
                    // The same object goes to the page first and then to the listener, if one is
                    // set.
                    notifyVerifyFaceResult(jsonObject);
                    if (listener != null) {
                        listener.onVerifyResult(jsonObject);
                    }
                }
            });
        } catch (JSONException e) {
            // A failure while building the request is reported as code -1 with the exception
            // message. This path reaches the page only, not the listener.
            notifyVerifyFaceResult(-1, e.getMessage());
        }

    }

    /**
     * Read only when the engine reports a result, so it can be set at any time before that result
     * arrives.
     */
    private OnFaceVerifyResultListener listener;

    public void setOnFaceVerifyResultListener(OnFaceVerifyResultListener listener) {
        this.listener = listener;
    }

    public interface OnFaceVerifyResultListener {
        void onVerifyResult(JSONObject jsonObject);
    }


}
