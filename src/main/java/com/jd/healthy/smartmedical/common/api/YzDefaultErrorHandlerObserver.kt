/*
 * Error handling for RxJava subscriptions. Each subscription is registered with a
 * CompositeDisposable that the observer holds weakly. On error, network and HTTP failures get
 * fixed toasts. A BusinessException is first offered to the subclass through onErrorHandler. If
 * the subclass does not claim it, it goes through both onCommonErrorHandler overloads, and token
 * errors send the user to login. onErrorCompleted then runs in every case. Subclasses still have
 * to implement onNext.
 */
package com.jd.healthy.smartmedical.common.api

import android.text.TextUtils
import com.jd.healthy.smartmedical.base.http.BusinessException
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.common.Navigater
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class YzDefaultErrorHandlerObserver<T>(cd: CompositeDisposable) : Observer<T> {

    private var disposable: Disposable? = null
    /**
     * Holding the composite weakly keeps this observer from keeping it alive. If the composite has
     * already been collected, the subscription is not added to it.
     */
    private val weakRef = WeakReference<CompositeDisposable>(cd)

    override fun onSubscribe(d: Disposable) {
        this.disposable = d
        weakRef.get()?.add(d)
    }

    /**
     * onErrorCompleted runs after every error, even when onErrorHandler has claimed it.
     */
    override fun onError(e: Throwable) {
        handleError(e)
        onErrorCompleted()
    }

    /**
     * Completion does nothing here. Only the error path calls onErrorCompleted.
     */
    override fun onComplete() {
    }

    open fun onErrorCompleted() {

    }

    /**
     * 如果业务自己去处理这个异常码, 则return true即可，否则return false，将会调用onCommonErrorHandler来进行默认的异常处理。
     */
    open fun onErrorHandler(errorCode: String, errorMsg: String): Boolean {
        return false
    }

    /**
     * @param statusCode 知晓尚未定义的错误码时，请重写这个方法进行统一处理
     */
    open fun onCommonErrorHandler(statusCode: Int, errorMsg: String?) {
    }

    open fun onCommonErrorHandler(statusCode: StatusCode, errorMsg: String?) {
        // For toast cases, errorMsg is shown unless it is null or empty, in which case the enum's
        // msg is shown.
        when (statusCode) {
            StatusCode.SYSTEM_INNER_ERROR,
            StatusCode.FAILED,
            StatusCode.PARAM_IS_INVALID,
            StatusCode.PARAM_NOT_COMPLETE,
            StatusCode.INVALID_USER,
            StatusCode.INVALID_MOBILE,
            StatusCode.DOCTOR_ACCESS_DENIED,
            StatusCode.MANAGE_ACCESS_DENIED,
            StatusCode.USER_NOT_EXIST,
            StatusCode.USER_LOGIN_ERROR -> ToastUtil.show(if (TextUtils.isEmpty(errorMsg)) statusCode.msg else errorMsg)

            // These codes show a fixed expired-login toast and then open the login screen.
            StatusCode.TOKEN_EXPIRE,
            StatusCode.TOKEN_IS_NULL,
            StatusCode.TOKEN_IS_INVALID,
            StatusCode.REFRESH_TOKEN_ERROR -> {
                ToastUtil.show("登录已过期")
                Navigater.gotoLogin()
            }
            else -> ToastUtil.show(if (TextUtils.isEmpty(errorMsg)) statusCode.msg else errorMsg)

        }
    }

    private fun handleError(e: Throwable) {
        e.printStackTrace()
        // The branches are tried top to bottom. Anything that matches none of them gets the
        // generic busy toast.
        when (e) {
            is SocketException -> ToastUtil.show("网络好像有点问题~")
            is SocketTimeoutException -> ToastUtil.show("网络超时~")
            is HttpException -> ToastUtil.show("系统有点繁忙~")
            is BusinessException -> {
                val businessCode = e.mBusinessCodeStr
                val businessMsg = e.mBusinessMsg
                if (onErrorHandler(businessCode, businessMsg)) return //优先考虑，业务自己去处理这个异常码
                onCommonErrorHandler(StatusCode.transformFrom(e.mBusinessCode), e.mBusinessMsg) //尚未有处理的异常码, 则进行统一异常处理
                // The Int overload is called as well, with the raw code, so a subclass can react
                // to codes the enum does not list.
                onCommonErrorHandler(e.mBusinessCode, e.mBusinessMsg)
            }
            else -> {
                ToastUtil.show("系统有点繁忙~")
            }
        }
    }
}
