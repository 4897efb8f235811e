/*
 * Sets a new password, either for first-time setup or as a reset by phone and verification code,
 * using a presenter that reads the form values from the view. submit chooses the path by initMode.
 * Each path validates the form, shows loading, calls LoginRepository and reports the outcome
 * through onSettingPasswordFinish. The repository is injected in the presenter's init block, so it
 * is in place before any submit.
 */
package com.jd.heakthy.hncm.patient.password

import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse
import com.jd.healthy.smartmedical.base.mvp.MvpActivityView
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.Tracker
import com.jd.healthy.smartmedical.base.utils.ValidatorUtils
import com.jd.healthy.smartmedical.base.utils.VisibilityUtils
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.common.api.ApiObserver
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.jd.healthy.smartmedical.login_by_account.R
import com.jd.healthy.smartmedical.login_by_account.UserManager
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository
import com.jd.healthy.smartmedical.login_by_account.di.DaggerLoginComponent
import javax.inject.Inject

class PasswordContract {

    /**
     * The view supplies the form values; getVerifyCode returns the verification code used for
     * reset.
     */
    interface PasswordView : MvpActivityView {

        fun getNewPassword(): String

        /**
         * message defaults to null, and neither submit path here passes one, so success alone
         * tells the view which outcome it got.
         */
        fun onSettingPasswordFinish(success: Boolean, message: String? = null)

        fun getConfirmPassword(): String

        fun getVerifyCode(): String

        fun showLoading()

        fun getPhone(): String
    }

    class PasswordPresenter(view: PasswordView, private val initMode: Boolean) : ViewPresenter<PasswordView>(view) {
        @JvmField
        @Inject
        var loginRepository: LoginRepository? = null

        /**
         * Runs during construction, so loginRepository is filled in before any submit call can use
         * it.
         */
        init {
            DaggerLoginComponent.builder()
                    .networkModule(NetworkManager.getClient())
                    .build().inject(this)
        }

        fun submit() {
            if (initMode) {
                submitInitPassword()
            } else {
                submitResetPassword()
            }
        }

        private fun submitInitPassword() {
            if (!validateInput()) return
            view()?.run {
                val pwd = getNewPassword()
                showLoading()
                // The observer is built with the presenter's mDisposable. onNext reports success
                // and onErrorCompleted reports failure.
                loginRepository?.initPassword(pwd)?.subscribe(object : ApiObserver<BaseNoDataResponse>(mDisposable) {
                    override fun onNext(t: BaseNoDataResponse) {
                        view()?.onSettingPasswordFinish(true)
                    }

                    override fun onErrorCompleted() {
                        view()?.onSettingPasswordFinish(false)
                    }

                })
            }
        }

        private fun submitResetPassword() {
            if (!validateInput()) return
            view()?.run {
                val pwd = getNewPassword()
                val phone = getPhone()
                val code = getVerifyCode()
                showLoading()
                loginRepository?.resetPassword(phone, code, pwd)?.subscribe(object : ApiObserver<BaseNoDataResponse>(mDisposable) {
                    override fun onNext(t: BaseNoDataResponse) {
                        // The user's pin is read and reported before clearUser runs; reversing
                        // these steps would leave nothing to report. The stored user is cleared
                        // before the view is told of success.
                        UserManager.getUser()?.pin?.let {
                            Tracker.getInstance().report(view()?.getMvpActivity()?.applicationContext, it)
                        }
                        UserManager.clearUser()
                        view()?.onSettingPasswordFinish(true)
                    }

                    override fun onErrorCompleted() {
                        view()?.onSettingPasswordFinish(false)
                    }
                })
            }
        }

        fun goBack() {
            AppRouter.openLogin()
        }

        /**
         * Checks run in order and stop at the first failure with a toast: blank fields, mismatch,
         * password format, then network. For example, new "abc1" and confirm "abc2" fail the
         * equality check, so the format rule is never tested. A missing view also yields false.
         */
        private fun validateInput(): Boolean {
            view()?.run {
                val newPwd = getNewPassword()
                val confirmPwd = getConfirmPassword()
                if (VisibilityUtils.allBlank(newPwd, confirmPwd)) {

                    toast(R.string.pls_input_valid_pwd)

                    return false
                }

                if (!VisibilityUtils.allEqual(newPwd, confirmPwd)) {

                    toast(R.string.pwd_not_same)

                    return false
                }

                if (!ValidatorUtils.isValidPassword(newPwd)) {

                    toast(R.string.pwd_format_wrong)

                    return false
                }

                if (!checkNetwork(R.string.jd_health_network_error)) return false
            } ?: return false

            return true
        }
    }
}
