/*
 * Hosts the login screen, offering SMS-code login and account/password login on one layout, plus a
 * route to one-key login. The activity acts as the passive view: it exposes field text and
 * checkbox state through getters, forwards clicks to AccountLoginContract.AccountLoginPresenter,
 * and applies the presenter's callbacks to visibility, button enablement, countdown text and the
 * loading dialog. Each mode switch rebuilds the RxBinding subscriptions that enable the login
 * button, disposing the previous ones first. Results leave through EventBus posts of AutoLoginFlag
 * and CloseBlankPageEvent, and incoming StatusCode2 events can switch modes or close the screen.
 */
package com.jd.healthy.smartmedical.login_by_account

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.g.gysdk.GYManager
import com.g.gysdk.GYResponse
import com.g.gysdk.GyCallBack
import com.jakewharton.rxbinding2.widget.textChanges
import com.jd.healthy.smartmedical.base.mvp.BaseMvpActivity
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.SpanHelper
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.base.utils.Tracker
import com.jd.healthy.smartmedical.base.utils.VisibilityUtils
import com.jd.healthy.smartmedical.base.utils.bindPasswordVisibility
import com.jd.healthy.smartmedical.base.utils.hasText
import com.jd.healthy.smartmedical.base.utils.restoreEnabled
import com.jd.healthy.smartmedical.base.utils.setClickThrottled
import com.jd.healthy.smartmedical.base.utils.setEnabledWithAlpha
import com.jd.healthy.smartmedical.base.utils.setTextViewEnabled
import com.jd.healthy.smartmedical.base.utils.text
import com.jd.healthy.smartmedical.login_by_account.model.AutoLoginFlag
import com.jd.healthy.smartmedical.login_by_account.model.CloseBlankPageEvent
import com.jd.healthy.smartmedical.login_by_account.model.StatusCode2
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Route(path = "/login/login")
open class LoginActivity : BaseMvpActivity(), AccountLoginContract.AccountLoginView {


    /**
     * Holds the subscription that enables tvLogin for whichever mode is showing. Each show*Mode
     * call disposes it before replacing it, so only the current mode's fields drive the button.
     */
    private var loginStateDisposable: Disposable? = null
    /**
     * Subscription that enables the SMS-code button from the phone field. Only showCodeLoginMode
     * creates or replaces it.
     */
    private var phoneStateDisposable: Disposable? = null
    private var fromPage: String? = null


    //====================================登录界面需要提供的功能========================================

    override fun getAccount(): String {
        return etAccount.text()
    }

    override fun getPassword(): String {
        return etPassword.text()
    }

    override fun getPhone(): String {
        return etPhoneNum.text()
    }

    override fun getSmsCode(): String {
        return etVerifyCode.text()
    }

    override fun isAgreementChecked(): Boolean {
        return ivCheckStatus.isSelected
    }

    //=============================================登录界面协助===========================================

    //登录成功
    private fun onLoginSuccess() {
        // With no stored user the method returns before any event, toast or finish, so the screen
        // stays open.
        val userInfo = UserManager.getUser()
        if (userInfo == null) {
            return
        }
        EventBus.getDefault().post(AutoLoginFlag(true))
        Tracker.getInstance().track(
            applicationContext,
            userInfo.pin
        )
        ToastUtil.showResource(R.string.login_success)
        // Only when opened from "BlankActivity" does a successful login post CloseBlankPageEvent(true);
        // back navigation posts CloseBlankPageEvent(false) instead.
        if (fromPage == "BlankActivity") {
            EventBus.getDefault().post(CloseBlankPageEvent(true))
        }
        finish()

    }

    //显示验证码登录界面
    override fun showCodeLoginMode() {
        // Shows the phone and code inputs and hides the account inputs. It then rebinds tvLogin so
        // the button is enabled only while both the phone and code fields are non-empty.
        VisibilityUtils.showViews(llPhoneNum, etVerifyCode)
        VisibilityUtils.hideViews(etAccount, llPassword, tvForgetPwd)
        tvSwitchLogin.setText(R.string.login_by_account)
        // 解除之前的绑定
        loginStateDisposable?.dispose()
        // 订阅新的输入数据流
        loginStateDisposable = Observable.combineLatest(
            etPhoneNum.textChanges(),
            etVerifyCode.textChanges(),
            BiFunction<CharSequence, CharSequence, Boolean> { _, _ -> VisibilityUtils.allNotEmpty(etPhoneNum, etVerifyCode) }
        ).subscribe { enabled ->
            tvLogin.setEnabledWithAlpha(enabled)
        }
        // combineLatest emits only after both fields have emitted, and RxBinding's textChanges
        // emits the current text on subscribe, so the button state is set at once. For example, an
        // empty code field keeps tvLogin disabled even when a phone number is typed.
        addDisposable(loginStateDisposable)

        // The SMS-code button follows whether the phone field has text. For example, clearing the
        // number disables the button.
        phoneStateDisposable?.dispose()
        phoneStateDisposable = etPhoneNum.textChanges()
            .map { etPhoneNum.hasText() }
            .subscribe { hasText ->
                tvVerifyCodeCountDownTimer.setTextViewEnabled(hasText)
            }
        addDisposable(phoneStateDisposable)
    }

