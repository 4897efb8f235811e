/*
 * Holds a screen's View contract and a Presenter for it. The Presenter's init injects both
 * repositories through a Dagger component built on the network client. logout shows a loading
 * dialog and subscribes to the logout request. It treats success, and also the four token-error
 * codes, as a finished logout that clears the stored user, while any other error reports failure
 * with its message. Most goto methods pass a url, built from ApiConst.DOMAIN or AgreementUrls, to
 * AppRouter.openWebOrLogin together with the login state read at call time. gotoMyInspect first
 * asks the server whether that entry is switched on.
 */
package com.jd.heakthy.hncm.patient.ui.mine

import com.jd.heakthy.hncm.patient.AgreementUrls
import com.jd.heakthy.hncm.patient.api.ApiConst
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent
import com.jd.heakthy.hncm.patient.api.MainRepository
import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse
import com.jd.healthy.smartmedical.base.mvp.DisposablePresenter
import com.jd.healthy.smartmedical.base.mvp.MvpView
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.base.utils.Tracker
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.common.api.ApiObserver
import com.jd.healthy.smartmedical.common.api.StatusCode
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager
import com.jd.healthy.smartmedical.login_by_account.UserManager
import com.jd.healthy.smartmedical.login_by_account.api.LoginRepository
import javax.inject.Inject

object MineContractor {

    /**
     * errorMessage defaults to null, so success callers pass only true.
     */
    interface View : MvpView {
        fun onLogoutFinish(logoutSuccess: Boolean, errorMessage: String? = null)
    }

    class Presenter(view: View) : DisposablePresenter<View>(view) {
        @JvmField
        @Inject
        var mainRepository: MainRepository? = null
        @JvmField
        @Inject
        var loginRepository: LoginRepository? = null

        /**
         * Injection happens during construction, so the repositories are set before any method
         * below can be called.
         */
        init {
            DaggerAppComponent.builder()
                    .baseComponent(NetworkManager.getClient())
                    .build()
                    .inject(this)
        }

        /**
         * 退出登录
         */
        fun logout() {
            // If the view is already gone, the method returns before showing the dialog or sending
            // the request. with makes the View the receiver for the dialog call.
            with(view() ?: return) {
                showLoadingDialog(false)
                loginRepository?.logout()?.subscribe(object : ApiObserver<BaseNoDataResponse>(mDisposable) {
                    // The callbacks call view() again instead of reusing the outer receiver, so a
                    // view that has gone away since subscribing is skipped.
                    override fun onNext(t: BaseNoDataResponse) {
                        //埋点 退出登录
                        UserManager.getUser()?.pin?.let { pin ->
                            Tracker.getInstance().report(view()?.context(), pin)
                        }
                        // The user is cleared only after the pin is read for the tracking report,
                        // because reading it afterwards would find no user.
                        UserManager.clearUser()
                        view()?.dismissLoadingDialog()
                        view()?.onLogoutFinish(true)
                    }

                    // These four token codes mean the session is already unusable, so they follow
                    // the same steps as success and return true. Any other code goes to the base
                    // handler.
                    override fun onErrorHandler(errorCode: String, errorMsg: String): Boolean {
                        if (errorCode == StatusCode.TOKEN_EXPIRE.code || errorCode == StatusCode.TOKEN_IS_NULL.code || errorCode == StatusCode.REFRESH_TOKEN_ERROR.code ||
                            errorCode == StatusCode.TOKEN_IS_INVALID.code
                        ) {
                            //埋点 退出登录
                            UserManager.getUser()?.pin?.let { pin ->
                                Tracker.getInstance().report(view()?.context(), pin)
                            }
                            UserManager.clearUser()
                            view()?.dismissLoadingDialog()
                            view()?.onLogoutFinish(true)
                            return true
                        }
                        return super.onErrorHandler(errorCode, errorMsg)
                    }

                    // On this failure path the stored user is kept, and the error message goes to
                    // the view with false.
                    override fun onCommonErrorHandler(errorCode: Int, errorMsg: String?) {
                        view()?.dismissLoadingDialog()
                        view()?.onLogoutFinish(false, errorMsg)
                    }
                })
            }
        }

