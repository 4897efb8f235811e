/*
 * Retrofit declarations of the user account endpoints, each a POST whose body LoginRepository
 * builds. login and refreshToken return a BaseResponse wrapping UserInfo, and the others return
 * BaseNoDataResponse. Every method except logOut takes a prebuilt RequestBody. logOut takes a
 * LogOutRequest, which Retrofit serializes with its converter.
 */
package com.jd.healthy.smartmedical.login_by_account.api;

import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse;
import com.jd.healthy.smartmedical.base.http.base.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {
    /**
     * 登录
     */
    @POST("/p/user/login")
    Observable<BaseResponse<UserInfo>> login(@Body RequestBody params);

    @POST("/p/user/updatePassword")
    Observable<BaseNoDataResponse> modifyPassword(@Body RequestBody params);

    /**
     * 短信下发
     */
    @POST("/p/user/sendSMS")
    Observable<BaseNoDataResponse> getMobileCode(@Body RequestBody params);

    /**
     * LoginRepository calls this with the phone and validCode keys.
     */
    @POST("/p/user/checkResetPassword")
    Observable<BaseNoDataResponse> checkMobileCode(@Body RequestBody params);

    @POST("/p/user/initPassword")
    Observable<BaseNoDataResponse> initPassword(@Body RequestBody params);

    @POST("/p/user/resetPassword")
    Observable<BaseNoDataResponse> resetPassword(@Body RequestBody params);

    @POST("/p/user/logout")
    Observable<BaseNoDataResponse> logOut(@Body LogOutRequest params);

    @POST("/p/user/refreshToken")
    Observable<BaseResponse<UserInfo>> refreshToken(@Body RequestBody params);
}
