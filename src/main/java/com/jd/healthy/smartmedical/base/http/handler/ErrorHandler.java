/*
 * Turns errors from RxJava streams into user feedback: accept prints the stack trace, shows a
 * fixed toast for socket, timeout and HTTP failures, and routes BusinessException codes through
 * overridable hooks. Subclasses must implement the StatusCode hook, onErrorHandler lets them claim
 * a code before the common hooks run, and onErrorCompleted is called after handling of any error.
 */
package com.jd.healthy.smartmedical.base.http.handler;

import com.jd.healthy.smartmedical.base.http.BusinessException;
import com.jd.healthy.smartmedical.base.http.StatusCode;
import com.jd.healthy.smartmedical.base.http.StatusCodes;
import com.jd.healthy.smartmedical.base.utils.ToastUtil;

import io.reactivex.functions.Consumer;

import java.net.SocketException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class ErrorHandler<T extends Throwable> implements Consumer<T> {

    @Override
    public void accept(final T throwable) throws Exception {
        throwable.printStackTrace();
        handleError(throwable);
        // Runs even when handleError returned early because onErrorHandler claimed the code, since
        // that return only leaves handleError.
        onErrorCompleted();
    }

    /**
     * Throwables outside these four types get no toast and reach no hook.
     */
    private void handleError(Throwable throwable) {
        if (throwable instanceof SocketException) {
            ToastUtil.show("\u7f51\u7edc\u597d\u50cf\u6709\u70b9\u95ee\u9898~");
        }
        else if (throwable instanceof SocketTimeoutException) {
            ToastUtil.show("\u7f51\u7edc\u8d85\u65f6~");
        }
        else if (throwable instanceof HttpException) {
            ToastUtil.show("\u7cfb\u7edf\u6709\u70b9\u7e41\u5fd9~");
        }
        else if (throwable instanceof BusinessException) {
            BusinessException businessException = (BusinessException) throwable;
            // A true result ends handling here, so neither onCommonErrorHandler overload sees this
            // error.
            if (onErrorHandler(businessException.mBusinessCode, businessException.mBusinessMsg)) return;
            StatusCode statusCode = StatusCodes.fromCode(businessException.mBusinessCode);
            // When the code is not claimed, both overloads run in turn: first with the StatusCode
            // mapped from the code, then with the raw integer code.
            onCommonErrorHandler(statusCode, businessException.mBusinessMsg);
            onCommonErrorHandler(businessException.mBusinessCode, businessException.mBusinessMsg);
        }
    }

    public boolean onErrorHandler(int code, String msg) {
        return false;
    }

    public void onCommonErrorHandler(int code, String msg) {
    }

    public abstract void onCommonErrorHandler(StatusCode code, String msg);

    public void onErrorCompleted() {
    }

}
