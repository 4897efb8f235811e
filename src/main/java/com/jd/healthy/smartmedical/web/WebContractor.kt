/*
 * Sets up, drives and tears down an X5 WebView for one screen through a presenter and view
 * contract. The Presenter takes the WebView from the View, configures it and registers the
 * JavaScript bridges, and its two client classes report page start, finish, title, progress and
 * full-screen events back to the View. For page file uploads, the chrome client stores the page's
 * callback, asks for camera permission and starts a chooser for a result with
 * FILE_CHOOSER_RESULT_CODE. That result is expected to come back through handleAfterChooseImage,
 * which answers the stored callback and clears it. config runs before pages load, and onDetach
 * destroys the WebView.
 */
package com.jd.healthy.smartmedical.web

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.jd.healthy.smartmedical.base.BaseApplication
import com.jd.healthy.smartmedical.base.mvp.BaseActivityMvpView
import com.jd.healthy.smartmedical.base.mvp.BaseActivityPresenter
import com.jd.healthy.smartmedical.base.utils.CookieUtils
import com.jd.healthy.smartmedical.base.utils.PermissionHelper
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebContractor {

  /**
   * Holds the upload state between the chooser launch and its activity result, so the same
   * Presenter instance must receive handleAfterChooseImage.
   */
  class Presenter constructor(view: View) : BaseActivityPresenter<View>(view) {

    /**
     * Single-URI callback from the openFileChooser entry point. It is answered and cleared only
     * when uploadMessageAboveL is null.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Array callback from onShowFileChooser. handleAfterChooseImage checks it first, so it takes
     * priority if both callbacks are set.
     */
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Target URI of the most recently built capture intent. It is the fallback result when the
     * chooser returns no data, and it is reset after every result.
     */
    private var outputFileUri: Uri? = null

    companion object {
      /**
       * Request code that both chooser variants pass to startActivityForResult.
       */
      const val FILE_CHOOSER_RESULT_CODE = 10001
    }

    fun loadUrl(url: String?) {
      view()?.apply {
        webView?.loadUrl(url)
      }
    }

    /**
     * Returns true only when the WebView had history and stepped back. With no history it finishes
     * the activity and returns false, and it also returns false when there is no view.
     */
    fun clickBack(): Boolean {
      view()?.let {
        with(it) {
          if (webView != null) {
            return if (webView.canGoBack()) {
              webView.goBack()
              true
            } else {
              context()?.finish()
              false
            }
          }
          return false
        }
      }
      return false
    }

    /**
     * Does nothing unless the view, its WebView and the activity are all present. Bridges are
     * registered last, so each one already has the activity and WebView from setEnv before pages
     * can call it under its map key.
     */
    fun config() {
      view()?.let { view ->
        with(view) {
          webView?.let { webView ->
            context()?.let { activity ->
              val webSettings = webView.settings

              webSettings.apply {

                defaultTextEncodingName = "utf-8"
                setBuiltInZoomControls(true)
                setSupportZoom(true)
                javaScriptEnabled = true
                allowContentAccess = true
                allowFileAccess = true

                // HTTPS pages cannot load HTTP subresources.
                mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW

                // Stores the bridge token as the "token" cookie, or an empty value when no token
                // is set.
                CookieUtils.setCookies("token", BridgeRegistry.token ?: "")

                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptCookie(true)
                cookieManager.acceptThirdPartyCookies(webView)
                // Removes interfaces under these names so page JavaScript cannot reach them.
                webView.removeJavascriptInterface("accessibility")
                webView.removeJavascriptInterface("accessibilityTraversal")
                webView.removeJavascriptInterface("searchBoxJavaBridge")

                setSavePassword(false)
                val ua = webSettings.getUserAgentString()
                // Keeps the default user agent and appends the app's marker after a space, so
                // pages can detect the app.
                webSettings.setUserAgentString(ua + " " + BridgeRegistry.userAgent)
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)

                setUseWideViewPort(true)
                setLoadWithOverviewMode(true)
                setLoadWithOverviewMode(true)
                // Pages loaded from file URLs cannot read other files or reach other origins.
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)

                setGeolocationEnabled(true)
                // A private app directory named "database" holds the geolocation database.
                val dir = BaseApplication.getContext().getDir("database", Context.MODE_PRIVATE)
                setGeolocationDatabasePath(dir.path)
                setCacheMode(WebSettings.LOAD_NO_CACHE)  // 设置缓存模式
                // 开启DOM storage API 功能
                setDomStorageEnabled(true)
                setDatabaseEnabled(true)   //开启 database storage API 功能
                setAppCacheEnabled(true)//开启 Application Caches 功能
                //设置缓存大小为20M
                setAppCacheMaxSize(20971520L)
                setRenderPriority(WebSettings.RenderPriority.HIGH)

                WebView.setWebContentsDebuggingEnabled(false)

                // Downloads are not saved by the WebView. The URL goes to an ACTION_VIEW intent,
                // and the system picks the app.
                webView.setDownloadListener(object : DownloadListener {
                  override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    view()?.context()?.startActivity(intent)
                  }
                })

                // 设置WebChromeClient类
                webView.setWebChromeClient(MyWebChromeClient())
                // 设置WebViewClient类
                webView.setWebViewClient(MyWebViewClient())

                // 添加js监听达到h5页面和webView交互
                BridgeRegistry.bridges?.let {
                  // Each map entry's key becomes the JavaScript object name for its bridge value.
                  for (key in it) {
                    key.value?.setEnv(activity, webView)
                    webView.addJavascriptInterface(key.value, key.key)
                  }
                }
              }
            }
          }
        }
      }
    }

    /**
     * Order matters: clients and bridges are detached and JavaScript is turned off before loading
     * stops and the WebView is destroyed. After destroy the WebView must not be used again.
     */
    override fun onDetach() {
      super.onDetach()
      view()?.run {
        webView?.run {

          setWebChromeClientExtension(null)
          setWebViewClientExtension(null)
          for (key in BridgeRegistry.bridges) {
            webView.removeJavascriptInterface(key.key)
          }
          settings.javaScriptEnabled = false

          stopLoading()
          removeAllViews()
          destroy()
        }
      }
    }

    /**
     * Always answers the pending callback and then clears it, so the page can open another
     * chooser. Array path: a non-OK result gives an empty array. Otherwise clipData items are
     * collected, for example 3 picked images give 3 URIs, but a non-null dataString replaces them
     * with that single URI. With neither, it falls back to the capture URI. Single path: a non-OK
     * result gives null; otherwise it gives data?.data, or outputFileUri when that is null.
     */
    fun handleAfterChooseImage(resultCode: Int, data: Intent?) {
      if (uploadMessageAboveL != null) {
        var results: Array<Uri> = arrayOf()
        if (resultCode == Activity.RESULT_OK) {
          if (data != null && (data.dataString != null || data.clipData != null)) {
            val dataString = data.dataString
            val clipData: ClipData? = data.clipData
            if (clipData != null) {
              (0 until clipData.itemCount)
                  .map { clipData.getItemAt(it) }
                  .forEach {
                    results += it.uri
                  }
            }
            if (dataString != null) {
              results = arrayOf(Uri.parse(dataString))
            }
          } else {
            results = outputFileUri?.let { arrayOf(it) } ?: arrayOf() //保留将所选照片对应的uri赋值给result
          }
        }
        //清空以前的内容
        outputFileUri = null

        uploadMessageAboveL?.onReceiveValue(results)
        uploadMessageAboveL = null
      } else {
        // Kotlin parses this as: null when not OK, else data?.data ?: outputFileUri.
        val result = if (resultCode != Activity.RESULT_OK) null else data?.data ?: outputFileUri
        uploadMessage?.onReceiveValue(result)
        uploadMessage = null
        outputFileUri = null
      }
    }

    /**
     * Forwards page start and finish to the View, and handles only the tel: and weixin pay schemes
     * itself.
     */
    inner class MyWebViewClient : WebViewClient() {

      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        this@Presenter.view()?.onWebViewPageStarted()
      }

      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        this@Presenter.view()?.onWebViewPageFinished()
      }

      /**
       * Returning false lets the WebView load the URL itself. An empty URL, any unlisted scheme,
       * or a launch that throws all fall back to this. True means an activity handled the URL, or
       * there was no view to launch from.
       */
      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
          return false
        }

        when {
          url!!.startsWith("tel:") -> return handleTelScheme(url)
          url.startsWith("weixin://wap/pay?") -> {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = Uri.parse(url)
            try {
              this@Presenter.view()?.context()?.startActivity(intent)
            } catch (ex: Exception) {
              return false
            }
            return true

          }
          else -> return false
        }
      }

      override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
      }

      /**
       * ACTION_DIAL only fills in the number in the dialer; the user still places the call.
       */
      private fun handleTelScheme(url: String): Boolean {
        try {
          this@Presenter.view()?.context()?.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
          return true
        } catch (ex: Exception) {
          return false
        }
      }
    }

    /**
     * Reports title, progress and custom-view events to the View, handles file choosers, and
     * answers location prompts.
     */
    inner class MyWebChromeClient : WebChromeClient() {

      /**
       * The only type the onShowFileChooser path requests. The page's accept types from
       * fileChooserParams are not used there; only its mode is.
       */
      val imageType = "image/*"

      override fun onReceivedTitle(view: WebView, title: String) {
        // Empty titles are not passed to the View.
        if (!TextUtils.isEmpty(title)) {
          this@Presenter.view()?.onWebViewTitleChanged(view, title)
        }
        super.onReceivedTitle(view, title)
      }

      override fun onProgressChanged(view: WebView, newProgress: Int) {
        this@Presenter.view()?.onWebViewProgressChanged(newProgress)
        super.onProgressChanged(view, newProgress)
      }

      /**
       * The chooser opens whether or not camera permission was granted, because onCallback ignores
       * isGranted. 10024 is the permission request code.
       */
      override fun openFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String, capture: String) {
        this@Presenter.view()?.context()?.run {

          uploadMessage = valueCallback

          //申请拍照权限
          PermissionHelper.requestCameraPermission(this, 10024, object : PermissionHelper.PermissionCallback {
            override fun onCallback(isGranted: Boolean) {
              startPhotoPickerIntent(acceptType)
            }
          })
        }

      }

      /**
       * Returns true only when an activity exists and the callback was stored, which tells the
       * WebView that the callback will be answered later. Without an activity it returns false and
       * stores nothing.
       */
      override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
        this@Presenter.view()?.context()?.let {

          uploadMessageAboveL = filePathCallback

          //申请拍照权限
          PermissionHelper.requestCameraPermission(it, 10024, object : PermissionHelper.PermissionCallback {
            override fun onCallback(isGranted: Boolean) {
              // MODE_OPEN_MULTIPLE lets the picker return several items, which then arrive as
              // clipData.
              startPhotoPickerIntent(arrayOf(imageType), fileChooserParams.mode == FileChooserParams.MODE_OPEN_MULTIPLE)
            }
          })

          return true
        }
        return false
      }

      /**
       * Side effect: sets outputFileUri to the new capture target. Without an activity the intent
       * has no EXTRA_OUTPUT and outputFileUri keeps its old value.
       */
      private fun getPhotoIntent(): Intent {
        val photoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        view()?.context()?.let {
          outputFileUri = WebUtil.createCaptureUri(MediaStore.ACTION_IMAGE_CAPTURE, it)
          photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri) // Specify the output. This will be used by both the camera and our code.
        }
        return photoIntent
      }

      /**
       * The content picker is the chooser's main intent. Camera and video capture are added as
       * extra options only when WebUtil reports that the accept type covers them. If both are
       * added, the video URI is built second and becomes outputFileUri.
       */
      fun startPhotoPickerIntent(acceptType: String) {
        val contentSelectionIntent = WebUtil.createIntent(acceptType)
        val intentList = ArrayList<Intent>()
        val acceptsImages = WebUtil.acceptsImages(acceptType)
        if (acceptsImages) {
          val photoIntent = getPhotoIntent()
          intentList.add(photoIntent)
        }
        val acceptsVideo = WebUtil.acceptsVideo(acceptType)
        if (acceptsVideo) {
          val videoIntent = getVideoIntent()
          intentList.add(videoIntent)
        }

        val intentArray = intentList.toTypedArray()
        val extraIntent = Intent.createChooser(contentSelectionIntent, "")
        extraIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
        this@Presenter.view()?.context()?.startActivityForResult(extraIntent, FILE_CHOOSER_RESULT_CODE)
      }

      private fun getVideoIntent(): Intent {
        val videoIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        view()?.context()?.let {
          outputFileUri = WebUtil.createCaptureUri(MediaStore.ACTION_VIDEO_CAPTURE, it)
          videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri) // Specify the output. This will be used by both the camera and our code.
        }

        return videoIntent
      }

      /**
       * Same result as the single-type variant, but the ACTION_CHOOSER intent is built by hand
       * with EXTRA_INTENT, and isMultiple is passed to WebUtil.createIntent.
       */
      fun startPhotoPickerIntent(parameters: Array<String>, isMultiple: Boolean) {

        val intentList = ArrayList<Intent>()
        val acceptsImages = WebUtil.acceptsImages(parameters)
        if (acceptsImages) {
          val photoIntent = getPhotoIntent()
          intentList.add(photoIntent)
        }


        val acceptsVideo = WebUtil.acceptsVideo(parameters)
        if (acceptsVideo) {
          val videoIntent = getVideoIntent()
          intentList.add(videoIntent)
        }

        val contentSelectionIntent = WebUtil.createIntent(parameters, isMultiple)

        val intentArray = intentList.toTypedArray()

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
        this@Presenter.view()?.context()?.startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE)
      }

      /**
       * Every origin is refused even though geolocation is enabled in config. Because retain is
       * false, the page can prompt again.
       */
      override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissionsCallback) {
        // 接口函数说明：onGeolocationPermissionsShowPrompt(String origin, Callback callback)，origin为来源；callback为回调接口。
        // 回调接口说明：invoke(String origin, boolean allow, boolean retain)，origin为来源；allow为是否允许定位，为true的时候网页才能去获取地理位置，否则无法获取网页地理位置；retain为是否保持定位选项，true为一直允许或一直禁止。
        callback.invoke(origin, false, false)
      }

      /**
       * Passes the full-screen view, such as fullscreen video, to the View for display.
       */
      override fun onShowCustomView(customView: android.view.View?, callback: IX5WebChromeClient.CustomViewCallback?) {
        super.onShowCustomView(customView, callback)
        view()?.onShowCustomView(customView)
      }

      override fun onHideCustomView() {
        super.onHideCustomView()
        view()?.onHideCustomView()
      }
    }

  }

  /**
   * Implemented by the host screen. It supplies the WebView the Presenter configures and destroys,
   * and receives the page events.
   */
  interface View : BaseActivityMvpView {

    /**
     * The same instance is used by config, loadUrl, clickBack and onDetach.
     */
    val webView: WebView

    fun onWebViewPageStarted()

    fun onWebViewProgressChanged(newProgress: Int)

    fun onWebViewTitleChanged(view: WebView, title: String)

    fun onWebViewPageFinished()

    /**
     * May receive null, because the chrome client passes the view through unchecked.
     */
    fun onShowCustomView(custom: android.view.View?)

    fun onHideCustomView()
  }
}