    //显示密码登录界面
    override fun showPasswordLoginMode() {
        // Mirrors showCodeLoginMode for account/password login. It replaces loginStateDisposable
        // but leaves phoneStateDisposable in place.
        VisibilityUtils.hideViews(llPhoneNum, etVerifyCode)
        VisibilityUtils.showViews(etAccount, llPassword, tvForgetPwd)
        tvSwitchLogin.setText(R.string.login_by_verify_code)

        // 解除之前的绑定
        loginStateDisposable?.dispose()
        // 订阅新的输入数据流
        loginStateDisposable = Observable.combineLatest(
            etAccount.textChanges(),
            etPassword.textChanges(),
            BiFunction<CharSequence, CharSequence, Boolean> { _, _ -> VisibilityUtils.allNotEmpty(etAccount, etPassword) }
        ).subscribe { enabled ->
            tvLogin.setEnabledWithAlpha(enabled)
        }
        addDisposable(loginStateDisposable)
    }

    override fun onStartGetVerifyCode() {
        // Disables the button as soon as a request starts, so further taps do nothing until a
        // result arrives. onGetVerifyCodeFinish re-enables it on failure.
        tvVerifyCodeCountDownTimer.setTextViewEnabled(false)
    }

    override fun onCountdown(secondsRemaining: Int) {
        // With secondsRemaining 30 the button stays disabled and shows code_timer_left formatted
        // with 30. At 0 or below it is enabled again and reads send_again.
        tvVerifyCodeCountDownTimer.setTextViewEnabled(secondsRemaining <= 0)
        if (secondsRemaining <= 0) {
            tvVerifyCodeCountDownTimer.setText(R.string.send_again)

        } else {
            tvVerifyCodeCountDownTimer.text = getString(R.string.code_timer_left).format(secondsRemaining)
        }
    }

    //==============================================基础东西======================================
    override fun getLayoutId() = R.layout.activity_login

    override fun useEventBus() = true

    override fun isNavigationBarEnabled() = true

    override fun initExtras() {
        super.initExtras()
        // Null when the activity is launched without "from_page"; onLoginSuccess then skips the
        // CloseBlankPageEvent(true) post and openOneKeyLogin forwards nothing.
        fromPage = intent.getStringExtra("from_page")
    }

    override fun createPresenter(): ViewPresenter<*>? {
        return createLoginPresenter()
    }

    /**
     * The method is open, so a subclass can supply its own presenter. Every use below casts
     * presenter to AccountLoginPresenter with ?., so a null presenter turns those calls into
     * no-ops.
     */
    open fun createLoginPresenter(): AccountLoginContract.AccountLoginPresenter? {
        return AccountLoginContract.AccountLoginPresenter(this)
    }

    /**
     * description:显示验证码登录界面
     */
    override fun initViews() {
        super.initViews()
        (presenter as AccountLoginContract.AccountLoginPresenter?)?.switchToCodeLogin()
    }

