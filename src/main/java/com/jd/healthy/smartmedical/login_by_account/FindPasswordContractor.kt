/*
 * Pairs a view contract with a presenter that confirms a phone number by SMS code before a
 * password reset. The presenter reads the phone and code from the view and validates them locally.
 * It then calls LoginRepository and reports the outcome through the IVerifyCodeView callbacks,
 * giving each network observer the base presenter's mDisposable. startCountDownTimer runs a
 * separate countdown that pushes the remaining values to onVerifyCodeLeft.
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
import com.jd.healthy.smartmedical.login_by_account.di.DaggerLoginComponent

import io.reactivex.disposables.Disposable

import javax.inject.Inject

import kotlin.jvm.JvmField

class FindPasswordContractor {
    interface View : IVerifyCodeView {

        fun getPhoneNum(): String

        fun getVerifyCode(): String
    }

    class Presenter(view: View) : BaseActivityPresenter<View>(view) {

        /**
         * Fills loginRepository during construction. Every later repository call uses a safe call,
         * so a null repository means no request and no finish callback.
         */
        init {
            DaggerLoginComponent.builder()
                    .baseComponent(DaggerHelper.baseComponent())
                    .build()
                    .inject(this)
        }

        /**
         * Kept so that a restarted countdown can dispose the one already running.
         */
        private var countDownDisposable: Disposable? = null

        @JvmField
        @Inject
        var loginRepository: LoginRepository? = null

        /**
         * Checks run in a fixed order: blank phone, phone format, blank code, then network. The
         * first failure shows its toast and ends the call.
         */
        fun submit() {
            view()?.apply {
                val phoneNum = getPhoneNum()
                // Catching a blank phone before isMobile makes that case show the input prompt
                // rather than the not-valid message.
                if (phoneNum.isNullOrBlank()) {
                    view()?.toast(R.string.pls_input_valid_phone)
                    return
                }
                if (!phoneNum.isMobile()) {
                    toast(R.string.phone_num_not_valid)
                    return
                }
                val verifyCode = getVerifyCode()
                if (verifyCode.isBlank()) {
                    toast(R.string.pls_input_verify_code)
                    return
                }
                // When this returns false, submit ends without calling any verify-code callback.
                if (!checkNetwork(R.string.jd_health_network_error)) {
                    return
                }
                // The start callback fires before the request. onCheckVerifyCodeFinish then
                // follows with true from onNext, or with false from onErrorCompleted.
                onStartCheckVerifyCode()
                loginRepository?.checkMobileCode(phoneNum, verifyCode)
                        ?.subscribe(object : YzDefaultErrorHandlerObserver<BaseNoDataResponse>(mDisposable) {
                            override fun onErrorCompleted() {
                                view()?.onCheckVerifyCodeFinish(false)
                            }

                            override fun onNext(t: BaseNoDataResponse) {
                                view()?.onCheckVerifyCodeFinish(true)
                            }

                        })
            }
        }

        /**
         * Unlike submit, there is no blank check and no network check: the phone goes straight to
         * isMobile.
         */
        fun getVerifyCode() {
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
         * Reads the phone and code from the view again when navigating, instead of reusing the
         * values checked in submit.
         */
        fun gotoResetPassword() {
            view()?.apply {
                Navigater.gotoResetPassword(getPhoneNum(), getVerifyCode())
            }
        }

        /**
         * Disposing the previous subscription first means repeated calls leave only one countdown
         * feeding onVerifyCodeLeft.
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

    }
}
