/*
 * Shows a web page in a native WebView under a custom title bar, taking the address from the
 * "web_url" intent extra. initData moves the title bar below the status bar and wires the close
 * and back buttons. It then configures the WebView before loading, so settings, clients and script
 * bridges are in place for the first request. The Chrome client fills in the title and drives the
 * progress bar, while the page client shows and hides the same bar when a page starts and
 * finishes. Back navigation steps through WebView history first and finishes the activity once
 * none is left, and onDestroy detaches the views before destroying the WebView.
 */
package com.jd.healthy.smartmedical.web

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.jd.healthy.smartmedical.base.ui.activity.BaseActivity
import com.jd.healthy.smartmedical.base.utils.ClickThrottle
import com.jd.healthy.smartmedical.base.utils.StatusBarUtils
import com.jd.healthy.smartmedical.base.utils.ViewUtils

@Route(path = "/web/nativeWeb")
class NativeWebActivity:BaseActivity() {
    override fun getLayoutId() = R.layout.activity_native_web

    override fun initData(savedInstanceState: Bundle?) {
        // Pushes the title bar down by the status bar height so it is not drawn underneath the
        // status bar.
        ViewUtils.applyLayoutParams<ViewGroup.MarginLayoutParams>(findViewById<FrameLayout>(R.id.flWebTitle)) {
            topMargin = StatusBarUtils.getStatusBarHeight(this@NativeWebActivity)
        }

        findViewById<ImageView>(R.id.ivWebClose)?.setOnClickListener {
            // Taps that ClickThrottle reports as too fast are dropped, so a double tap finishes
            // only once; the back button has no such check.
            if (ClickThrottle.isFastClick()) return@setOnClickListener
            finish()
        }

        findViewById<ImageView>(R.id.ivWebBack)?.setOnClickListener {
            goBackOrFinish()
        }
        setupWebView()
        loadUrl()

    }

    private fun loadUrl(){
        // A value containing "http" is used as is; any other value is treated as a relative path,
        // so "page/list" becomes WebConfig.baseWeb + "page/list".
        val url = intent.getStringExtra("web_url")?.let { if (it.contains("http")) it else WebConfig.baseWeb + it }
        findViewById<WebView>(R.id.webview).loadUrl(url)
    }

    private fun setupWebView(){
        val webview = findViewById<WebView>(R.id.webview)
        val mWebSettings = webview.settings
        mWebSettings.defaultTextEncodingName = "utf-8"
        mWebSettings.setBuiltInZoomControls(true)
        mWebSettings.setSupportZoom(true)
        mWebSettings.setJavaScriptEnabled(true)
        mWebSettings.allowContentAccess = true
        mWebSettings.allowFileAccess = true
        mWebSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        mWebSettings.savePassword = false
        // Appends the bridge token after a space and keeps the default agent in front of it, so
        // pages can tell they run inside this app.
        mWebSettings.userAgentString = mWebSettings.userAgentString + " " + BridgeRegistry.userAgent
        mWebSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // 设置显示内容高度和 Viewport 一致
        mWebSettings.useWideViewPort = true
        mWebSettings.setLoadWithOverviewMode(true)
        //设置 WebView 是否使用预览模式加载界面文本
        mWebSettings.loadWithOverviewMode = true
        mWebSettings.setAllowFileAccessFromFileURLs(false)
        //是否允许通过 file url 加载的 Javascript读取全部资源(包括文件,http,https)
        mWebSettings.setAllowUniversalAccessFromFileURLs(false)
        // Never reads from the cache, so each load fetches fresh content from the network.
        mWebSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebSettings.domStorageEnabled = true
        mWebSettings.databaseEnabled = true
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        WebView.setWebContentsDebuggingEnabled(false)

        webview.webChromeClient = object :WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (!TextUtils.isEmpty(title)) {
                    findViewById<TextView>(R.id.tvWebTitle)?.text = title
                }
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Hides the bar when loading is complete; below 100 it shows the bar again if it
                // was hidden and sets the current value, so 40 shows the bar at 40.
                if (newProgress >= 100) {
                    findViewById<ProgressBar>(R.id.webPb).visibility = View.GONE
                }else{
                    if (findViewById<ProgressBar>(R.id.webPb).visibility == View.GONE) {
                        findViewById<ProgressBar>(R.id.webPb).visibility = View.VISIBLE
                    }
                    findViewById<ProgressBar>(R.id.webPb).progress = newProgress
                }
            }

        }

        webview.webViewClient = object : WebViewClient(){
            // These callbacks toggle the same bar as onProgressChanged, so whichever callback
            // fires last decides whether it is visible.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                findViewById<ProgressBar>(R.id.webPb)?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                findViewById<ProgressBar>(R.id.webPb)?.visibility = View.GONE
            }
        }

        BridgeRegistry.bridges.entries.forEach {
            // Each registered bridge entry's value goes through deepCopy() and gets setEnv with
            // this activity and null, and the result is exposed to page scripts under the entry's
            // map key as its JavaScript name.
            entry -> findViewById<WebView>(R.id.webview).addJavascriptInterface(entry.value.deepCopy().apply { setEnv(this@NativeWebActivity, null) },entry.key)
        }
    }

    override fun onBackPressed() {
        if (!goBackOrFinish()) {
            super.onBackPressed()
        }
    }

    /**
     * Returns true when a history step was taken; with no history left it finishes and returns
     * false, which makes onBackPressed also call the default handler.
     */
    fun goBackOrFinish():Boolean {
        return if (findViewById<WebView>(R.id.webview).canGoBack()) {
            findViewById<WebView>(R.id.webview).goBack()
            true
        }else{
            finish()
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // looked up before the decor children are removed, otherwise it can no longer be found
        val webview = findViewById<WebView>(R.id.webview)
        (window.decorView as ViewGroup).removeAllViews()
        // Removing the decor's children first means the WebView is already detached from the
        // window when destroy() runs.
        webview?.destroy()
    }
}
