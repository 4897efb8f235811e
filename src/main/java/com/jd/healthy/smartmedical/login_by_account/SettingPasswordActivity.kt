/*
 * Screen where the user sets a new password, run by PasswordContract.PasswordPresenter. It reads
 * the phone, verification code and is_init flag from the intent. The phone, code and both password
 * fields are exposed to the presenter through the PasswordView getters, and submit is left to the
 * presenter. The submit button tracks VisibilityUtils.allNotEmpty over both fields. After success
 * with isInit set, it finishes and calls UserManager.markPasswordSet. Otherwise it shows a success
 * panel and turns the submit button into an R.string.login_now action.
 */
package com.jd.healthy.smartmedical.login_by_account

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jd.heakthy.hncm.patient.password.PasswordContract
import com.jd.healthy.smartmedical.base.mvp.BaseMvpActivity
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.EventBusUtils
import com.jd.healthy.smartmedical.base.utils.VisibilityUtils
import com.jd.healthy.smartmedical.base.utils.ViewUtils
import com.jd.healthy.smartmedical.base.widget.ClearEditText
import com.jd.healthy.smartmedical.login_by_account.model.PasswordSetEvent
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

@Route(path = "/login/initPassword")
class SettingPasswordActivity : BaseMvpActivity(), PasswordContract.PasswordView {

    /**
     * Passed to the presenter's constructor; it also picks the success branch in
     * onSettingPasswordFinish.
     */
    private var isInit = false

    private var verifyCode = ""

    private var phoneNum = ""

    override fun createPresenter(): ViewPresenter<*>? {
        return buildPresenter()
    }

    fun buildPresenter(): PasswordContract.PasswordPresenter {
        return PasswordContract.PasswordPresenter(
            this, isInit
        )
    }

    override fun initExtras() {
        // Missing extras give false or empty strings. These fields are set before
        // super.initExtras() runs.
        isInit = intent?.getBooleanExtra("is_init", false)!!
        phoneNum = intent?.getStringExtra("phone_num") ?: ""
        verifyCode = intent?.getStringExtra("verify_code") ?: ""
        super.initExtras()
    }

    override fun initData(bundle: Bundle?) {
        setupExtras()
        ViewUtils.bindBackButton(findViewById(R.id.ivBack))

        ViewUtils.bindPasswordToggle(findViewById(R.id.ivNewPasswordVisibility)  as ImageView, findViewById(R.id.etNewPassword) as ClearEditText)
        ViewUtils.bindPasswordToggle(findViewById(R.id.ivPasswordVisibilityAgain)  as ImageView, findViewById(R.id.etNewPasswordAgain) as ClearEditText)
        // combineLatest reruns the check whenever either field changes, once both have emitted.
        // RxTextView.textChanges emits the current text on subscribe, so the button state is set
        // right away. The subscription goes to addDisposable.
        addDisposable(Observable.combineLatest(RxTextView.textChanges(findViewById(R.id.etNewPassword) as ClearEditText),
                RxTextView.textChanges(findViewById(R.id.etNewPasswordAgain) as ClearEditText),
            BiFunction { _: CharSequence, _: CharSequence -> VisibilityUtils.allNotEmpty(findViewById(R.id.etNewPassword)  as TextView, findViewById(R.id.etNewPasswordAgain)  as TextView) }
        ).subscribe{ ViewUtils.setEnabled(findViewById(R.id.tvSubmit), it) })
        findViewById<View>(R.id.tvSubmit).setOnClickListener {
            (presenter as PasswordContract.PasswordPresenter?)?.submit()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_login_pwd
    }

    override fun isNavigationBarEnabled(): Boolean {
        return true
    }

    override fun getPhone(): String {
        return phoneNum
    }

    /**
     * The verification code is returned through getVerifyCode, which is how the presenter reads
     * it.
     */
    override fun getVerifyCode(): String {
        return verifyCode
    }

    override fun getNewPassword(): String {
        return ViewUtils.getText(findViewById(R.id.etNewPassword))
    }

    override fun getConfirmPassword(): String {
        return ViewUtils.getText(findViewById(R.id.etNewPasswordAgain))
    }

    override fun onSettingPasswordFinish(success: Boolean, msg: String?) {
        dismissLoadingDialog()
        if (success) {
            toast(R.string.pwd_setting_success)
            if (isInit) {
                // Marks the password as set and posts PasswordSetEvent after finish(); the calls still
                // run because finish() does not return early.
                finish()
                UserManager.markPasswordSet()
                EventBusUtils.post(PasswordSetEvent())
            } else {
                // The form is swapped for the success view, and the button is enabled for its new
                // role.
                ViewUtils.hideLayout(findViewById(R.id.llSettingPwd))
                ViewUtils.showView(findViewById(R.id.tvSettingSuccess))
                ViewUtils.setButtonEnabled(findViewById(R.id.tvSubmit))
                findViewById<TextView>(R.id.tvSubmit).setText(R.string.login_now)
                // The listener is replaced: the next tap posts PasswordSetEvent, asks the
                // presenter to go back and closes the screen instead of submitting again.
                findViewById<View>(R.id.tvSubmit).setOnClickListener {
                    EventBusUtils.post(PasswordSetEvent())
                    (presenter as PasswordContract.PasswordPresenter?)?.goBack()
                    finish()
                }
            }
        } else {
            // A null msg falls back to a fixed failure text.
            toastOnUiThread(msg ?: "密码设置失败")
        }
    }

    override fun showLoading() {
        showLoadingDialog(false)
    }
}
