/*
 * Exposes native actions to JavaScript in a WebView: device and user getters, navigation, payment
 * and sharing hand-offs, map launch, video consultation, account removal and identity
 * verification. Each @JavascriptInterface method is callable from page script. Methods that touch
 * the Activity or WebView read the weak references inherited from JsBridge and post UI work to the
 * main thread, since these calls may arrive off it. setEnv must run before startIdentityVerify,
 * because it creates the IdentityVerifyHelper and registers this bridge as its callback.
 * Verification results go back to the page through the function name the page supplied as
 * callbackFn.
 */
package com.jd.heakthy.hncm.patient.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.ccb.ccbnetpay.util.c_2;
import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.api.inquire.VideoInquireHelper;
import com.jd.heakthy.hncm.patient.utils.Utils;
import com.jd.heakthy.hncm.patient.wxapi.PayHelper;
import com.jd.healthy.smartmedical.base.sidebar.util.DeviceInfo;
import com.jd.healthy.smartmedical.base.utils.DialogFactory;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.JsonUtils;
import com.jd.healthy.smartmedical.base.utils.MapAppChecker;
import com.jd.healthy.smartmedical.base.utils.SystemUtils;
import com.jd.healthy.smartmedical.common.AppRouter;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.login_by_account.model.CancelAccountEvent;
import com.jd.healthy.smartmedical.web.BaseWebActivity;
import com.jd.healthy.smartmedical.web.JsBridge;
import com.jd.healthy.smartmedical.web.WebUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 患者端的JavaScript脚本允许调用的App本地方法或参数声明
 */
public class PatientWebBridge extends JsBridge implements IdentityVerifyHelper.VerifyCallback {
    /**
     * Null until setEnv runs, so setEnv must precede any identity verification call.
     */
    private IdentityVerifyHelper verifyHelper;
    /**
     * Overwritten by each startIdentityVerify call, so a result is always sent to the function
     * named by the latest request.
     */
    private String callbackFunction;
    private String appKey;

    @JavascriptInterface
    public void clearAndGotoWeb() {
    }

    @JavascriptInterface
    public String getDeviceId() {
        return SystemUtils.getDeviceId();
    }

    @JavascriptInterface
    public String getUA() {
        return Utils.getUA();
    }

    @JavascriptInterface
    public String getUserInfo() {
        return UserManager.getStoredUserJson();
    }

