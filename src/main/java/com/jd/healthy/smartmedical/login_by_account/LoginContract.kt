/*
 * Drives a phone-number login screen. The presenter reads the phone and code from a LoginView,
 * checks them locally, calls LoginRepository, and reports each outcome back through VerifyCodeView
 * callbacks. Network calls subscribe through ApiObserver with the shared mDisposable. Each
 * callback looks up view() again, so a view that is gone is skipped. The countdown keeps its own
 * disposable, separate from those calls.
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
import com.jd.healthy.smartmedical.login_by_account.di.DaggerLoginComponent
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class LoginContract {

    class LoginPresenter(view: LoginView) : ViewPresenter<LoginView>(view) {

        @JvmField
        @Inject
        var repository: LoginRepository? = null
        private var countdownDisposable: Disposable? = null

        init {
            DaggerLoginComponent.builder().networkModule(NetworkManager.getClient()).build().inject(this)
        }

        fun requestVerifyCode() {
            val view = view() ?: return
            val phone = view.getPhone()
            if (!ValidatorUtils.isPhoneNumber(phone)) {
                view.toast(R.string.phone_num_not_valid)
                return
            }
            // The view is told the request has started before it is sent. The result then arrives
            // as onGetVerifyCodeFinish(true) on onNext, or (false) on onErrorCompleted.
            view.onStartGetVerifyCode()
            repository?.getMobileCode(phone)?.subscribe(object : ApiObserver<BaseNoDataResponse>(mDisposable) {
                override fun onNext(t: BaseNoDataResponse) {
                    view()?.onGetVerifyCodeFinish(true)
                }

                override fun onErrorCompleted() {
                    view()?.onGetVerifyCodeFinish(false)
                }
            })
        }

        fun startCountdown() {
            // Disposing the previous timer first stops a second call from running two countdowns
            // that both feed onCountdown.
            countdownDisposable?.dispose()
            countdownDisposable = RxTimerUtils.countdown(Const.VERIFY_CODE_COUNT_DOWN_TIMER).subscribe {
                view()?.onCountdown(it)
            }
        }

        fun checkVerifyCode() {
            val view = view() ?: return
            val phone = view.getPhone()
            // Blank is checked before format, so an empty field gets its own prompt instead of the
            // invalid-number toast.
            if (phone.isBlank()) {
                view()?.toast(R.string.pls_input_valid_phone)
                return
            }
            if (!ValidatorUtils.isPhoneNumber(phone)) {
                view.toast(R.string.phone_num_not_valid)
                return
            }
            val verifyCode = view.getVerifyCode()
            if (verifyCode.isBlank()) {
                view.toast(R.string.pls_input_verify_code)
                return
            }
            // When checkNetwork is false the method stops here, so showLoading runs only after
            // every check has passed.
            if (!view.checkNetwork(R.string.jd_health_network_error)) return
            view.showLoading()
            repository?.checkMobileCode(phone, verifyCode)?.subscribe(object: ApiObserver<BaseNoDataResponse>(mDisposable){
                override fun onNext(t: BaseNoDataResponse) {
                    view()?.onCheckVerifyCodeFinish(true)
                }
                override fun onErrorCompleted() {
                    view()?.onCheckVerifyCodeFinish(false)
                }
            })
        }

        fun login() {
            val view = view() ?: return
            val phone = view.getPhone()
            val verifyCode = view.getVerifyCode()
            // No validation or request happens here; the phone and code as entered go straight to
            // AppRouter.openInitPassword.
            AppRouter.openInitPassword(phone, verifyCode)
        }

    }

    interface LoginView : VerifyCodeView {
        fun getPhone(): String
        fun getVerifyCode(): String
    }

}
