/*
 * Shows a page in the Tencent smtt WebView inside a fragment. The URL comes from the fragment
 * arguments; initViews installs the settings and both clients, then loads the page. Page start and
 * finish, title and progress events pass from the WebPageClient and ChromeClient inner classes to
 * the host activity when it implements OnWebViewChangeListener. File uploads use two pending
 * callback fields: the chrome client stores the page's callback and opens an image picker, and
 * onActivityResult later answers that callback and clears it. Height changes reported by
 * ViewportHeightObserver are passed into the page as a JavaScript call, and onDestroy releases the
 * observer and the web view.
 */
package com.jd.healthy.smartmedical.web

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.jd.healthy.smartmedical.base.BaseApplication
import com.jd.healthy.smartmedical.base.ui.fragment.BaseFragment
import com.jd.healthy.smartmedical.base.utils.DensityUtils
import com.jd.healthy.smartmedical.base.utils.ViewportHeightObserver
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import kotlinx.android.synthetic.main.fragment_web.view.*

class WebFragment : BaseFragment() {
    companion object {
        /**
         * Key that callers use to put the page URL into the fragment arguments; initViews reads it
         * once.
         */
        val urlArgKey = "url"
        /**
         * Request code for file upload
         */
        val fileChooserRequestCode = 10000
    }

    // The layout must contain a view with id webview, since every mRootView.webview access here
    // depends on it.
    override fun getLayoutId(): Int {
        return R.layout.fragment_web
    }

    // Receives events forwarded by the two inner client classes; onCreate registers only the host
    // activity.
    interface OnWebViewChangeListener {
        /**
         * 在WebChromeClient.onReceivedTitle 被回调时通知
         */
        fun onTitleReceived(webView: WebView, title: String)

        /**
         * 进度发生变化时通知
         */
        fun onProgressUpdated(progress: Int)

        /**
         * Called from WebPageClient.onPageStarted each time a page load begins.
         */
        fun onPageStarted()

        /**
         * Called from WebPageClient.onPageFinished when a page load ends.
         */
        fun onPageFinished()
    }

    // Stays null when the host activity does not implement the interface, and then every event is
    // dropped.
    private var listener: OnWebViewChangeListener? = null

