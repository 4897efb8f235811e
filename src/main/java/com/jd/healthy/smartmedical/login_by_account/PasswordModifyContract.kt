/*
 * Defines the change-password contract. The view supplies old, new and confirmed passwords, and
 * the presenter validates them locally before calling the injected LoginRepository. Validation is
 * a fixed chain of checks; each one shows its own toast and stops at the first failure, with the
 * network check last. Results come back to the view through onModifyPasswordFinish.
 */
package com.jd.healthy.smartmedical.login_by_account

import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse
import com.jd.healthy.smartmedical.base.mvp.MvpActivityView
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.ValidatorUtils
import com.jd.healthy.smartmedical.base.utils.VisibilityUtils
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.common.api.ApiObserver
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository
import com.jd.healthy.smartmedical.login_by_account.di.DaggerLoginComponent
import javax.inject.Inject

class PasswordModifyContract {

    /**
     * 修改密码View接口
     */
    interface PasswordModifyView : MvpActivityView {
        fun getNewPassword(): String
        fun getConfirmPassword(): String
        fun getOldPassword(): String

        fun showLoading()
        fun onModifyPasswordFinish(success: Boolean, msg: String? = null)
    }

    /**
     * 修改密码Presenter
     * 处理修改密码业务逻辑
     */
    class PasswordModifyPresenter(view: PasswordModifyView) : ViewPresenter<PasswordModifyView>(view) {
        @JvmField
        @Inject
        var repository: LoginRepository? = null

        init {
            DaggerLoginComponent.builder().networkModule(NetworkManager.getClient()).build().inject(this)
        }

        /**
         * 提交修改密码
         * 包含表单验证和网络请求
         */
        fun submitPasswordChange() {
            // Validation reads the fields separately from the request below; with no view attached
            // it returns false and nothing is sent.
            if (!validatePasswordForm()) return

            view()?.run {
                val newPassword = getNewPassword()
                // Only the new password is checked locally; the old password has no local check
                // and is sent as entered.
                val oldPassword = getOldPassword()

                // Both outcomes end in onModifyPasswordFinish, so the loading shown here can be
                // cleared there.
                showLoading()
                repository?.modifyPassword(oldPassword, newPassword)
                    ?.subscribe(object : ApiObserver<BaseNoDataResponse>(mDisposable) {
                        override fun onNext(t: BaseNoDataResponse) {
                            view()?.onModifyPasswordFinish(true)
                        }

                        override fun onErrorCompleted() {
                            view()?.onModifyPasswordFinish(false)
                        }
                    })
            }
        }

        /**
         * 表单验证逻辑
         * @return 是否验证通过
         */
        private fun validatePasswordForm(): Boolean {
            view()?.run {
                val newPassword = getNewPassword()
                val confirmPassword = getConfirmPassword()

                // 验证空值
                if (VisibilityUtils.allBlank(newPassword, confirmPassword)) {
                    toast(R.string.pls_input_valid_pwd)
                    return false
                }

                // 验证密码一致性
                if (!VisibilityUtils.allEqual(newPassword, confirmPassword)) {
                    toast(R.string.pwd_not_same)
                    return false
                }

                // 验证密码格式
                if (!ValidatorUtils.isValidPassword(newPassword)) {
                    toast(R.string.pwd_format_wrong)
                    return false
                }

                // 验证网络连接
                return checkNetwork(R.string.jd_health_network_error)
            }
            return false
        }

        /**
         * 打开忘记密码页面并关闭当前页面
         */
        fun closeAndExit() {
            // The forget-password page opens before the current activity finishes; if no activity
            // is available, only the navigation happens.
            AppRouter.openForgetPassword()
            view()?.getMvpActivity()?.finish()
        }
    }
}
