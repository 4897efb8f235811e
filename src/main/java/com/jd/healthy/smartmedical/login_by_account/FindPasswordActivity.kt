/*
 * Runs the forgot-password screen, where the user enters a phone number, asks for a verification
 * code and submits it for checking. Text-change streams keep the submit button's enabled state and
 * the send-code button's visibility in step with the two fields. Clicks go to the presenter, and
 * the LoginView callbacks below take its results and update the screen. A successful code request
 * starts the countdown, and a successful check calls login and then closes the screen.
 */
package com.jd.healthy.smartmedical.login_by_account

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.widget.textChanges
import com.jd.healthy.smartmedical.base.mvp.BaseMvpActivity
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.base.utils.VisibilityUtils
import com.jd.healthy.smartmedical.base.utils.ViewUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_find_pwd.*

@Route(path = "/login/forgetPassword")
class FindPasswordActivity : BaseMvpActivity(), LoginContract.LoginView {
    private var submitStateDisposable: Disposable? = null
    private var countdownDisposable: Disposable? = null
    override fun isNavigationBarEnabled(): Boolean {
        return true
    }
    override fun getLayoutId(): Int = R.layout.activity_find_pwd

    override fun createPresenter(): LoginContract.LoginPresenter {
        return LoginContract.LoginPresenter(this)
    }

    override fun initData(bundle: Bundle?) {
        ViewUtils.initBackButton(ivBack)

        // Any earlier subscription is disposed first, so a repeated initData call leaves only one
        // subscription driving the button.
        submitStateDisposable?.dispose()
        // textChanges emits the current text when subscribed, so combineLatest fires at once and
        // the button starts disabled while either field is empty. The combiner ignores its
        // arguments and reads both views again.
        submitStateDisposable = io.reactivex.Observable.combineLatest(
                etPhoneNum.textChanges(),
                etVerifyCode.textChanges(),
                BiFunction<CharSequence, CharSequence, Boolean> { _, _ ->
                    // 手机号和验证码非空
                    VisibilityUtils.allNotEmpty(etPhoneNum, etVerifyCode)
                })
                .subscribe { enabled -> ViewUtils.setEnabledWithAlpha(tvSubmit, enabled) }
        addDisposable(submitStateDisposable)

        // The send-code button shows only while the phone field has text, so clearing the number
        // hides it.
        countdownDisposable = etPhoneNum.textChanges().map { ViewUtils.isTextNotEmpty(etPhoneNum) }.subscribe({ show -> ViewUtils.setVisible(tvVerifyCodeCountDownTimer, show) })
        addDisposable(countdownDisposable)

        tvSubmit.setOnClickListener {
            (presenter as LoginContract.LoginPresenter?)?.checkVerifyCode()
        }

        tvVerifyCodeCountDownTimer.setOnClickListener {
            (presenter as LoginContract.LoginPresenter?)?.requestVerifyCode()
        }
    }

    override fun showLoading() {
        showLoadingDialog(false)
    }

    override fun getPhone(): String {
        return ViewUtils.getText(etPhoneNum)
    }

    override fun getVerifyCode(): String {
        return ViewUtils.getText(etVerifyCode)
    }

    // The button is hidden while a request is pending, so it can't be tapped twice.
    override fun onStartGetVerifyCode() {
        ViewUtils.setVisible(tvVerifyCodeCountDownTimer, false)
    }

    override fun onGetVerifyCodeFinish(success: Boolean, errorInfo: String?) {
        dismissLoadingDialog()
        if (success) {
            ToastUtil.showResource(R.string.verify_code_send_success)
            (presenter as LoginContract.LoginPresenter?)?.startCountdown()
        } else {
            // On failure the button is shown again so the user can retry.
            ViewUtils.setVisible(tvVerifyCodeCountDownTimer, true)
        }
    }

    override fun onCheckVerifyCodeFinish(success: Boolean, errorInfo: String?) {
        dismissLoadingDialog()
        if (success) {
            (presenter as LoginContract.LoginPresenter?)?.login()
            finish()
        } else {
            ToastUtil.showResource(R.string.verify_code_wrong)
        }
    }

    // For example, second = 30 hides the button and writes 30 into its text, while second = 0
    // shows it again labelled with send_again.
    override fun onCountdown(second: Int) {
        ViewUtils.setVisible(tvVerifyCodeCountDownTimer, second <= 0)

        if (second <= 0) {
            tvVerifyCodeCountDownTimer.setText(R.string.send_again)
        } else{
            tvVerifyCodeCountDownTimer.text = String.format(getString(R.string.code_timer_left), second)
        }

    }

}
