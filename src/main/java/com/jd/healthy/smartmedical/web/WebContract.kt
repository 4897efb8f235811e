/*
 * Defines the contract between a web page screen and its presenter, built on the Tencent X5
 * WebView. The presenter configures the WebView in setupWebView, installing its own page client,
 * its own chrome client and one copy of each registered JavaScript bridge. onDetach later removes
 * those bridges and destroys the view. The chrome client handles page requests for microphone
 * access and file uploads, asking for runtime permissions through dialogs before it acts. File
 * pickers are started with startActivityForResult, and the host must pass the result to
 * handleFileResult, which answers the pending upload callback that the chooser stored.
 */
package com.jd.healthy.smartmedical.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Message
import android.os.Parcelable
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.jd.healthy.smartmedical.base.BaseApplication
import com.jd.healthy.smartmedical.base.mvp.MvpActivityView
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.CookieUtils
import com.jd.healthy.smartmedical.base.utils.PermissionUtils
import com.jd.healthy.smartmedical.common.dialog.PermissionDialog
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.PermissionRequest
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * Only a namespace; it holds no state and groups the view interface with its presenter.
 */
class WebContract {
    /**
     * Implemented by the hosting screen. The presenter calls these methods to reach the WebView
     * and the activity, and to push title, progress, loading and full-screen view changes back to
     * the UI.
     */
    interface WebPageView : MvpActivityView {
        /**
         * May return null, in which case loadUrl, setupWebView and onDetach do nothing and goBack
         * returns false.
         */
        fun getWebView(): WebView?
        fun updateTitle(view: WebView, title: String)
        fun updateProgress(progress: Int)
        fun onPageStarted()
        fun onShowCustomView(view: View?)
        fun hideCustomView()
        fun hideLoading()
    }
    /**
     * Every callback reaches the screen through view() with safe calls, so once the view is gone
     * each callback does nothing.
     */
    class WebPresenter(view: WebPageView) : ViewPresenter<WebPageView>(view) {
        companion object {
            /**
             * 1024 * 1024 * 20 = 20,971,520 bytes, passed to setAppCacheMaxSize as a Long.
             */
            private const val maxSize = 1024 * 1024 * 20
            /**
             * Public so that the host's onActivityResult can recognise chooser results before
             * forwarding them to handleFileResult. Both chooser paths start their intent with this
             * code.
             */
            const val REQUEST_SELECT_FILE = 10001
            private const val CAMERA_REQUEST_CODE = 10024
            /**
             * The code actually sent is this plus the entry's position in the permission list. For
             * example, the microphone request uses 10024 when it comes first, and the
             * audio-setting request uses 10025 when first or 10026 when second.
             */
            private const val AUDIO_REQUEST_CODE = 10024
            private const val AUDIO_SETTING_REQUEST_CODE = 10025
            /**
             * These tags exist only to route each entry of the sequential permission list to the
             * matching PermissionUtils request.
             */
            private const val AUDIO_PERMISSION = "audio"
            private const val AUDIO_SETTING_PERMISSION = "audio_setting"
        }

        /**
         * Pending single-file callback stored by openFileChooser. The fallback branch of
         * handleFileResult answers it.
         */
        private var uploadMessage: ValueCallback<Uri>? = null
        /**
         * Pending multi-file callback stored by onShowFileChooser. handleFileResult uses it in
         * preference to uploadMessage, and every path that abandons the chooser sends null and
         * clears it.
         */
        private var filePathCallback: ValueCallback<Array<Uri>>? = null
        /**
         * Output location of the most recently built capture intent. handleFileResult returns it
         * when the result carries no picked data, then clears it.
         */
        private var cameraUri: Uri? = null
        private val requestCode = 100

        /**
         * Logs the URL and hands it to the view's WebView; it is dropped if either the view or the
         * WebView is missing.
         */
        fun loadUrl(url: String?) {
            Log.e("========", "加载URL:" + url)
            view()?.getWebView()?.loadUrl(url)
        }

        /**
         * Reports page start and finish to the view. It sends dialer links and WeChat pay links to
         * other apps instead of loading them in the WebView.
         */
        inner class WebViewClientImpl : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                this@WebPresenter.view()?.onPageStarted()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                this@WebPresenter.view()?.hideLoading()
            }

