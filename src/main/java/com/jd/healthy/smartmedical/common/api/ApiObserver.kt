/*
 * An RxJava Observer base for API calls that adds each subscription to a weakly held
 * CompositeDisposable and turns every error into a toast or a login redirect before
 * onErrorCompleted runs. Subclasses supply onNext. For business errors they can override
 * onErrorHandler to take over handling, or either onCommonErrorHandler overload to change the
 * shared handling.
 */
package com.jd.healthy.smartmedical.common.api

import android.text.TextUtils
import com.jd.healthy.smartmedical.base.http.BusinessException
import com.jd.healthy.smartmedical.base.utils.ToastUtil
import com.jd.healthy.smartmedical.common.AppRouter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observer
import java.lang.ref.WeakReference
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException

abstract class ApiObserver<T> constructor(cd: CompositeDisposable) : Observer<T> {
    private var disposable: Disposable? = null
    /**
     * Held weakly so this observer does not keep its owner's container alive; once that container
     * is collected, new subscriptions are simply not added.
     */
    private val weakRef = WeakReference<CompositeDisposable>(cd)

    override fun onSubscribe(d: Disposable) {
        this.disposable = d
        // Adding the subscription lets the owner of the CompositeDisposable dispose every pending
        // request together.
        weakRef.get()?.add(d)
    }

    override fun onError(e: Throwable) {
        // 全局异常处理
        handleError(e)
        // This runs even when onErrorHandler intercepted a business error, because that early
        // return only leaves handleError.
        onErrorCompleted()
    }

    override fun onComplete() {
    }

    private fun handleError(e: Throwable) {
        e.printStackTrace()
        // SocketTimeoutException is not a SocketException (it is an InterruptedIOException), so a
        // timeout gets its own message.
        when (e) {
            is SocketException -> {
                ToastUtil.show("网络好像有点问题~")
            }
            is SocketTimeoutException -> {
                ToastUtil.show("网络超时~")
            }
            is HttpException -> {
                ToastUtil.show("系统有点繁忙~")
            }
            is BusinessException -> {
                val businessCodeStr = e.mBusinessCodeStr
                val businessMsg = e.mBusinessMsg
                // A true result ends handling here, so neither common handler runs and no toast
                // appears.
                val errorHandlerIntercept = onErrorHandler(businessCodeStr, businessMsg)
                if (errorHandlerIntercept) {
                    return
                }
                val statusCode = StatusCode.transformFrom(e.mBusinessCode)
                // Both overloads run in turn: the mapped StatusCode first, then the raw integer
                // code, which does nothing unless a subclass overrides it.
                onCommonErrorHandler(statusCode, e.mBusinessMsg)
                onCommonErrorHandler(e.mBusinessCode, e.mBusinessMsg)
            }
            else -> ToastUtil.show("系统有点繁忙~")
        }
    }

    open fun onErrorCompleted() {}

    /**
     * 服务器返回错误 有更新的错误码错误信息
     * @param errorCode
     * @param errorMsg
     */
    open fun onErrorHandler(errorCode: String, errorMsg: String): Boolean {
        // The default of false sends every business error through the common handlers.
        return false
    }

    /**
     * 服务器返回错误 用通用的错误信息
     * @param statusCode
     * @param errorMsg
     */
    open fun onCommonErrorHandler(statusCode: StatusCode, errorMsg: String?) {
        // Token-related codes show a login-expired toast and open the login screen instead of
        // showing the server's message.
        if (statusCode === StatusCode.TOKEN_EXPIRE || statusCode === StatusCode.TOKEN_IS_NULL ||
                statusCode === StatusCode.TOKEN_IS_INVALID || statusCode === StatusCode.REFRESH_TOKEN_ERROR) {
            ToastUtil.show("登录已过期")
            AppRouter.openLogin()
        } else if (statusCode === StatusCode.PARAM_IS_INVALID || statusCode === StatusCode.FAILED
                || statusCode === StatusCode.SYSTEM_INNER_ERROR || statusCode === StatusCode.PARAM_NOT_COMPLETE
                || statusCode === StatusCode.INVALID_USER || statusCode === StatusCode.INVALID_MOBILE
                || statusCode === StatusCode.DOCTOR_ACCESS_DENIED || statusCode === StatusCode.MANAGE_ACCESS_DENIED
                || statusCode === StatusCode.USER_LOGIN_ERROR || statusCode === StatusCode.USER_NOT_EXIST) {
            // TextUtils.isEmpty is true for null or empty text, so the StatusCode's own msg is
            // shown when the server sent none.
            ToastUtil.show(if (TextUtils.isEmpty(errorMsg)) statusCode.msg else errorMsg)
        } else {
            ToastUtil.show(if (TextUtils.isEmpty(errorMsg)) statusCode.msg else errorMsg)
        }
    }

    /**
     * 服务器返回错误 按原始错误码处理
     * @param code
     * @param errorMsg
     */
    open fun onCommonErrorHandler(code: Int, errorMsg: String?) {}
}