    /**
     * upload file
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    // uploadMessage serves the single-Uri openFileChooser path and this field serves the
    // array-based onShowFileChooser path; each is set to null once it has received a value.
    private var uploadMessageArray: ValueCallback<Array<Uri>>? = null


    // If this is null or empty, initViews loads nothing and the web view stays blank.
    private var url: String? = null

    // Created in initViews and released in onDestroy.
    private var systemViewHelper: ViewportHeightObserver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity
        // If the activity does not implement the interface, listener keeps its null value.
        if (activity is OnWebViewChangeListener) {
            listener = activity
        }
    }

    // Settings and clients are installed before loadUrl, so the first load already uses them and
    // already reports to the listener.
    override fun initViews() {
        // If the fragment has no arguments, the safe call leaves url null.
        with(arguments) {
            url = this?.getString(urlArgKey)
        }
        initWebSettings()
        initSystemViewHelper()
        if (!TextUtils.isEmpty(url)) {
            mRootView.webview.loadUrl(url)
        }
    }

    // The observer is released before the web view's children are removed and the view is
    // destroyed; base-class cleanup runs last.
    override fun onDestroy() {
        systemViewHelper?.release()
        mRootView.webview?.let {
            it.removeAllViews()
            it.destroy()
        }
        super.onDestroy()
    }

    // Reports whether the page history has an earlier entry; it reads mRootView, so call it only
    // after the view exists.
    fun canGoBack(): Boolean {
        return mRootView.webview.canGoBack()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        val webSettings = mRootView.webview.settings
        webSettings.defaultTextEncodingName = "utf-8"

        webSettings.builtInZoomControls = true
        webSettings.setSupportZoom(true)

        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true

        // https 页面不加载 http 内容
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW)

        val current = CookieManager.getInstance()
        //支持第三方cookie
        current.setAcceptCookie(true)
        current.acceptThirdPartyCookies(mRootView.webview)

        // Removes these JavaScript interface names, so pages cannot reach any object registered
        // under them.
        mRootView.webview.removeJavascriptInterface("accessibility")
        mRootView.webview.removeJavascriptInterface("accessibilityTraversal")
        mRootView.webview.removeJavascriptInterface("searchBoxJavaBridge_")

        webSettings.savePassword = false

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setLoadWithOverviewMode(true)
        // Pages loaded from file URLs may not read other file URLs or other origins, although
        // allowFileAccess above still lets file content load.
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        webSettings.setGeolocationEnabled(true)

        // getDir creates or opens a private app directory, and the geolocation database is kept
        // inside it.
        val dir = BaseApplication.getContext().getDir("database", Context.MODE_PRIVATE)
        webSettings.setGeolocationDatabasePath(dir.path)

        // If the fragment has no context, the path passed here is null.
        webSettings.setAppCachePath(context?.cacheDir?.absolutePath) //设置 Application Caches 缓存目录

        webSettings.cacheMode = WebSettings.LOAD_DEFAULT

        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(true)
        // 20 * 1024 * 1024 = 20,971,520 bytes of app cache.
        webSettings.setAppCacheMaxSize((20 * 1024 * 1024).toLong())
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH)

        // Each download URL is handed to whatever app handles ACTION_VIEW for it; the listener's
        // other arguments are not used.
        mRootView.webview.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        })

        // Both clients are inner classes, so they read this fragment's listener and its upload
        // callback fields.
        mRootView.webview.setWebChromeClient(ChromeClient())
        mRootView.webview.setWebViewClient(WebPageClient())
        // This hook runs after all defaults and clients are set, so an override sees the final
        // settings and can change them.
        onConfigureSettings(webSettings)

    }

    open fun onConfigureSettings(webSettings: WebSettings) {

    }

    inner class WebPageClient : WebViewClient() {
        override fun onPageStarted(webView: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(webView, url, favicon)
            if (listener != null) {
                listener!!.onPageStarted()
            }
        }

        override fun onPageFinished(webView: WebView?, url: String?) {
            super.onPageFinished(webView, url)
            if (listener != null) {
                listener!!.onPageFinished()
            }
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * Returning true tells the web view the app has handled the URL, so the view does not load
         * it; returning false lets the web view load it. Example: for "tel:123" the dialer opens
         * and true is returned, but if no app can dial, the exception makes it return false.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (TextUtils.isEmpty(url)) {
                return false
            }
            if (url!!.startsWith("tel:")) {
                return dialTel(url)
            } else if (url.startsWith("weixin://wap/pay?")) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse(url)
                try {
                    startActivity(intent)
                } catch (exception: Exception) {
                    return false
                }
                return true
            }
            return false
        }

        /**
         * ACTION_DIAL only opens the dialer with the number already filled in; the call is not
         * placed.
         */
        private fun dialTel(url: String): Boolean {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                startActivity(intent)
            } catch (exception: Exception) {
                return false
            }

