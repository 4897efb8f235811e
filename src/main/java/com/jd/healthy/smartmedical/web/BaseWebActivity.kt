/*
 * Shows a Tencent X5 WebView page on the "/web/web" route. It builds the final URL from intent
 * extras and hands setup, loading, back navigation and file-picker results to a
 * WebContract.WebPresenter. EventBus events arrive on the main thread and are passed into the page
 * as JavaScript calls. Several public methods post their UI work with runOnUiThread. For
 * fullscreen video, the WebView moves out of webContainer, videoContainer is shown, and videoView
 * records the view. launchCheckDesk stores jumpUrl, which a() reads when the checkout desk reports
 * a payment status.
 */
package com.jd.healthy.smartmedical.web

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import ccbspecialmarketpay.ccb.llbt.ccbpaylibrary.LoadCheckDeskActivity
import ccbspecialmarketpay.ccb.llbt.ccbpaylibrary.b.b_2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.jd.heakthy.hncm.patient.wxapi.PayHelper
import com.jd.heakthy.hncm.patient.wxapi.ShareUtil
import com.jd.healthy.smartmedical.base.BaseApplication
import com.jd.healthy.smartmedical.base.mvp.BaseMvpActivity
import com.jd.healthy.smartmedical.base.utils.ClickThrottle
import com.jd.healthy.smartmedical.base.utils.DensityUtils
import com.jd.healthy.smartmedical.base.utils.JsonUtils
import com.jd.healthy.smartmedical.base.utils.KeyboardResizer
import com.jd.healthy.smartmedical.base.utils.ScreenUtils
import com.jd.healthy.smartmedical.base.utils.StatusBarUtils
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.base.utils.ViewUtils
import com.jd.healthy.smartmedical.base.utils.ViewportHeightObserver
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.common.ev.WechatPayEvent
import com.jd.healthy.smartmedical.common.event.FaceVerifyResultEvent
import com.jd.healthy.smartmedical.common.user.DoctorInfoEvent
import com.jd.healthy.smartmedical.common.user.UserInfo2
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/web/web")
open class BaseWebActivity : BaseMvpActivity(), b_2, WebContract.WebPageView {
    /**
     * Read from the "web_url" extra in initData, rewritten to a full URL in initViews, and checked
     * again in onDestroy.
     */
    private var webUrl: String? = null
    private var showCloseButton: Boolean = true
    /**
     * Created in setupKeyboardHeight and released in onDestroy.
     */
    private var viewportObserver: ViewportHeightObserver? = null
    /**
     * Non-null only while a fullscreen custom view is shown, and hideCustomView does nothing while
     * it is null.
     */
    private var videoView: View? = null
    private var shareUrl: String? = null
    /**
     * Stays empty until launchCheckDesk sets it; a() with "Y" opens it in a new web screen only
     * when it is non-empty.
     */
    private var jumpUrl = ""
    /**
     * Looked up once on first access, so the layout must already be set by then.
     */
    private val x5WebView: WebView by lazy { findViewById<WebView>(R.id.webview) }

    /**
     * Set only through setForegroundNotify.
     */
    private var notifyForegroundEnabled = false
    /**
     * Returns the intrinsic size of the first video element, or an empty object when the page has
     * none; for {} both sizes read as 0 and toggleVideoFullscreen takes the portrait branch.
     */
    private val videoRectScript = """
            function getVideoRect() {
                let tags = document.getElementsByTagName('video');
                if (tags.length > 0) {
                    let video = tags[0];
                    return {
                        'width': video.videoWidth,
                        'height': video.videoHeight
                    };
                }
                return {};
            }
            getVideoRect();
        """

    /**
     * The presenter comes from the open createWebPresenter, so a subclass can supply its own.
     */
    override fun createPresenter(): WebContract.WebPresenter {
        return createWebPresenter()
    }

    override fun useEventBus(): Boolean = true