    @JavascriptInterface
    public String getAppInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("appVersionCode", DeviceInfo.getVersionCode());
        } catch (JSONException e) {
            // A failed put yields an empty JSON object string rather than a partial one.
            return "{}";
        }
        return json.toString();
    }

    @JavascriptInterface
    public void goBackWeb() {
        final WebView webView = webViewRef.get();
        final Activity activity = activityRef.get();
        // Does nothing when the WebView or Activity has been collected or the Activity is already
        // finishing.
        if (webView != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Steps back through page history while there is any; on the first
                            // page it closes the Activity instead.
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                //finish activity
                                activity.finish();
                            }
                        }
                    }
            );
        }
    }

    @JavascriptInterface
    public void finishWeb() {
        final Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                        }
                    }
            );
        }
    }

    @JavascriptInterface
    public void gotoNewWeb(String url) {
        AppRouter.openWeb(url);
    }

    @JavascriptInterface
    public void userLogin() {
        AppRouter.openLogin();
    }

    @Override
    public void setEnv(Activity activity, WebView webView) {
        super.setEnv(activity, webView);
        // The helper keeps the Activity only weakly, so verification launches stop once the
        // Activity is gone.
        verifyHelper = new IdentityVerifyHelper(activity);
        verifyHelper.setCallback(this);
        appKey = c_2.a();
    }

    /**
     * 现在的手机认证走的是原生步骤
     */
    @JavascriptInterface
    public void startIdentityVerify(String verifyKey) {
        // Unparseable input returns here with no report to the page.
        JSONObject verifyObj = JsonUtils.parseJson(verifyKey);
        if (verifyObj == null) return;
        // optString turns absent keys into empty strings, so every value below is non-null.
        callbackFunction = verifyObj.optString("callbackFn");
        String verifyToken = verifyObj.optString("verifyToken");
        String businessId = verifyObj.optString("businessId");
        String appName = verifyObj.optString("appName");

        String appAuthorityKey = verifyObj.optString("appAuthorityKey");
        String patientName = verifyObj.optString("patientName");
        // The ID card number is read from the key "IDCardNumber", with that exact capitalisation.
        String cardNumber = verifyObj.optString("IDCardNumber");
        // The token is checked here and again inside startVerify; either way an empty token
        // reaches onVerifyFinish as a -1 error.
        if (!TextUtils.isEmpty(verifyToken)) {
            verifyHelper.startVerify(verifyToken, businessId, appName, appAuthorityKey,
                    patientName, cardNumber);
        } else {
            verifyHelper.reportError(-1, "verifyToken 不能为空");
        }
    }

    @JavascriptInterface
    public void openMap() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            if (App.getContext() != null) {
                // When none of the three known map apps is installed, a URI from MapAppChecker is
                // opened through the system VIEW action; otherwise a dialog lets the user pick an
                // installed app.
                if (!MapAppChecker.isPackageInstalled(App.getContext(), MapAppChecker.BAIDU_MAP_PACKAGE) && !MapAppChecker.isPackageInstalled(App.getContext(), MapAppChecker.AMAP_PACKAGE) && !MapAppChecker.isPackageInstalled(App.getContext(), MapAppChecker.TENCENT_MAP_PACKAGE)) {
                    String uri = MapAppChecker.buildMapUri();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    // NEW_TASK is needed because the application context, not an Activity, starts
                    // this intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getContext().startActivity(intent);
                } else {
                    if (activityRef != null) {
                        DialogFactory.createMapChooserDialog(activity).show();
                    }
                }
            }
        }
    }

    @JavascriptInterface
    public void wechatPay(String payParam) {
        Activity activity = activityRef.get();
        // Only a BaseWebActivity host can start payment; any other host ignores the call.
        if (activity instanceof BaseWebActivity) {
            ((BaseWebActivity) activity).startWechatPay(payParam);
        }
    }

    @JavascriptInterface
    public void checkWechatStatus() {
        final WebView webView = webViewRef.get();
        final Activity activity = activityRef.get();
        if (webView != null && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Tells the page whether WeChat is installed by calling
                            // notifyWechatStatus with "1" or "0".
                            WebUtil.callFunction(webView, "notifyWechatStatus", SystemUtils.isWeChatInstalled() ? "1" : "0");
                        }
                    }
            );
        }
    }

    @JavascriptInterface
    public void gotoWeChatApplets(String appletsParam) {
        JSONObject appletsObj = JsonUtils.parseJson(appletsParam);
        if (appletsObj == null) {
            return;
        }
        // The applet id and page path come from the keys "appid" and "assignPath"; missing keys
        // become empty strings.
        String appId = appletsObj.optString("appid");
        String path = appletsObj.optString("assignPath");
        PayHelper.gotoWeChatApplets(appId, path);
    }

    @JavascriptInterface
    public void shareArticle(String param) {
        Activity activity = activityRef.get();
        if (activity instanceof BaseWebActivity) {
            ((BaseWebActivity) activity).shareContent(param);
        }
    }

    //用户端发起视频
    @JavascriptInterface
    public void patientOpenVideo(String stringExtra) {
        JSONObject jsonObject = JsonUtils.parseJson(stringExtra);
        if (jsonObject == null) {
            return;
        }
        // Missing or non-numeric fields default to 0 through optLong and optInt.
        long diagnoseId = jsonObject.optLong("diagId");
        long patientId = jsonObject.optLong("patientId");
        long doctorId = jsonObject.optLong("doctorId");
        int roomId = jsonObject.optInt("roomID");
        VideoInquireHelper.getInstance().patientOpenVideo(activityRef.get(), 0, 0, diagnoseId, patientId, doctorId, "", roomId);
    }

    @Override
    public void onVerifyFinish(JSONObject result) {
        // The result is serialized and then quoted, so the page function receives a JSON string
        // literal to parse, not an object. For example, an object with code -1 arrives as the
        // string "{\"code\":-1,...}".
        executeJs(String.format("javascript:%s(%s)", callbackFunction, JSONObject.quote(result.toString())));
    }

    @JavascriptInterface
    public void unregisterUser() {
        // finishWeb only posts the finish to the UI thread, so the user data is cleared and the
        // event posted before the Activity actually closes.
        finishWeb();
        UserManager.clearUser();
        EventBusUtils.post(new CancelAccountEvent());
    }

    @JavascriptInterface
    public String rd_getAppInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("sourceUrl", "AI_TRIAGE_LINK_APP");
        } catch (JSONException e) {
            // Returns the same content as a literal if put fails.
            return "{\"sourceUrl\":\"AI_TRIAGE_LINK_APP\"}";
        }
        return json.toString();
    }

    /**
     * 跳转到首页第一个tab
     */
    @JavascriptInterface
    public void rd_finishWeb() {
        // Opens the main screen at tab index 0; this method does not itself close the web page.
        AppRouter.openMainTab(0);
    }

    @Override
    public PatientWebBridge deepCopy() {
        // Returns a fresh bridge with no environment; setEnv must be called on the copy before
        // verification is used.
        return new PatientWebBridge();
    }
}