            return true
        }

    }

    inner class ChromeClient : WebChromeClient() {
        /**
         * Empty titles are not forwarded, but the superclass is still called.
         */
        override fun onReceivedTitle(webView: WebView, title: String) {
            if (!TextUtils.isEmpty(title) && listener != null) {
                listener!!.onTitleReceived(webView, title)
            }
            super.onReceivedTitle(webView, title)
        }

        override fun onProgressChanged(webView: WebView, progress: Int) {
            if (listener != null) {
                listener!!.onProgressUpdated(progress)
            }
            super.onProgressChanged(webView, progress)
        }

        /**
         * Single-file upload path; acceptType and capture are ignored, and the picker always asks
         * for images.
         */
        override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
            uploadMessage = valueCallback
            this.launchFileChooser()
        }

        /**
         * Returning true tells the web view that filePathCallback will be answered later, from
         * handleFileChooserResult.
         */
        override fun onShowFileChooser(view: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            uploadMessageArray = filePathCallback
            this.launchFileChooser()
            return true
        }

        /**
         * Each branch answers the callback exactly once: with no live activity the request is
         * denied at once, and otherwise OK grants it while cancel or dismiss denies it. The third
         * argument, false, means the choice is not retained.
         */
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissionsCallback) {
            val host = activity
            if (host == null || host.isFinishing) {
                callback.invoke(origin, false, false)
                return
            }
            AlertDialog.Builder(host)
                    .setMessage(origin + " 请求获取您的位置信息")
                    .setPositiveButton(android.R.string.ok) { _, _ -> callback.invoke(origin, true, false) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> callback.invoke(origin, false, false) }
                    .setOnCancelListener { callback.invoke(origin, false, false) }
                    .show()
        }

        /**
         * Uses the fragment's startActivityForResult, so the result comes back to this fragment's
         * onActivityResult with fileChooserRequestCode.
         */
        private fun launchFileChooser() {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            startActivityForResult(Intent.createChooser(i, "图片选择"), fileChooserRequestCode)
        }
    }

    // The array callback is checked first; result is used only on the single-Uri path. A cancelled
    // pick or missing data still answers the callback, with null.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileChooserRequestCode) {
            if (uploadMessage == null && uploadMessageArray == null)
                return
            val result = if (data == null || resultCode != Activity.RESULT_OK) null else data.data
            if (uploadMessageArray != null) {
                handleFileChooserResult(requestCode, resultCode, data)
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        }
    }

    // Builds the array passed to the callback. It stays empty when the pick is cancelled or there
    // is no data. Otherwise it holds one entry per clip item, but a non-null dataString replaces
    // it with that single URI. The callback is always answered and then cleared.
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != fileChooserRequestCode || uploadMessageArray == null)
            return
        var results = emptyArray<Uri>()
        if (resultCode == Activity.RESULT_OK && null != intent) {
            val dataString = intent.dataString
            val clipData = intent.clipData
            if (clipData != null) {
                // Each slot is filled with Uri.EMPTY first, then overwritten by the matching
                // item's uri in the loop.
                results = Array(clipData.itemCount) { Uri.EMPTY }
                for (i in 0..clipData.itemCount - 1) {
                    val item = clipData.getItemAt(i)
                    results[i] = item.uri
                }
            }
            if (dataString != null) {
                results = arrayOf(Uri.parse(dataString))
            }
        }

        if (uploadMessageArray != null) {
            uploadMessageArray!!.onReceiveValue(results)
            uploadMessageArray = null
        }
    }

    // Gives direct access to the web view; it is valid only after the view has been created.
    fun getWebView(): WebView {
        return mRootView.webview
    }

    open override fun useEventBus(): Boolean {
        return false
    }

    // Shown and hidden events both send the new height to the page. The value from
    // DensityUtils.px2dp is cut down to an Int, so 300.6 becomes 300 and the page runs
    // AndroidSystemViewNewHeight(300).
    private fun initSystemViewHelper() {
        systemViewHelper = ViewportHeightObserver(activity as Activity?, object : ViewportHeightObserver.Listener {
            override fun onShown(h: Int) {
                setViewHeight(h)
            }

            override fun onHidden(h: Int) {
                setViewHeight(h)
            }

            private fun setViewHeight(h: Int) {
                val newHeight = DensityUtils.px2dp(BaseApplication.getContext(), h).toInt()
                // The && guard makes the script do nothing on pages that do not define
                // AndroidSystemViewNewHeight.
                val js = "javascript:window.AndroidSystemViewNewHeight && AndroidSystemViewNewHeight(" + newHeight + ");"
                mRootView.webview.loadUrl(js)
            }
        })
    }

    // Only delegates to the base class; the web view is torn down in onDestroy instead.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
