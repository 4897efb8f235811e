package com.jd.healthy.smartmedical.web;

import android.app.Activity;
import android.os.Build;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

/**
 * <b>定义JsBridge说明</b><br>
 * <br>
 * 1，声明一个类，继承自{@link JsBridge}<br>
 * 2，实现JsBridge的深度拷贝<br>
 * 3，为JsBridge的方法打上注解
 * <br><br>
 * <b>如何在JsBridge中使用WebView</b><br>
 * <br>
 * 1，访问{@link JsBridge#webViewRef}属性即可<br>
 */
public class JsBridge {
    /**
     * Weak references let a bridge outlive its Activity and WebView without keeping them from
     * being collected, so every access must handle null.
     */
    protected WeakReference<Activity> activityRef;
    protected WeakReference<WebView> webViewRef;

    public void setEnv(Activity activity, WebView webView) {
        activityRef = new WeakReference<>(activity);
        webViewRef = new WeakReference<>(webView);
    }

    /**
     * 执行js方法
     * @param jsFunction function same as javascript
     */
    public void executeJs(String jsFunction) {
        // setEnv must run first, otherwise webViewRef is null and this line throws.
        WebView webView = webViewRef.get();
        if (webView == null) return;
        // evaluateJavascript exists only from KITKAT on. Older devices fall back to loadUrl, which
        // expects a javascript: URL. Bridge methods run off the UI thread, so the call is posted to it.
        webView.post(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(jsFunction, null);
            } else {
                webView.loadUrl(jsFunction);
            }
        });
    }

    /**
     * This method is called from JavaScript. It does nothing unless the host is a BaseWebActivity.
     */
    @JavascriptInterface
    public void setTitleStyle(String style) {
        Activity activity = activityRef.get();
        if (activity instanceof BaseWebActivity) {
            ((BaseWebActivity)activity).applyTitleStyle(style);
        }
    }

    @JavascriptInterface
    public void willNotifyOnForeground(String params) {
        Activity activity = activityRef.get();
        if (activity instanceof BaseWebActivity) {
            ((BaseWebActivity)activity).setForegroundNotify(params);
        }
    }


    /**
     * 返回JsBridge的新实例，要求实现深度拷贝
     */
    public JsBridge deepCopy() {
        // Subclasses must override this, because the base version returns a plain JsBridge and
        // would drop their type and state.
        return new JsBridge();
    }
}