            /**
             * Returning true tells the WebView the URL was handled here. Returning false lets the
             * WebView load the URL itself, which also happens for an empty URL or when the
             * external app cannot be started.
             */
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Log.e("========", "当前URL:" + url)
                if (TextUtils.isEmpty(url)) {
                    return false
                }
                // The tel: URL is passed to the dialer unchanged; for example, tel:123 becomes the
                // data of the dial intent.
                if (url!!.startsWith("tel:")) {
                    return dialPhone(url)
                }

                // Only URLs with this exact prefix are opened with ACTION_VIEW. If startActivity
                // throws, for example because no app handles the scheme, the WebView gets to try
                // the URL instead.
                if (url.startsWith("weixin://wap/pay?")) {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    val uri = Uri.parse(url)
                    intent.data = uri
                    try {
                        this@WebPresenter.view()?.getMvpActivity()?.startActivity(intent)
                    } catch (e: Exception) {
                        return false
                    }
                    return true
                }

                return false
            }

            override fun onReceivedError(
                view: WebView?, errorCode: Int, description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            /**
             * Opens the dialer with the number filled in rather than placing a call. Returns false
             * only when startActivity throws. When the view or activity is null, the safe call
             * skips startActivity and the result is still true.
             */
            private fun dialPhone(url: String): Boolean {
                var isPhone = false
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_DIAL
                    intent.data = Uri.parse(url)
                    this@WebPresenter.view()?.getMvpActivity()?.startActivity(intent)
                    isPhone = true
                } catch (e: Exception) {

                }

                return isPhone
            }
        }

        /**
         * Passes page events to the view and handles microphone grants, file choosers, geolocation
         * prompts and full-screen custom views.
         */
        inner class WebChromeClientImpl : WebChromeClient() {
            /**
             * Fixed MIME filter used on the onShowFileChooser path. The accept types the page puts
             * in fileChooserParams are not read there.
             */
            private val acceptType = "image/*"

            /**
             * Empty titles are ignored, so the previous title stays on screen.
             */
            override fun onReceivedTitle(view: WebView, title: String) {
                if (!TextUtils.isEmpty(title)) {
                    this@WebPresenter.view()?.updateTitle(view, title)
                }
                super.onReceivedTitle(view, title)
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                this@WebPresenter.view()?.updateProgress(newProgress)
                super.onProgressChanged(view, newProgress)
            }


            /**
             * Runs on the UI thread because it may show a dialog. If both audio checks already
             * pass, the request's resources are filtered down to RESOURCE_AUDIO_CAPTURE: a request
             * for video plus audio is granted audio only. Otherwise a rationale dialog decides
             * between the runtime requests and a denial. Without an activity, the request is
             * neither granted nor denied.
             */
            override fun onPermissionRequest(request: PermissionRequest) {
                val activity = this@WebPresenter.view()?.getMvpActivity() ?: return
                activity.runOnUiThread {
                    if (PermissionUtils.hasAudioPermission(activity) && PermissionUtils.hasAudioSettingPermission(activity)) {
                        request.grant(request.resources.filter { it == PermissionRequest.RESOURCE_AUDIO_CAPTURE }.toTypedArray())
                        // Granting permission for audio capture
                    }else{
                        val dialog = PermissionDialog(activity)
                            .setTitleText("提示")
                            .setMessage("我们将会用到麦克风权限,用于语音转换文字、人脸识别、视频通话等，允许后，您可以随时通过手机系统设置对授权进行管理。")
                            .setNegativeButton(R.string.yes, View.OnClickListener {
                                // The button labelled with R.string.yes starts the runtime
                                // permission chain.
                                requestAudioPermission(activity, request)
                            })
                            .setPositiveButton(R.string.no, View.OnClickListener {
                                // The button labelled with R.string.no rejects the page's request
                                // and also answers any pending file chooser with null.
                                filePathCallback?.onReceiveValue(null)
                                filePathCallback = null
                                request.deny()
                            })
                        dialog.show()

                    }
                }
            }

            /**
             * Collects only the permissions that are still missing. Each one is paired with a
             * callback that denies the page request if that permission is refused, and the list is
             * then walked in order. If nothing is missing by the time the dialog is answered,
             * audio is granted at once.
             */
            private fun requestAudioPermission(
                context: Context,
                request: PermissionRequest
            ) {
                val permissions = mutableListOf<Pair<String, (Boolean) -> Unit>>()

                // 根据权限状态动态调整请求列表
                if (!PermissionUtils.hasAudioPermission(context)) {
                    permissions.add(AUDIO_PERMISSION to { granted: Boolean ->
                        if (!granted) {
                            denyPermission(request)
                        }
                    })
                }
                if (!PermissionUtils.hasAudioSettingPermission(context)) {
                    permissions.add(AUDIO_SETTING_PERMISSION to { granted: Boolean ->
                        if (!granted) {
                            denyPermission(request)
                        }
                    })
                }

                if (permissions.isEmpty()) {
                    request.grant(request.resources.filter { it == PermissionRequest.RESOURCE_AUDIO_CAPTURE }.toTypedArray())
                    return
                }

                requestPermissionsSequentially(context, permissions, 0, request)
            }

            /**
             * Recursive step: it asks for permissions[index], and the grant callback moves on to
             * index + 1 whether or not the permission was granted. Past the end of the list, audio
             * capture is granted only if both checks now pass; a refusal has already denied the
             * request through that entry's callback. A permanent denial shows a toast, opens the
             * app settings and denies without continuing the chain.
             */
            private fun requestPermissionsSequentially(
                context: Context,
                permissions: List<Pair<String, (Boolean) -> Unit>>,
                index: Int,
                request: PermissionRequest
            ) {
                if (index >= permissions.size) {
                    if (PermissionUtils.hasAudioPermission(context) &&
                        PermissionUtils.hasAudioSettingPermission(context)
                    ) {
                        request.grant(request.resources.filter { it == PermissionRequest.RESOURCE_AUDIO_CAPTURE }.toTypedArray())
                    }
                    return
                }

                val (permission, callback) = permissions[index]
                when (permission) {
                    AUDIO_PERMISSION -> PermissionUtils.requestAudioPermission(
                        context,
                        AUDIO_REQUEST_CODE + index,
                        object : PermissionUtils.GrantCallback {
                            override fun onResult(granted: Boolean) {
                                callback(granted)
                                requestPermissionsSequentially(context, permissions, index + 1, request)
                            }
                        },
                        object : PermissionUtils.DenyCallback {
                            override fun onDenied() {
                                showPermanentlyDeniedToast(context, "录音")
                                PermissionUtils.openAppSettings(context)
                                denyPermission(request)
                            }
                        }
                    )
                    AUDIO_SETTING_PERMISSION -> PermissionUtils.requestAudioSettingPermission(
                        context,
                        AUDIO_SETTING_REQUEST_CODE + index,
                        object : PermissionUtils.GrantCallback {
                            override fun onResult(granted: Boolean) {
                                callback(granted)
                                requestPermissionsSequentially(context, permissions, index + 1, request)
                            }
                        },
                        object : PermissionUtils.DenyCallback {
                            override fun onDenied() {
                                showPermanentlyDeniedToast(context, "音频设置")
                                PermissionUtils.openAppSettings(context)
                                denyPermission(request)
                            }
                        }
                    )
                }
            }

            /**
             * Shared denial path: it answers any pending file chooser with null, clears it, and
             * rejects the page's media request.
             */
            private fun denyPermission(request: PermissionRequest) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                request.deny()
            }

            /**
             * Shows a short toast that names the permanently refused permission.
             */
            private fun showPermanentlyDeniedToast(context: Context, permissionName: String) {
                Toast.makeText(
                    context,
                    "$permissionName 权限被永久拒绝，请手动开启",
                    Toast.LENGTH_SHORT
                ).show()
            }

            /**
             * Exposes the fixed image filter so the anonymous permission callback in
             * onShowFileChooser can read it.
             */
            fun getAcceptType(): String {
                return acceptType
            }

            /**
             * Legacy single-file entry point. It stores the callback for handleFileResult and
             * opens the chooser with the accept type the page supplied. Without an activity it
             * returns before storing anything.
             */
            override fun openFileChooser(
                valueCallback: ValueCallback<Uri>,
                acceptType: String,
                capture: String
            ) {
                val activity = view()?.getMvpActivity() ?: return
                uploadMessage = valueCallback
                // the chooser is opened whatever the permission result is
                PermissionUtils.requestCameraPermission(activity, CAMERA_REQUEST_CODE, PermissionUtils.GrantCallback {
                    startFileChooser(acceptType)
                })
            }

            /**
             * Stores the multi-file callback, then launches the chooser straight away if the
             * camera is already allowed; otherwise a rationale dialog decides. Returning true
             * promises the WebView that the callback will be answered later, either by
             * handleFileResult or by sending null on refusal. Without an activity it returns false
             * and stores nothing.
             */
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {

                val activity = view()?.getMvpActivity() ?: return false
                this@WebPresenter.filePathCallback = filePathCallback

                if (PermissionUtils.hasCameraPermission(activity)) {
                    // Multiple selection is enabled only when the page asked for
                    // MODE_OPEN_MULTIPLE.
                    launchChooserWithTypes(arrayOf(acceptType), fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE)
                }else{
                    val dialog = PermissionDialog(activity)
                        .setTitleText("提示")
                        .setMessageResource(R.string.camera_content)
                        .setNegativeButton(R.string.yes, View.OnClickListener {
                            PermissionUtils.requestCameraPermission(
                                activity,
                                CAMERA_REQUEST_CODE,
                                object : PermissionUtils.GrantCallback {
                                    override fun onResult(granted: Boolean) {
                                        if (granted) {
                                            launchChooserWithTypes(arrayOf(getAcceptType()),
                                                fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE)
                                        } else {
                                            this@WebPresenter.filePathCallback?.onReceiveValue(null)
                                            this@WebPresenter.filePathCallback = null
                                        }
                                    }
                                },
                                object : PermissionUtils.DenyCallback {
                                    override fun onDenied() {
                                        this@WebPresenter.filePathCallback?.onReceiveValue(null)
                                        this@WebPresenter.filePathCallback = null
                                        Toast.makeText(activity, "相机权限被永久拒绝，请手动开启", Toast.LENGTH_SHORT).show()
                                        PermissionUtils.openAppSettings(activity)
                                    }
                                }
                            )
                        })
                        .setPositiveButton(R.string.no, View.OnClickListener {
                            this@WebPresenter.filePathCallback?.onReceiveValue(null)
                            this@WebPresenter.filePathCallback = null
                        })
                    dialog.show()
                }
                return true
            }

            /**
             * Wraps WebUtil's content intent in a system chooser for the legacy path. Camera
             * capture intents are offered as extra choices when the accept type covers images or
             * video.
             */
            private fun startFileChooser(acceptType: String) {
                val chooserIntent = Intent.createChooser(WebUtil.createIntent(acceptType), "")
                val extraIntents = mutableListOf<Parcelable>()

                if (WebUtil.acceptsImages(acceptType)) extraIntents.add(createImageCaptureIntent())
                if (WebUtil.acceptsVideo(acceptType)) extraIntents.add(createVideoCaptureIntent())

                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
                this@WebPresenter.view()?.getMvpActivity()?.startActivityForResult(chooserIntent, REQUEST_SELECT_FILE)
            }

            /**
             * Without an activity, the intent has no EXTRA_OUTPUT and cameraUri keeps its previous
             * value.
             */
            private fun createVideoCaptureIntent(): Intent {
                val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                this@WebPresenter.view()?.getMvpActivity()?.let {
                    cameraUri = WebUtil.createCaptureUri(MediaStore.ACTION_VIDEO_CAPTURE, it)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                }
                return intent
            }

            /**
             * Each call creates a new capture Uri and overwrites cameraUri. When both capture
             * intents are added, cameraUri therefore holds the Uri of the one built last.
             */
            private fun createImageCaptureIntent(): Intent {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                this@WebPresenter.view()?.getMvpActivity()?.let {
                    cameraUri = WebUtil.createCaptureUri(MediaStore.ACTION_IMAGE_CAPTURE, it)
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                }
                return intent
            }

            /**
             * Works like startFileChooser, but builds the ACTION_CHOOSER intent by hand so that
             * the multiple flag reaches WebUtil.createIntent.
             */
            private fun launchChooserWithTypes(acceptTypes: Array<String>, multiple: Boolean) {
                val extraIntents = mutableListOf<Parcelable>()
                if (WebUtil.acceptsImages(acceptTypes)) extraIntents.add(createImageCaptureIntent())
                if (WebUtil.acceptsVideo(acceptTypes)) extraIntents.add(createVideoCaptureIntent())

                val baseIntent = WebUtil.createIntent(acceptTypes, multiple)
                val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
                    putExtra(Intent.EXTRA_INTENT, baseIntent)
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
                }

                this@WebPresenter.view()?.getMvpActivity()?.startActivityForResult(chooserIntent, REQUEST_SELECT_FILE)

            }

            /**
             * Answers every origin with allow set to false and retain set to false. Pages never
             * get a location, and the question is asked again on each request.
             */
            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissionsCallback
            ) {
                callback.invoke(origin, false, false)
            }

            /**
             * The default handling runs first, then the view is asked to show the full-screen view
             * it was given. onHideCustomView mirrors this when the view is hidden.
             */
            override fun onShowCustomView(view: View?, customViewCallback: IX5WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, customViewCallback)
                this@WebPresenter.view()?.onShowCustomView(view)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                this@WebPresenter.view()?.hideCustomView()
            }

            /**
             * Only logs; window creation is left to the default handling.
             */
            override fun onCreateWindow(
                webView: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                message: Message?
            ): Boolean {
                Log.i("lbw", "onCreateWindow:")
                return super.onCreateWindow(webView, isDialog, isUserGesture, message)
            }
        }

        /**
         * When the page has history, goes back and returns true; the return inside apply exits
         * goBack itself. At the first page it finishes the activity and returns false. With no
         * WebView it returns false without finishing.
         */
        fun goBack(): Boolean {
            view()?.getWebView()?.apply {
                if (canGoBack()) {
                    goBack()
                    return true
                }else{
                    view()?.getMvpActivity()?.finish()
                }
            }
            return false
        }

        /**
         * Returns early unless both the WebView and the activity are available. Settings, cookies,
         * clients, downloads and bridges are configured in one pass, and onDetach is the
         * counterpart that undoes the bridges and destroys the view.
         */
        fun setupWebView() {
            val webView = view()?.getWebView()?: return
            val activity = view()?.getMvpActivity()?: return

            webView.settings.apply {
                setDefaultTextEncodingName("utf-8")
                setBuiltInZoomControls(true)
                setSupportZoom(true)
                javaScriptEnabled = true

                // 权限设置
                allowContentAccess = true
                allowFileAccess = true
                // never load insecure content into secure pages
                setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW)

                // Cookie 设置
                CookieUtils.setCookies("token", BridgeRegistry.token ?: "")
                CookieManager.getInstance().apply {
                    setAcceptCookie(true)
                    acceptThirdPartyCookies(webView)
                }

                // 移除危险接口
                webView.removeJavascriptInterface("accessibility")
                webView.removeJavascriptInterface("accessibilityTraversal")
                webView.removeJavascriptInterface("searchBoxJavaBridge")

                // 其他优化
                savePassword = false
                // Appends a space and the registry's user agent suffix to the default string. On
                // Huawei or Honor devices, a further suffix is added after it below.
                userAgentString = "${userAgentString} ${BridgeRegistry.userAgent}"
                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                useWideViewPort = true
                loadWithOverviewMode = true
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)

                // 缓存配置
                setGeolocationEnabled(true)
                setGeolocationDatabasePath(BaseApplication.getContext()
                    .getDir("database", Context.MODE_PRIVATE).path)
                // App cache files go under the activity's cache directory and are capped at
                // maxSize.
                setAppCachePath(view()?.getMvpActivity()?.cacheDir?.absolutePath)
                cacheMode = WebSettings.LOAD_DEFAULT
                domStorageEnabled = true
                databaseEnabled = true
                setAppCacheEnabled(true)
                setAppCacheMaxSize(maxSize.toLong())

                // 多媒体自动播放
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    mediaPlaybackRequiresUserGesture = false
                }

                // 华为设备特殊处理
                if (isHuaweiDevice()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }
                    userAgentString = "${userAgentString} Huawei-WebView-Speech"
                }

                setRenderPriority(WebSettings.RenderPriority.HIGH)
            }

            WebView.setWebContentsDebuggingEnabled(false)

            // Downloads are not handled in the app. The URL is handed to whichever app handles
            // ACTION_VIEW for it, and the MIME type, disposition and length are ignored.
            webView.setDownloadListener(object : DownloadListener {
                override fun onDownloadStart(
                    url: String,
                    userAgent: String,
                    contentDisposition: String,
                    mimetype: String,
                    contentLength: Long
                ) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    view()?.getMvpActivity()?.startActivity(intent)
                }
            })
            webView.setWebChromeClient(WebChromeClientImpl())
            webView.setWebViewClient(WebViewClientImpl())

            // Each copy is bound to this activity and WebView, then registered under its registry
            // name; onDetach uses the same names to remove it.
            BridgeRegistry.bridges.forEach { (name, bridge) ->
                val copy = bridge.deepCopy() // 获取副本
                copy.setEnv(activity, webView) // 更新 Context 和 WebView
                webView.addJavascriptInterface(copy, name)
            }
        }

        /**
         * True when either the manufacturer or the brand equals huawei or honor, ignoring case.
         */
        private fun isHuaweiDevice(): Boolean {
            val manufacturer = Build.MANUFACTURER
            val brand = Build.BRAND
            return manufacturer.equals("huawei", ignoreCase = true) ||
                    manufacturer.equals("honor", ignoreCase = true) ||
                    brand.equals("huawei", ignoreCase = true) ||
                    brand.equals("honor", ignoreCase = true)
        }

        /**
         * Teardown order: the client extensions are cleared and the bridges removed, JavaScript is
         * switched off, loading stops and child views are dropped. Only then is destroy called,
         * after which this WebView must not be used again.
         */
        override fun onDetach() {
            super.onDetach()
            view()?.getWebView()?.apply {
                setWebChromeClientExtension(null)
                setWebViewClientExtension(null)

                // 移除 JS 接口
                BridgeRegistry.bridges.forEach { (name, _) ->
                    removeJavascriptInterface(name)
                }

                // 释放 WebView
                settings.javaScriptEnabled = false
                stopLoading()
                removeAllViews()
                destroy()
            }
        }

        /**
         * Answers the pending callback, using the multi-file one if it is set and otherwise the
         * legacy single-file one. A cancelled result sends an empty array or null respectively, so
         * the page's file input is released either way.
         */
        fun handleFileResult(resultCode: Int, data: Intent?) {
            filePathCallback?.let { callback ->
                var results: Array<Uri> = arrayOf()
                if (resultCode == Activity.RESULT_OK) {
                    // Picked data or clip data means the user chose a file. Otherwise the result
                    // is treated as a camera capture written to cameraUri.
                    if (data != null && (data.dataString != null || data.clipData != null)) {
                        val dataString = data.dataString
                        val clipData = data.clipData

                        // 处理多选
                        clipData?.let { clip ->
                            for (i in 0 until clip.itemCount) {
                                results += clip.getItemAt(i).uri
                            }
                        }

                        // 处理单选
                        dataString?.let { uriString ->
                            results = arrayOf(Uri.parse(uriString))
                        }
                    } else {
                        // 处理相机返回
                        results = cameraUri?.let { arrayOf(it) } ?: arrayOf()
                    }
                }
                // Cleared on every answer so that a later chooser cannot return a stale capture.
                cameraUri = null
                callback.onReceiveValue(results)
                filePathCallback = null
            } ?: run {
                // 单文件上传处理
                val uri = if (resultCode != Activity.RESULT_OK) null else data?.data ?: cameraUri
                uploadMessage?.onReceiveValue(uri)
                uploadMessage = null
                cameraUri = null
            }
        }

    }
}