        /**
         * 就诊人
         */
        fun gotoMemberManagement() {
            // The login state is read when the method is called, not cached, so it reflects any
            // login or logout that happened earlier.
            AppRouter.openWebOrLogin(
                AgreementUrls.PatientUrls.patientListUrl,
                UserManager.isLoggedIn()
            )
        }

        /**
         * 我的问诊
         */
        fun gotoMyInterrogation() {
            // The url is DOMAIN followed by a fixed path, such as "/m/inquiry/list" here.
            AppRouter.openWebOrLogin(
                ApiConst.DOMAIN + "/m/inquiry/list",
                UserManager.isLoggedIn()
            )
        }

        /**
         * 我的开方
         */
        fun gotoMyPrescriptions() {
            AppRouter.openWebOrLogin(
                ApiConst.DOMAIN + "/m/prescription/list",
                UserManager.isLoggedIn()
            )
        }

        /**
         * 我的检查
         */
        fun gotoMyInspect() {
            //请求后台接口，判断跳转我的检查 or 仅展示"功能暂未开启"
            mainRepository?.getInspectEntranceSwitch()?.subscribe({ isOpen ->
                if (isOpen) {
                    // The page opens only when the switch returns true. Both a false value and a
                    // request error show the same toast.
                    AppRouter.openWebOrLogin(
                        ApiConst.DOMAIN + "/m/inspection/orderList",
                        UserManager.isLoggedIn()
                    )
                } else {
                    ToastUtil.show("功能暂未开启")
                }
            }, {
                // The error consumer keeps a failed request from going unhandled and gives it the
                // same message as a closed switch.
                ToastUtil.show("功能暂未开启")
            })
        }

        /**
         * 门诊订单
         */
        fun gotoMyOrders() {
            AppRouter.openWebOrLogin(
                ApiConst.DOMAIN + "/m/order/list",
                UserManager.isLoggedIn()
            )
        }

        /**
         * 我的贴敷处方
         */
        fun gotoPlaster() {
            AppRouter.openWebOrLogin(
                ApiConst.DOMAIN + "/m/dbxz/dbxzList",
                UserManager.isLoggedIn()
            )
        }

        /**
         * 我的贴敷预约
         */
        fun gotoMyReservation() {
            AppRouter.openWebOrLogin(
                ApiConst.DOMAIN + "/m/dbxz/reservation/list",
                UserManager.isLoggedIn()
            )
        }

        /**
         * 我的优惠券
         */
        fun gotoMyCoupon() {
            AppRouter.openWebOrLogin(
                ApiConst.DOMAIN + "/m/couponList/list",
                UserManager.isLoggedIn()
            )
        }

        /**
         * 关于
         */
        fun gotoAbout() {
            // About and settings open directly, with no url or login state.
            AppRouter.openAbout()
        }

        /**
         * 设置
         */
        fun gotoSetting() {
            AppRouter.openSettings()
        }

        /**
         * 意见反馈
         */
        fun gotoMyFeedBack() {
            // This follows the same DOMAIN-plus-path pattern as the other web entries.
            AppRouter.openWebOrLogin(ApiConst.DOMAIN + "/m/myFeedback", UserManager.isLoggedIn())
        }

        /**
         * 电子票据
         */
        fun gotoElectronicInvoice() {
            AppRouter.openWebOrLogin(ApiConst.DOMAIN + "/m/invoice/list", UserManager.isLoggedIn())
        }

        /**
         * 地址管理
         */
        fun gotoAddressManagement() {
            // This works like the other web entries: login state is read at call time and passed
            // along with the url.
            AppRouter.openWebOrLogin(ApiConst.DOMAIN + "/m/address/list", UserManager.isLoggedIn())
        }
    }
}