    override fun isNavigationBarEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeyboardResizer.attach(this)
        LoadCheckDeskActivity.a(this) // 设置收银台支付结果回调
    }

    override fun updateTitle(view: WebView, title: String) {
        findViewById<TextView>(R.id.tvWebTitle)?.text = title
    }

    /**
     * Progress of 100 or more hides the bar. Lower values show the bar, hide the share icon and
     * set the progress; for example, 40 shows a bar at 40 and 100 removes it.
     */
    override fun updateProgress(newProgress: Int) {
        // Returns early when the layout has no progress bar.
        if (findViewById<ProgressBar>(R.id.webPb) == null) return
        if (newProgress >= 100) {
            findViewById<ProgressBar>(R.id.webPb).visibility = View.GONE
        } else {
            if (findViewById<ProgressBar>(R.id.webPb).visibility == View.GONE) {
                findViewById<ProgressBar>(R.id.webPb).visibility = View.VISIBLE
            }
            if (findViewById<ImageView>(R.id.ivWebShare) != null && findViewById<ImageView>(R.id.ivWebShare).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.ivWebShare)?.visibility = View.GONE
            }
            findViewById<ProgressBar>(R.id.webPb).progress = newProgress
        }
    }

    /**
     * A newly started page shows no share icon until showShareButton runs again; shareUrl keeps
     * its old value.
     */
    override fun onPageStarted() {
        findViewById<ProgressBar>(R.id.webPb)?.visibility = View.VISIBLE
        if (findViewById<ImageView>(R.id.ivWebShare) != null && findViewById<ImageView>(R.id.ivWebShare).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.ivWebShare)?.visibility = View.GONE
        }
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.webPb)?.visibility = View.GONE
    }

    fun setVideoView(videoView: View?) {
        this.videoView = videoView
    }

    /**
     * The WebView is removed from webContainer before the video container is shown; the video view
     * itself is added later, inside the script callback in toggleVideoFullscreen.
     */
    override fun onShowCustomView(view: View?) {
        findViewById<FrameLayout>(R.id.webContainer).removeView(x5WebView)
        ViewUtils.show(findViewById(R.id.videoContainer))
        toggleVideoFullscreen(true, view)
        videoView = view
    }

    /**
     * Reverses onShowCustomView: it clears the video container, puts the WebView back, hides the
     * container and forces portrait.
     */
    override fun hideCustomView() {
        videoView?.let {
            findViewById<FrameLayout>(R.id.videoContainer)?.removeAllViews()
            findViewById<FrameLayout>(R.id.webContainer)?.addView(x5WebView)
            ViewUtils.hide(findViewById(R.id.videoContainer))
            toggleVideoFullscreen(false, videoView)
            videoView = null
        }
    }

    /**
     * When entering fullscreen, the orientation is chosen from the video's own size. For a
     * 1920x1080 video, width is greater than height, so the view is sized window height by window
     * width and landscape is forced; width and height are swapped because the screen rotates. When
     * leaving fullscreen, only portrait is restored and view is not used.
     */
    private fun toggleVideoFullscreen(fullscreen: Boolean, view: View?) {
        if (fullscreen) {
            x5WebView.evaluateJavascript(videoRectScript) { rectInfo ->
                val json = JSONObject(rectInfo)
                if (json.optInt("width") > json.optInt("height")) {
                    findViewById<FrameLayout>(R.id.videoContainer).addView(view, ScreenUtils.getWindowHeight(this), ScreenUtils.getWindowWidth(this))
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    // 竖屏
                    findViewById<FrameLayout>(R.id.videoContainer).addView(view, ScreenUtils.getWindowWidth(this), ScreenUtils.getWindowHeight(this))
                }
            }
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Passes userInfo inside single quotes to the page's updateUserInfo through a javascript: URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(userInfoEvent: UserInfo2) {
        val callback = "javascript:updateUserInfo('" + userInfoEvent.userInfo + "')"
        WebUtil.evaluate(findViewById(R.id.webview), callback)
    }

    /**
     * The whole event is serialized with Gson and passed as the argument of the page's
     * wechatPayFinish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(response: WechatPayEvent) {
        val params = Gson().toJson(response)
        WebUtil.callFunction(findViewById(R.id.webview), "wechatPayFinish", params)
    }

    /**
     * The event's Gson JSON is wrapped in single quotes and passed to startIdentityVerifyCallBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(identityVerifyEvent: FaceVerifyResultEvent) {
        val callback = "javascript:startIdentityVerifyCallBack('" + Gson().toJson(identityVerifyEvent) + "')"
        WebUtil.evaluate(findViewById(R.id.webview), callback)
    }

    /**
     * Reads the extras, starts the viewport listener, wires the title buttons and moves the title
     * bar below the status bar; "is_show_close" defaults to true.
     */
    override fun initData(savedInstanceState: Bundle?) {
        webUrl = intent.getStringExtra("web_url")
        showCloseButton = intent.getBooleanExtra("is_show_close", true)
        setupKeyboardHeight()

        // The back icon ignores goBack's result, so unlike onBackPressed it never finishes the
        // screen.
        findViewById<ImageView>(R.id.ivWebBack)?.setOnClickListener {
            (presenter as WebContract.WebPresenter?)?.goBack()
        }
        if (showCloseButton) {
            findViewById<ImageView>(R.id.ivWebClose)?.visibility = View.VISIBLE
            // Rapid taps are dropped. If the current URL is outside WebConfig.baseWeb, the screen
            // finishes at once; otherwise the page receives notifyCloseWeb and decides what to do.
            findViewById<ImageView>(R.id.ivWebClose)?.setOnClickListener(View.OnClickListener { v ->
                if (ClickThrottle.isFastClick()) return@OnClickListener
                val currentUrl = findViewById<WebView>(R.id.webview).url
                if (!currentUrl.contains(WebConfig.baseWeb)) {
                    finish()
                } else {
                    WebUtil.callFunction(findViewById(R.id.webview), "notifyCloseWeb")
                }
            })
        } else {
            // INVISIBLE keeps the icon's space, so the title layout does not shift.
            findViewById<ImageView>(R.id.ivWebClose)?.visibility = View.INVISIBLE
        }
        ViewUtils.applyLayoutParams<FrameLayout.LayoutParams>(findViewById(R.id.flWebTitle)) {
            topMargin = StatusBarUtils.getStatusBarHeight(
                    this@BaseWebActivity
            )
        }
        // shareUrl is null until showShareButton has stored a URL.
        findViewById<ImageView>(R.id.ivWebShare)?.setOnClickListener(View.OnClickListener { v -> AppRouter.openShare(shareUrl) })
    }

    /**
     * setupWebView runs before any loadUrl. A blank webUrl loads nothing. A URL containing "http"
     * anywhere counts as absolute and loads unchanged. Any other URL gets WebConfig.baseWeb
     * prepended and, when a token exists, the token appended. For example, with token "abc",
     * "/m/home" becomes baseWeb+"/m/home?token=abc" and "/m/a?x=1" becomes
     * baseWeb+"/m/a?x=1&token=abc".
     */
    override fun initViews() {
        super.initViews()

        (presenter as WebContract.WebPresenter?)?.setupWebView()

        if (!webUrl.isNullOrBlank()) {
            val token = BridgeRegistry.token
            if (!token.isNullOrEmpty() && !webUrl!!.contains("http")) {
                // A URL that already contains "?" gets "&token=", and any other gets "?token=".
                webUrl = if (!webUrl!!.contains("?")) {
                    WebConfig.baseWeb + webUrl + String.format("?token=%s", token)
                } else {
                    WebConfig.baseWeb + webUrl + String.format("&token=%s", token)
                }
            } else if (!webUrl!!.contains("http")) {
                webUrl = WebConfig.baseWeb + webUrl
            }

            (presenter as WebContract.WebPresenter?)?.loadUrl(webUrl)
        }
    }

    open fun createWebPresenter(): WebContract.WebPresenter = WebContract.WebPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_base_web

    /**
     * Does nothing when the screen is finishing or titleStyle is null. "0" gives a white bar with
     * black text and dark icons, "1" gives a drawable background with white text and icons, and
     * any other value leaves the style unchanged.
     */
    fun applyTitleStyle(titleStyle: String?) {
        if (isFinishing) {
            return
        }
        if (titleStyle != null) {
            runOnUiThread {
                when (titleStyle) {
                    "0" -> {
                        findViewById<FrameLayout>(R.id.flWebTitleWrapper).setBackgroundColor(Color.WHITE)
                        findViewById<TextView>(R.id.tvWebTitle).setTextColor(Color.BLACK)
                        findViewById<ImageView>(R.id.ivWebBack).setImageResource(R.drawable.img_web_back)
                        findViewById<ImageView>(R.id.ivWebClose).setImageResource(R.drawable.img_close_black)
                    }
                    "1" -> {
                        findViewById<FrameLayout>(R.id.flWebTitleWrapper).setBackgroundResource(R.drawable.shape_title_bar_bg)
                        findViewById<TextView>(R.id.tvWebTitle).setTextColor(Color.WHITE)
                        findViewById<ImageView>(R.id.ivWebBack).setImageResource(R.drawable.img_web_back_white)
                        findViewById<ImageView>(R.id.ivWebClose).setImageResource(R.drawable.img_close_white)
                    }
                }
            }
        }
    }

    fun setForegroundNotify(enable: String?) {
        // Only the exact string "true" enables it; null, "TRUE" or "1" disable it.
        notifyForegroundEnabled = "true" == enable
    }

    /**
     * The observer is released before the WebView is destroyed, because its listener calls loadUrl
     * on that WebView.
     */
    override fun onDestroy() {
        // 解绑键盘弹起监听
        viewportObserver?.release()

        // 销毁webview
        if (findViewById<WebView?>(R.id.webview) != null) {
            // The JS interface is removed, both extensions cleared, JavaScript switched off,
            // loading stopped and child views removed, all on the live view; destroy() comes last.
            findViewById<WebView>(R.id.webview).removeJavascriptInterface("HnPatientCommon")
            findViewById<WebView>(R.id.webview).setWebChromeClientExtension(null)
            findViewById<WebView>(R.id.webview).setWebViewClientExtension(null)
            findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = false
            findViewById<WebView>(R.id.webview).stopLoading()
            findViewById<WebView>(R.id.webview).removeAllViews()
            findViewById<WebView>(R.id.webview).destroy()
        }

        // Leaving a page whose URL contains "/m/im/detail" posts DoctorInfoEvent("0").
        if (webUrl != null && webUrl!!.contains("/m/im/detail")) {
            EventBus.getDefault().post(DoctorInfoEvent("0"))
        }
        super.onDestroy()
    }

    /**
     * A true result from goBack means the presenter handled the press; false or a null presenter
     * falls through to the default behaviour.
     */
    override fun onBackPressed() {
        if ((presenter as WebContract.WebPresenter?)?.goBack() == true) {
            return
        }
        super.onBackPressed()
    }

    override fun getWebView(): WebView {
        return x5WebView
    }

    /**
     * Keeps the WebView's resume and pause in step with the activity lifecycle.
     */
    override fun onResume() {
        super.onResume()
        x5WebView.onResume()
    }

    override fun onPause() {
        super.onPause()
        x5WebView.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only REQUEST_SELECT_FILE results go to the presenter; other requests stop at super.
        if (requestCode == WebContract.WebPresenter.REQUEST_SELECT_FILE) {
            (presenter as WebContract.WebPresenter?)?.handleFileResult(resultCode, data)
        }
    }

    /**
     * 监听键盘弹起和收起，把新的可见高度（dp）通知给网页
     */
    private fun setupKeyboardHeight() {
        // Keyboard show and hide both send the new visible height to the page.
        viewportObserver = ViewportHeightObserver(this, object : ViewportHeightObserver.Listener {
            override fun onShown(height: Int) {
                pushViewportHeight(height)
            }

            override fun onHidden(height: Int) {
                pushViewportHeight(height)
            }

            private fun pushViewportHeight(viewportHeightPx: Int) {
                // The pixel height is converted with DensityUtils.px2dp and then cut to an Int
                // with toInt.
                val viewportHeightDp = DensityUtils.px2dp(BaseApplication.getContext(), viewportHeightPx).toInt()
                // The window.AndroidSystemViewNewHeight check makes the call a no-op on pages that
                // do not define that function.
                findViewById<WebView>(R.id.webview).loadUrl(
                        "javascript:window.AndroidSystemViewNewHeight && AndroidSystemViewNewHeight(" + viewportHeightDp + ");"
                )
            }
        })
    }

    override fun onForegrounded() {
        // The page is notified only when the feature is enabled and isForeground is false; the
        // check runs before super.onForegrounded.
        if (!isForeground && notifyForegroundEnabled) {
            WebUtil.callFunction(findViewById(R.id.webview), "notifyOnForeground")
        }
        super.onForegrounded()
    }

    /**
     * The icon stays visible until the next onPageStarted, or an updateProgress below 100, hides
     * it.
     */
    fun showShareButton(data: String) {
        runOnUiThread {
            findViewById<ImageView>(R.id.ivWebShare)?.visibility = View.VISIBLE
            this.shareUrl = data
        }
    }

    fun startWechatPay(payParam: String) = PayHelper.sendWeChatPay(payParam)

    fun shareContent(param: String) {
        // Returns quietly when the parameter does not parse. Missing keys become empty strings
        // through optString.
        val json = JsonUtils.parseJson(param) ?: return
        runOnUiThread {
            ShareUtil.popSharePopupwindow(ShareUtil.SHARE_TYPE_URL, this, json.optString("shareLink"),
                    json.optString("articleTitle"), json.optString("articleDes"), null)
        }
    }

    /**
     * Stores jumpUrl for a(), then opens LoadCheckDeskActivity with "Py_Ordr_No" set from orderId
     * and "url" set from returnUrl. Invalid JSON is rethrown as a RuntimeException on the UI
     * thread.
     */
    fun launchCheckDesk(data: String) {
        runOnUiThread {
            try {
                val jsonObject = JSONObject(data)
                val url = jsonObject.optString("returnUrl")
                val payOrdrNo = jsonObject.optString("orderId")
                jumpUrl = jsonObject.optString("jumpUrl")
                val intent = Intent()
                intent.putExtra("Py_Ordr_No", payOrdrNo)
                intent.putExtra("url", url)
                intent.setClass(this@BaseWebActivity, LoadCheckDeskActivity::class.java)
                startActivity(intent)
            } catch (e: JSONException) {
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Handles the checkout desk status. "Y" opens jumpUrl if one is stored, or shows a success
     * toast. "U", "B" and "N" show toasts for an uncertain status, a cancelled payment and a
     * failed payment. Null and any other value do nothing.
     */
    override fun a(status: String?) {
        when (status) {
            "Y" -> {
                android.util.Log.e("=======", "" + jumpUrl)
                if (jumpUrl.isNotEmpty()) {
                    // This screen finishes first and a new "/web/web" instance opens with jumpUrl
                    // as "web_url", so the new instance builds its URL with the same initViews
                    // rules.
                    finish()

                    val bundle = Bundle()
                    bundle.putString("web_url", jumpUrl)
                    ARouter.getInstance()
                            .build("/web/web")
                            .with(bundle)
                            .navigation()
                } else {
                    ToastUtil.show("支付成功")
                }
            }

            "U" -> {
                ToastUtil.show("缴费状态不确定,请稍后重试")
            }

            "B" -> {
                ToastUtil.show("取消支付")
            }

            "N" -> {
                ToastUtil.show("支付失败")
            }
        }
    }
}
