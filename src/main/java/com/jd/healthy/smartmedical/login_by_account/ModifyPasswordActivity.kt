/*
 * Shows a change-password form with old, new and confirm fields, each paired with a visibility
 * toggle. The submit button is enabled only while all three fields hold text. Taps go to
 * PasswordModifyContract.PasswordModifyPresenter, which reads the values through the getter
 * overrides and reports back through showLoading and onModifyPasswordFinish.
 */
package com.jd.healthy.smartmedical.login_by_account

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jakewharton.rxbinding2.widget.textChanges
import com.jd.healthy.smartmedical.base.mvp.BaseMvpActivity
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.VisibilityUtils
import com.jd.healthy.smartmedical.base.utils.bindPasswordVisibility
import com.jd.healthy.smartmedical.base.utils.setBackNavigation
import com.jd.healthy.smartmedical.base.utils.setEnabledWithAlpha
import com.jd.healthy.smartmedical.base.utils.text
import io.reactivex.Observable
import io.reactivex.functions.Function3
import kotlinx.android.synthetic.main.activity_modify_pwd.*

@Route(path = "/login/modifyPassword")
class ModifyPasswordActivity : BaseMvpActivity(), PasswordModifyContract.PasswordModifyView {

    override fun getLayoutId() = R.layout.activity_modify_pwd

    override fun isNavigationBarEnabled() = true

    override fun createPresenter(): ViewPresenter<*>? {
        return createModifyPasswordPresenter()
    }

    fun createModifyPasswordPresenter(): PasswordModifyContract.PasswordModifyPresenter? {
        return PasswordModifyContract.PasswordModifyPresenter(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        ivBack.setBackNavigation()

        ivNewPasswordVisibility.bindPasswordVisibility(etNewPassword)
        ivPasswordVisibilityAgain.bindPasswordVisibility(etNewPasswordAgain)
        ivOldPasswordVisibility.bindPasswordVisibility(etOldPassword)

        // combineLatest waits until all three textChanges streams emit, which RxBinding does on
        // subscribe, then re-checks every field on each keystroke. For example, filling in the old
        // and new passwords but not the confirmation keeps tvSubmit disabled.
        addDisposable(Observable.combineLatest(
            etNewPassword.textChanges(),
            etNewPasswordAgain.textChanges(),
            etOldPassword.textChanges(),
            Function3<CharSequence, CharSequence, CharSequence, Boolean> { _, _, _ ->
                VisibilityUtils.allNotEmpty(etNewPassword, etNewPasswordAgain, etOldPassword)
            }
        ).subscribe { enabled ->
            tvSubmit.setEnabledWithAlpha(enabled)
        })

        tvSubmit.setOnClickListener {
            (presenter as PasswordModifyContract.PasswordModifyPresenter?)?.submitPasswordChange()
        }

        // The find-password link hands off to the presenter's closeAndExit instead of opening a
        // page here.
        tvFindPwd.setOnClickListener {
            (presenter as PasswordModifyContract.PasswordModifyPresenter?)?.closeAndExit()
        }
    }

    override fun getNewPassword(): String {
        return etNewPassword.text()
    }

    override fun getConfirmPassword(): String {
        return etNewPasswordAgain.text()
    }

    override fun getOldPassword(): String {
        return etOldPassword.text()
    }

    override fun showLoading() {
        showLoadingDialog(false)
    }

    // Dismisses the dialog from showLoading on either result. Success toasts and closes the
    // screen; failure keeps it open and toasts errorMsg, or a fixed fallback text when errorMsg is
    // null.
    override fun onModifyPasswordFinish(success: Boolean, errorMsg: String?) {
        dismissLoadingDialog()
        if (success) {
            toast(R.string.pwd_setting_success)
            finish()
        } else {
            toastOnUiThread(errorMsg ?: "修改密码失败")
        }
    }
}