    override fun initData(savedInstanceState: Bundle?) {

        //返回按钮
        ivBack.setOnClickListener {
            // Posts the same cancel event that the hardware back key posts in onKeyDown.
            EventBus.getDefault().post(CloseBlankPageEvent(false))
            finish()

        }

        tvSwitchLogin.setOnClickListener {
            (presenter as AccountLoginContract.AccountLoginPresenter?)?.toggleLoginMode()
        }

        tvForgetPwd.setOnClickListener {
            (presenter as AccountLoginContract.AccountLoginPresenter?)?.openForgetPassword()
        }

        tvVerifyCodeCountDownTimer.setOnClickListener {
            (presenter as AccountLoginContract.AccountLoginPresenter?)?.requestSmsCode()
        }

        tvLogin.setOnClickListener {
            (presenter as AccountLoginContract.AccountLoginPresenter?)?.submitLogin()
        }
        ivPasswordVisibility.bindPasswordVisibility(etPassword)

        //设置隐私政策下面的文字
        val spanner: SpannableStringBuilder = SpanHelper().addColor("登录即代表您已阅读同意", Color.parseColor("#9B9B9B"))
            .addLink("用户协议", Color.parseColor("#BB9074")) {
                (presenter as AccountLoginContract.AccountLoginPresenter?)?.openUserAgreement()
            }.addColor("和", Color.parseColor("#9B9B9B"))
            .addLink("隐私协议", Color.parseColor("#BB9074")) {
                (presenter as AccountLoginContract.AccountLoginPresenter?)?.openPrivacyPolicy()
            }.build(this)

        tvPrivacy.text = spanner
        // LinkMovementMethod makes the clickable spans built by addLink respond to taps. Without
        // it, the two agreement links would render but do nothing.
        tvPrivacy.movementMethod = LinkMovementMethod.getInstance()
        tvPrivacy.setOnClickListener(null)

        // Flips the selected flag on each tap. isAgreementChecked reports this flag to the
        // presenter as the agreement state.
        ivCheckStatus.setOnClickListener { v ->
            val checked = v.isSelected
            v.isSelected = !checked
        }

        // If a pre-login result is still valid, the one-key page opens directly. Otherwise
        // pre-login runs again, and its onSuccess opens the page.
        tvOneKeyLogin.setClickThrottled {
            if (GYManager.getInstance().isPreLoginResultValid) {
                openOneKeyLogin()
            } else {
                startPreLogin()
            }
        }
        // Pre-login also starts on entry, so a successful result opens the one-key login page
        // without a tap.
        startPreLogin()
    }

    /**
     * Forwards from_page only when it is non-blank, so an empty or whitespace value is dropped.
     * Navigation goes through ARouter with FLAG_ACTIVITY_NEW_TASK set.
     */
    fun openOneKeyLogin() {
        val bundle = Bundle().apply {
            val fromPageValue = fromPage
            if (!fromPageValue.isNullOrBlank()) {
                putString("from_page", fromPageValue)
            }
        }
        ARouter.getInstance()
            .build("/login/oneKeylogin")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .with(bundle)
            .navigation()
    }

    private fun startPreLogin() {
        // On success the callback logs the response and opens the one-key page. On failure it
        // toasts the errorDesc field of the JSON msg; if that key is absent, optString yields
        // empty text.
        GYManager.getInstance().ePreLogin(8000, object : GyCallBack {
            override fun onSuccess(response: GYResponse?) {
                Log.e("=======预登录成功：", "   " + response)
                openOneKeyLogin()
            }

            override fun onFailed(response: GYResponse?) {
                // A null response or a msg that is not JSON is shown as it came.
                ToastUtil.show(runCatching { JSONObject(response?.msg).optString("errorDesc") }.getOrElse { response?.msg })
            }
        })
    }

    /**
     * On success the presenter starts the countdown that drives onCountdown. On failure the button
     * is restored so the user can request a code again.
     */
    override fun onGetVerifyCodeFinish(success: Boolean, errorMsg: String?) {
        if (success) {
            ToastUtil.showResource(R.string.verify_code_send_success)
            (presenter as AccountLoginContract.AccountLoginPresenter?)?.startSmsCountdown()
        } else {
            tvVerifyCodeCountDownTimer.restoreEnabled()
        }
    }

    /**
     * Dismisses the dialog shown by showLoginLoading on either outcome. Only success goes on to
     * onLoginSuccess.
     */
    override fun onLoginByCodeFinish(success: Boolean, errorMsg: String?) {
        dismissLoadingDialog()
        if (success) {
            onLoginSuccess()
        }
    }

    /**
     * Handles the password path the same way onLoginByCodeFinish handles the code path.
     */
    override fun onLoginByAccountFinish(success: Boolean, errorMsg: String?) {
        dismissLoadingDialog()
        if (success) {
            onLoginSuccess()
        }
    }

    override fun showAgreementTip() {
        ToastUtil.show("请同意《用户协议》及《隐私政策》")
    }

    override fun showLoginLoading() {
        showLoadingDialog(false)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back key and ivBack both post CloseBlankPageEvent(false) before leaving, so listeners see a
        // cancelled login either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(CloseBlankPageEvent(false))
        }

        // Returns super's result, so the default key handling still runs after the event is
        // posted.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Delivered on the main thread because each branch drives the presenter or finishes the
     * activity. Code 1 toggles the mode, 2 forces SMS-code mode, 3 closes the screen, and any
     * other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StatusCode2) {
        if (event.statusCode == 1) {
            (presenter as AccountLoginContract.AccountLoginPresenter?)?.toggleLoginMode()
        }
        if (event.statusCode == 2) {
            (presenter as AccountLoginContract.AccountLoginPresenter?)?.switchToCodeLogin()
        }

        if (event.statusCode == 3) {
            finish()
        }
    }
}
