/*
 * Couples a login view contract with a presenter that logs in either by account and password or by
 * phone and SMS code. The presenter keeps a mode flag, which toggleLoginType flips and which
 * login() reads after checking the privacy box. Each login path calls LoginRepository, stores the
 * returned UserInfo through LoginSession.login and then reports to the view. The protocol and
 * policy addresses sit in mutable companion fields, and onDetach stops the countdown before the
 * base cleanup runs.
 */
package com.jd.healthy.smartmedical.login_by_account

import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse
import com.jd.healthy.smartmedical.base.mvp.BaseActivityPresenter
import com.jd.healthy.smartmedical.base.utils.RxHelper
import com.jd.healthy.smartmedical.base.utils.isMobile
import com.jd.healthy.smartmedical.common.Navigater
import com.jd.healthy.smartmedical.common.api.YzDefaultErrorHandlerObserver
import com.jd.healthy.smartmedical.jddoctor.network.DaggerHelper
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo
import com.jd.healthy.smartmedical.login_by_account.di.DaggerLoginComponent

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlin.jvm.JvmField

class LoginContractor {
    interface View : IVerifyCodeView {

        fun getAccount(): String

        fun getPwd(): String

        fun getPhoneNum(): String

        fun getVerifyCode(): String

        fun onStartLogin()

        fun onLoginByAccountFinish(success: Boolean, errInfo: String? = null)

        fun onLoginByCodeFinish(success: Boolean, errInfo: String? = null)

        fun onSwitchToLoginByVerifyCode()

        fun onSwitchToLoginByAccount()

        fun isPrivacyChecked(): Boolean

        fun onPrivacyNotChecked()
    }

    companion object {
        /**
         * Shared by all presenters. The goto methods read whatever value the field holds at the
         * moment they are called.
         */
        var userProtocol: String = ""
        var privacyPolicy: String = ""
    }

    @Suppress("PropertyName")
    open class Presenter(view: View) : BaseActivityPresenter<View>(view) {

        init {
            DaggerLoginComponent.builder()
                    .baseComponent(DaggerHelper.baseComponent())
                    .build()
                    .inject(this)
        }

        private var countDownDisposable: Disposable? = null

        /**
         * Starts false, so a new presenter logs in by verify code until toggleLoginType flips it.
         */
        private var isLoginByAccount = false

        @JvmField
        @Inject
        var loginRepository: LoginRepository? = null

        /**
         * The privacy check comes first: if it fails, only onPrivacyNotChecked runs and no request
         * is sent.
         */
        fun login() {
            view()?.apply {
                if (!isPrivacyChecked()) {
                    onPrivacyNotChecked()
                    return
                }
                if (isLoginByAccount)
                    loginByAccount()
                else {
                    loginByCode()
                }
            }
        }

        /**
         * The same flow as the find-password presenter's getVerifyCode: format check, start
         * callback, request, then a finish callback with true or false.
         */
        fun fetchVerifyCode() {
            view()?.apply {
                val phoneNum = getPhoneNum()
                if (!phoneNum.isMobile()) {
                    toast(R.string.phone_num_not_valid)
                    return
                }
                onStartGetVerifyCode()
                loginRepository?.getMobileCode(phoneNum)
                        ?.subscribe(object : YzDefaultErrorHandlerObserver<BaseNoDataResponse>(mDisposable) {
                            override fun onErrorCompleted() {
                                view()?.onGetVerifyCodeFinish(false)
                            }

                            override fun onNext(t: BaseNoDataResponse) {
                                view()?.onGetVerifyCodeFinish(true)
                            }

                        })
            }
        }

        /**
         * The account and password go to the repository without any check in this presenter.
         * onStartLogin fires before the request.
         */
        private fun loginByAccount() {
            view()?.apply {
                val account = getAccount()
                val pwd = getPwd()
                onStartLogin()
                loginRepository?.loginByAccount(account, pwd)
                        ?.subscribe(object : YzDefaultErrorHandlerObserver<UserInfo>(mDisposable) {
                            override fun onErrorCompleted() {
                                view()?.onLoginByAccountFinish(false)
                            }

                            override fun onNext(t: UserInfo) {
                                // The session is updated before the view hears of success, so it
                                // already holds t when the view's callback runs.
                                LoginSession.login(t)
                                view()?.onLoginByAccountFinish(true)
                            }

                        })
            }
        }

        /**
         * The phone and code are not validated here, unlike in fetchVerifyCode. The result arrives
         * through onLoginByCodeFinish.
         */
        private fun loginByCode() {
            view()?.apply {
                val phoneNum = getPhoneNum()
                val verifyCode = getVerifyCode()
                onStartLogin()
                loginRepository
                        ?.loginByCode(phoneNum, verifyCode)
                        ?.subscribe(object : YzDefaultErrorHandlerObserver<UserInfo>(mDisposable) {
                            override fun onErrorCompleted() {
                                view()?.onLoginByCodeFinish(false)
                            }

                            override fun onNext(t: UserInfo) {
                                LoginSession.login(t)
                                view()?.onLoginByCodeFinish(true)
                            }

                        })
            }

        }

        /**
         * Flips the mode and tells the view which mode is now active. For example, going from
         * false to true calls onSwitchToLoginByAccount.
         */
        fun toggleLoginType() {
            isLoginByAccount = !isLoginByAccount
            if (isLoginByAccount)
                view()?.onSwitchToLoginByAccount()
            else
                view()?.onSwitchToLoginByVerifyCode()
        }

        /**
         * Setting the flag to true and then toggling always lands on verify-code mode and fires
         * onSwitchToLoginByVerifyCode, whatever the previous mode was.
         */
        fun gotoLoginByCode() {
            isLoginByAccount = true
            toggleLoginType()
        }

        fun forgetPassword() {
            Navigater.gotoForgetPassword()
        }

        fun gotoInitPassword() {
            Navigater.gotoInitPassword()
        }

        fun gotoUserProtocol() {
            Navigater.gotoWebView(userProtocol)
        }

        fun gotoPrivicyProtocol() {
            Navigater.gotoWebView(privacyPolicy)
        }

        /**
         * Disposes any running countdown before starting a new one, so only one subscription feeds
         * onVerifyCodeLeft.
         */
        fun startCountDownTimer() {
            countDownDisposable?.dispose()
            countDownDisposable = RxHelper.countDownBySecond(
                    Const.VERIFY_CODE_COUNT_DOWN_TIMER
            )
                    .subscribe {
                        view()?.onVerifyCodeLeft(it)
                    }
        }

        /**
         * Disposes the countdown so it stops sending ticks toward the view after detach. The base
         * cleanup runs after that.
         */
        override fun onDetach() {
            countDownDisposable?.dispose()
            super.onDetach()
        }

        fun togglePrivacyCheckStatus() {

        }
    }
}
