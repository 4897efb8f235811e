/*
 * Shows a toast for a fixed set of common server status codes and ignores every other code. The
 * int code is first mapped to a StatusCode enum. For the listed cases the server's own message is
 * preferred, and the enum's msg is used when that message is null or empty.
 */
package com.jd.heakthy.hncm.patient.api;

import android.text.TextUtils;

import com.jd.healthy.smartmedical.base.http.handler.ErrorHandler;
import com.jd.healthy.smartmedical.base.utils.ToastUtil;
import com.jd.healthy.smartmedical.common.api.StatusCode;

public class DefaultErrorHandler extends ErrorHandler {

    @Override
    public void onCommonErrorHandler(int statusCode, String errorMessage) {
        StatusCode code = StatusCode.transformFrom(statusCode);
        switch (code) {
            case FAILED:
            case USER_NOT_EXIST:
            case USER_LOGIN_ERROR:
            case MANAGE_ACCESS_DENIED:
            case DOCTOR_ACCESS_DENIED:
            case INVALID_MOBILE:
            case INVALID_USER:
            case TOKEN_EXPIRE:
            case INVALID_PAssword:
            case PARAM_NOT_COMPLETE:
            case SYSTEM_INNER_ERROR:
            case PARAM_IS_INVALID:
            case REFRESH_TOKEN_ERROR:
                // Example: TOKEN_EXPIRE with an empty errorMessage shows code.msg; with a
                // non-empty errorMessage it shows that text instead.
                ToastUtil.show(TextUtils.isEmpty(errorMessage) ? code.msg : errorMessage);
                break;
            // Any code not listed above shows nothing; add a case to make it visible to the user.
            default:
                break;
        }
    }

    @Override
    public void onCommonErrorHandler(com.jd.healthy.smartmedical.base.http.StatusCode statusCode, String errorMessage) {

    }
}
