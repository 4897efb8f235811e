/*
 * JavaScript bridge that lets WebView pages read device and login data, navigate, close the page,
 * start face identity verification, open map apps, and start WeChat pay or mini programs. setEnv
 * must run before startIdentityVerify, because it creates the face bridge and registers this class
 * as its result listener. The callback name sent by the page is kept in verifyCallback until
 * onVerifyFinish calls it with the JSON result. Calls that touch the view or the activity are
 * posted to the UI thread, because bridge calls do not arrive on it.
 */
package com.jd.heakthy.hncm.patient.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.utils.Utils;
import com.jd.heakthy.hncm.patient.wxapi.PayHelper;
import com.jd.healthy.smartmedical.base.utils.AppUtils;
import com.jd.healthy.smartmedical.base.utils.DialogUtils;
import com.jd.healthy.smartmedical.base.utils.JsonUtil;
import com.jd.healthy.smartmedical.base.utils.MapUtils;
import com.jd.healthy.smartmedical.common.Navigater;
import com.jd.healthy.smartmedical.face.JdjrFaceBridge;
import com.jd.healthy.smartmedical.login_by_account.LoginSession;
import com.jd.healthy.smartmedical.web.BaseBridge;
import com.jd.healthy.smartmedical.web.BaseWebActivity;
import com.jd.healthy.smartmedical.web.WebUtil;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class CommonBridge extends BaseBridge implements JdjrFaceBridge.OnFaceVerifyResultListener {
    private JdjrFaceBridge realBridge;
    /**
     * Holds the name of the page's JavaScript function for the verify result. Each
     * startIdentityVerify call overwrites it, so only the latest caller receives the result.
     */
    private String verifyCallback;

    @JavascriptInterface
    public String getDeviceId() {
        return AppUtils.getDeviceId();
    }

    @Override
    public void setEnv(Activity activity, WebView webView) {
        super.setEnv(activity, webView);
        // A new face bridge is built on every setEnv call and is bound to the activity passed in.
        realBridge = new JdjrFaceBridge(activity);
        realBridge.setOnFaceVerifyResultListener(this);
    }

    @JavascriptInterface
    public String getUA() {
        return Utils.getUA();
    }

    @JavascriptInterface
    public String getUserInfo() {
        return LoginSession.userInfoStr();
    }

    @JavascriptInterface
    public void goBackWeb() {
        WebView wv = webView.get();
        Activity act = activity.get();
        // Both weak references may already be cleared once the page is gone, so the method returns
        // instead of posting work to a missing or closing activity.
        if (wv == null
                || act == null
                || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps back through web history first, and closes the activity only when there is
                // no earlier page.
                if (wv.canGoBack()) {
                    wv.goBack();
                } else {
                    act.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public void finishWeb() {
        Activity act = activity.get();
        if (act == null || act.isFinishing()) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.finish();
            }
        });
    }

    @JavascriptInterface
    public void clearAndGotoWeb() {
    }

    @JavascriptInterface
    public void gotoNewWeb(String url) {
        Navigater.gotoWebView(url);
    }

    @JavascriptInterface
    public void userLogin() {
        Navigater.gotoLogin();
    }

    @JavascriptInterface
    public void startIdentityVerify(String payLoad) {
        JSONObject jsonObject = JsonUtil.getJsonObject(payLoad);
        // When JsonUtil yields no object, the call ends without any callback to the page, and
        // verifyCallback keeps its old value.
        if (jsonObject == null) {
            return;
        }
        // optString returns an empty string for a missing key, so an absent callbackFn leaves an
        // empty function name.
        verifyCallback = jsonObject.optString("callbackFn");
        String verifyToken = jsonObject.optString("verifyToken");
        String businessId = jsonObject.optString("businessId");
        String appName = jsonObject.optString("appName");
        String appAuthorityKey = jsonObject.optString("appAuthorityKey");
        // An empty token is never passed to verification. It is reported to the face bridge with
        // code -1 instead.
        if (!TextUtils.isEmpty(verifyToken)) {
            realBridge.startIdentityVerify(verifyToken, businessId, appName, appAuthorityKey);
        } else {
            realBridge.notifyVerifyFaceResult(-1, "verifyToken 不能为空");
        }
    }

    @JavascriptInterface
    public void openMap() {
        Activity activity = this.activity.get();
        if (activity == null || activity.isFinishing()) return;
        if (null == App.getContext()) return;
        // Shows a chooser dialog when at least one of the three map apps is installed. Otherwise
        // the map plan URL is opened with a VIEW intent.
        if (MapUtils.isPackageInstalled(App.getContext(), MapUtils.baiduMap) || MapUtils.isPackageInstalled(App.getContext(), MapUtils.gaodeMap) || MapUtils.isPackageInstalled(App.getContext(), MapUtils.tencentMap)) {
            if (null == this.activity) {
                return;
            }
            DialogUtils.mapSelectDialog(activity).show();
        } else {
            String url = MapUtils.getBaiduMapPlanUrl();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // NEW_TASK is needed because the intent is started from the application context, not
            // from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        }
    }

    @JavascriptInterface
    public void wechatPay(String payLoad) {
        // The raw payload string goes to PayHelper without being parsed here.
        PayHelper.sendWeChatPay(payLoad);
    }

    @Override
    public void onVerifyFinish(JSONObject jsonObject) {
        // Builds a javascript: URL that calls the stored function with the result JSON as one
        // single-quoted argument. For example, the name onVerify and the result {"code":0} give
        // javascript:onVerify('{"code":0}').
        String executeJs = String.format("javascript:%s('%s')", verifyCallback, jsonObject.toString());
        executeJs(executeJs);
    }

    @JavascriptInterface
    public void checkWechatStatus() {
        WebView wv = webView.get();
        Activity activity = this.activity.get();
        if (wv == null
                || activity == null
                || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reports whether WeChat is installed to the page's notifyWechatStatus, passing
                // "1" when it is and "0" when it is not.
                WebUtil.callFunction(wv, "notifyWechatStatus", AppUtils.isWxInstalled() ? "1" : "0");
            }
        });
    }

    @JavascriptInterface
    public void gotoWeChatApplets(String payload) {
        JSONObject jsonObject = JsonUtil.getJsonObject(payload);
        if (jsonObject == null) {
            return;
        }
        // Missing keys become empty strings before they are passed to PayHelper.
        String appid = jsonObject.optString("appid");
        String assignPath = jsonObject.optString("assignPath");
        PayHelper.gotoWeChatApplets(appid, assignPath);
    }

    @JavascriptInterface
    public void shareArticle(String shareArticleStr) {
        Activity activity = this.activity.get();
        // instanceof also rejects a null activity, so a cleared reference or a host that is not a
        // BaseWebActivity ignores the share request.
        if (activity instanceof BaseWebActivity){
            ((BaseWebActivity) activity).shareArticle(shareArticleStr);
        }
    }
}
