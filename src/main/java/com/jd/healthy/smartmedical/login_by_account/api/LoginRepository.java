/*
 * Turns each account action into a JSON request body, sends it through the injected LoginService,
 * and returns the resulting Observable after passing it through the base repository's transform
 * helpers. The three login methods each fill a fresh LoginRequestBean and then post to the same
 * login endpoint. They differ only in which fields they set and in the loginType code: 1 for
 * password, 2 for SMS code and 3 for one-key gateway login. The other calls build small
 * JSONObjects by hand. Calls that yield UserInfo go through transformWithData, and the rest go
 * through transformWithNoDataResponse.
 */
package com.jd.healthy.smartmedical.login_by_account.api;

import com.jd.healthy.smartmedical.base.http.base.BaseNoDataResponse;
import com.jd.healthy.smartmedical.base.http.base.BaseRepository;
import com.jd.healthy.smartmedical.base.utils.JsonUtils;

import io.reactivex.Observable;

import org.json.JSONObject;

public class LoginRepository extends BaseRepository {

    /**
     * Set once in the constructor; every request method below calls through it.
     */
    LoginService mService;

    public LoginRepository(LoginService service) {
        mService = service;
    }

    public Observable<UserInfo> loginByAccount(String account, String pwd) {
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.phone = account;
        requestBean.password = pwd;
        // Type 1 sends the phone and password; the other bean fields stay null.
        requestBean.loginType = 1;
        return transformWithData(mService.login(createRequestBody(convertJson(requestBean))));
    }

    public Observable<UserInfo> loginByOneKey(String gyuid, String gyToken) {
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.gyuid = gyuid;
        requestBean.gyToken = gyToken;
        // Type 3 sends only the gateway id and token, so phone stays null.
        requestBean.loginType = 3;
        return transformWithData(mService.login(createRequestBody(convertJson(requestBean))));
    }

    /**
     * Both passwords travel in one JSON object under the keys oldPassword and newPassword.
     */
    public Observable<BaseNoDataResponse> modifyPassword(String oldPassword, String newPassword) {
        JSONObject jsonObject = JsonUtils.singleEntryJson("oldPassword", oldPassword);
        JsonUtils.putJsonValue(jsonObject, "newPassword", newPassword);
        return transformWithNoDataResponse(mService.modifyPassword(createRequestBody(jsonObject.toString())));
    }

    public Observable<UserInfo> loginByCode(String mobile, String code) {
        LoginRequestBean requestBean = new LoginRequestBean();
        requestBean.phone = mobile;
        requestBean.validCode = code;
        // Type 2 pairs the phone with the SMS code in place of a password.
        requestBean.loginType = 2;
        return transformWithData(mService.login(createRequestBody(convertJson(requestBean))));
    }

    public Observable<BaseNoDataResponse> getMobileCode(String phone) {
        JSONObject jsonObject = JsonUtils.singleEntryJson("phone", phone);
        return transformWithNoDataResponse(mService.getMobileCode(createRequestBody(jsonObject.toString())));
    }

    /**
     * Sends the same phone and validCode keys that resetPassword sends, without a new password.
     */
    public Observable<BaseNoDataResponse> checkMobileCode(String phone, String code) {
        JSONObject jsonObject = JsonUtils.singleEntryJson("phone", phone);
        JsonUtils.putJsonValue(jsonObject, "validCode", code);
        return transformWithNoDataResponse(mService.checkMobileCode(createRequestBody(jsonObject.toString())));
    }

    public Observable<BaseNoDataResponse> initPassword(String pwd) {
        JSONObject jsonObject = JsonUtils.singleEntryJson("newPassword", pwd);
        return transformWithNoDataResponse(mService.initPassword(createRequestBody(jsonObject.toString())));
    }

    public Observable<BaseNoDataResponse> resetPassword(String phone, String validCode, String newPassword) {
        JSONObject jsonObject = JsonUtils.singleEntryJson("phone", phone);
        JsonUtils.putJsonValue(jsonObject, "validCode", validCode);
        JsonUtils.putJsonValue(jsonObject, "newPassword", newPassword);
        return transformWithNoDataResponse(mService.resetPassword(createRequestBody(jsonObject.toString())));
    }

    /**
     * Passes a LogOutRequest object rather than a prebuilt RequestBody, so Retrofit's configured
     * converter serializes it.
     */
    public Observable<BaseNoDataResponse> logout() {
        return transformWithNoDataResponse(mService.logOut(new LogOutRequest()));
    }

    /**
     * Yields UserInfo through the same transform as the login methods.
     */
    public Observable<UserInfo> refreshToken(String refreshToken) {
        JSONObject jsonObject = JsonUtils.singleEntryJson("refreshToken", refreshToken);
        return transformWithData(mService.refreshToken(createRequestBody(jsonObject.toString())));
    }
}
