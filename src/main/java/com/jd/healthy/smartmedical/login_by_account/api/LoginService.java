package com.jd.healthy.smartmedical.login_by_account.api;

import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse;
import com.jd.healthy.smartmedical.base.http.base.BaseResponse;

import io.reactivex.q;

import okhttp3.RequestBody;

import retrofit2.b.a_2;
import retrofit2.b.o;

/**
 * The login and refreshToken endpoints return a BaseResponse that carries a UserInfo payload. The
 * other endpoints return a response with no data.
 */
public interface LoginService {
    /**
     * 登录
     */
    @o(a = "/p/user/login")
    q<BaseResponse<UserInfo>> login(@a_2 RequestBody params);

    /**
     * The body carries oldPassword and newPassword.
     */
    @o(a = "/p/user/updatePassword")
    q<BaseNoDataResponse> modifyPassword(@a_2 RequestBody params);

    /**
     * 短信下发
     */
    @o(a = "/p/user/sendSMS")
    q<BaseNoDataResponse> getMobileCode(@a_2 RequestBody params);

    /**
     * The Java method name says check code, but the path checks a password reset, and
     * LoginRepository sends it phone and validCode.
     */
    @o(a = "/p/user/checkResetPassword")
    q<BaseNoDataResponse> checkMobileCode(@a_2 RequestBody params);

    @o(a = "/p/user/initPassword")
    q<BaseNoDataResponse> initPassword(@a_2 RequestBody params);

    @o(a = "/p/user/resetPassword")
    q<BaseNoDataResponse> resetPassword(@a_2 RequestBody params);

    @o(a = "/p/user/logout")
    q<BaseNoDataResponse> logOut(@a_2 LogOutRequest params);

    @o(a = "/p/user/refreshToken")
    q<BaseResponse<UserInfo>> refreshToken(@a_2 RequestBody params);
}
