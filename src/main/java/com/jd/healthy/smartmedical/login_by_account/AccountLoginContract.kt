/*
 * Defines the MVP contract for the account login screen. The view exposes form values and UI
 * callbacks, and the presenter reads those values, calls the injected LoginRepository and reports
 * results back. One flag, isPasswordLogin, decides whether submitLogin uses password or SMS-code
 * login. Successful logins save the user through UserManager before the view is told, and the SMS
 * countdown subscription is kept until it is replaced or the presenter detaches.
 */
package com.jd.healthy.smartmedical.login_by_account

import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse
import com.jd.healthy.smartmedical.base.mvp.ViewPresenter
import com.jd.healthy.smartmedical.base.utils.RxTimerUtils
import com.jd.healthy.smartmedical.base.utils.ValidatorUtils
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.common.api.ApiObserver
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo
import com.jd.healthy.smartmedical.login_by_account.di.DaggerLoginComponent
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * 登录页MVP
 */
class AccountLoginContract {

    /**
     * 登录页View
     */
    interface AccountLoginView : VerifyCodeView {
        /**
         * submitLogin checks this first; when it returns false no request is sent and only
         * showAgreementTip is called.
         */
        fun isAgreementChecked(): Boolean
        fun showAgreementTip()
        fun showLoginLoading()
        fun showPasswordLoginMode()
        fun showCodeLoginMode()
        fun onLoginByCodeFinish(success: Boolean, msg: String? = null)
        fun onLoginByAccountFinish(success: Boolean, msg: String? = null)

        fun getPhone(): String
        fun getSmsCode(): String
        fun getAccount(): String
        fun getPassword(): String
    }

    /**
     * 登录Presenter
     * 负责处理登录业务逻辑、状态管理
     */
    open class AccountLoginPresenter(view: AccountLoginView) : ViewPresenter<AccountLoginView>(view) {
        /**
         * Set by the Dagger component in init; every call site uses ?., so a null repository means
         * the request is skipped silently.
         */
        @JvmField
        @Inject
        var repository: LoginRepository? = null

        /**
         * Starts false, so a new presenter submits through SMS-code login until toggleLoginMode
         * flips it.
         */
        private var isPasswordLogin = false
        private var countdownDisposable: Disposable? = null

        init {
            DaggerLoginComponent.builder().networkModule(NetworkManager.getClient()).build().inject(this)
        }

        // ==================== 登录相关业务逻辑 ====================

        /**
         * 执行登录操作
         */
        fun submitLogin() {
            view()?.run {
                // The return exits submitLogin itself because run is inline, so with the agreement
                // unchecked neither login path runs.
                if (!isAgreementChecked()) {
                    showAgreementTip()
                    return
                }
                if (isPasswordLogin) performAccountLogin() else performCodeLogin()
            }
        }

        /**
         * 请求获取验证码
         */
        fun requestSmsCode() {
            view()?.run {
                val phone = getPhone()
                if (!ValidatorUtils.isPhoneNumber(phone)) {
                    toast(R.string.phone_num_not_valid)
                    return
                }

                // The view is told the request has started before the network call is subscribed,
                // and both outcomes below report through onGetVerifyCodeFinish.
                onStartGetVerifyCode()
                repository?.getMobileCode(phone)
                    ?.subscribe(object : ApiObserver<BaseNoDataResponse>(mDisposable) {
                        override fun onNext(t: BaseNoDataResponse) {
                            // view() is looked up again here because the response may come after
                            // the view is detached, and then the result is dropped.
                            view()?.onGetVerifyCodeFinish(true)
                        }

                        override fun onErrorCompleted() {
                            view()?.onGetVerifyCodeFinish(false)
                        }
                    })
            }
        }

        /**
         * 执行账号密码登录
         */
        private fun performAccountLogin() {
            view()?.run {
                val account = getAccount()
                val password = getPassword()

                showLoginLoading()
                repository?.loginByAccount(account, password)?.subscribe(object : ApiObserver<UserInfo>(mDisposable) {
                    override fun onNext(t: UserInfo) {
                        // The user is saved before the view hears of success, so the view's next
                        // step can already read the stored user.
                        UserManager.saveUser(t)
                        view()?.onLoginByAccountFinish(true)
                    }

                    override fun onErrorCompleted() {
                        view()?.onLoginByAccountFinish(false)
                    }

                })
            }
        }

        /**
         * 执行验证码登录
         */
        private fun performCodeLogin() {
            view()?.run {
                val phone = getPhone()
                val smsCode = getSmsCode()

                showLoginLoading()
                repository?.loginByCode(phone, smsCode)?.subscribe(object : ApiObserver<UserInfo>(mDisposable) {
                    override fun onNext(t: UserInfo) {
                        UserManager.saveUser(t)
                        view()?.onLoginByCodeFinish(true)
                    }

                    override fun onErrorCompleted() {
                        view()?.onLoginByCodeFinish(false)
                    }

                })
            }
        }

        /**
         * 切换登录模式
         */
        fun toggleLoginMode() {
            // Flips the mode and shows the matching layout; from the initial false it becomes true
            // and showPasswordLoginMode is called.
            isPasswordLogin = !isPasswordLogin
            if (isPasswordLogin) view()?.showPasswordLoginMode() else view()?.showCodeLoginMode()
        }

        /**
         * 切换到验证码登录模式
         */
        fun switchToCodeLogin() {
            // Setting true first means the toggle always lands on false, so this shows code login
            // whatever the current mode is.
            isPasswordLogin = true
            toggleLoginMode()
        }

        /**
         * 打开忘记密码页面
         */
        fun openForgetPassword() {
            AppRouter.openForgetPassword()
        }

        /**
         * 打开用户协议
         */
        fun openUserAgreement() {
            AppRouter.openWeb(AgreementLinks.agreementOne)
        }

        /**
         * 打开隐私协议
         */
        fun openPrivacyPolicy() {
            AppRouter.openWeb(AgreementLinks.agreementFour)
        }

        // ==================== 验证码相关业务逻辑 ====================

        /**
         * 开启验证码倒计时
         */
        fun startSmsCountdown() {
            // Disposing the previous countdown first keeps only one timer sending ticks to the
            // view when this is called again.
            countdownDisposable?.dispose()
            countdownDisposable = RxTimerUtils.countdown(Const.VERIFY_CODE_COUNT_DOWN_TIMER).subscribe { integer ->
                view()?.onCountdown(integer)
            }
        }

        override fun onDetach() {
            // The countdown is not handed to mDisposable, so it is disposed here before the base
            // class detaches.
            countdownDisposable?.dispose()
            super.onDetach()
        }
    }

    companion object {
        /**
         * Kept in the companion object, so these values are shared by all instances in the process
         * and start as empty strings.
         */
        var savedAccount: String = ""
        var savedPhone: String = ""
    }

}
