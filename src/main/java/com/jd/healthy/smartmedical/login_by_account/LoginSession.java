/*
 * Keeps the signed-in user in a static field and mirrors it as JSON under one preference key so
 * init can restore it. isLogin and the getters read only the field, which starts null, so init
 * must run first; login and logout update both copies and then post events, while refreshUserInfo
 * and setPassword rewrite them silently. Every method locks on the class.
 */
package com.jd.healthy.smartmedical.login_by_account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.PreferenceStore;
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo;
import com.jd.healthy.smartmedical.login_by_account.ev.EvLogin;
import com.jd.healthy.smartmedical.login_by_account.ev.EvLoginOrOut;
import com.jd.healthy.smartmedical.login_by_account.ev.EvLogout;

public class LoginSession {
    private static final String LOGIN_BEAN = "login_bean";
    private static UserInfo userInfo;

    public static synchronized boolean isLogin () {
        return null != userInfo;
    }

    public static synchronized void init () {
        userInfo = getUserInfoFromSp();
    }

    /**
     * Returns null when nothing is stored or the text is not valid UserInfo JSON; the parse error
     * is only printed, so callers treat it as logged out.
     */
    private static synchronized UserInfo getUserInfoFromSp () {
        String userInfoStr = PreferenceStore.forHnPatient().getString(LOGIN_BEAN);
        if (!TextUtils.isEmpty(userInfoStr)) {
            try {
                return new Gson().fromJson(userInfoStr, UserInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 登录，保存登录信息
     */
    public static synchronized void login (UserInfo userInfo) {
        LoginSession.userInfo = userInfo;
        String userInfoStr = new Gson().toJson(userInfo);
        // Preferences are written before the events below are posted, so a handler reading the
        // session sees the new user.
        PreferenceStore.forHnPatient().putString(LOGIN_BEAN, userInfoStr);
        //发送事件
        EventBusUtils.post(new EvLogin());
        EventBusUtils.post(new EvLoginOrOut());
    }

    /**
     * 登出，清除登录信息
     */
    public static synchronized void logout () {
        LoginSession.userInfo = null;
        PreferenceStore.forHnPatient().remove(LOGIN_BEAN);
        //发送事件
        EventBusUtils.post(new EvLogout());
        EventBusUtils.post(new EvLoginOrOut());
    }

    /**
     * 设置密码
     */
    public static synchronized void setPassword () {
        // Does nothing when logged out; otherwise sets hasPassword to 1 and rewrites the stored
        // JSON, sending no event.
        if (isLogin()) {
            userInfo.hasPassword = 1;
            String userInfoStr = new Gson().toJson(userInfo);
            PreferenceStore.forHnPatient().putString(LOGIN_BEAN, userInfoStr);
        }
    }

    /**
     * 行为令牌是否可用
     *
     * @return 始终返回 false
     */
    public static synchronized boolean isTokenAvailable () {
        return false;
    }

    /**
     * 刷新令牌是否可用
     *
     * @return 始终返回 false
     */
    public static synchronized boolean isRefreshTokenAvailable () {
        return false;
    }

    /**
     * 获取行为令牌，若未登录则返回null
     */
    public static synchronized String getToken () {
        return isLogin() ? userInfo.token : null;
    }

    /**
     * 获取刷新令牌，若未登录则返回null
     */
    public static synchronized String getRefreshToken () {
        return isLogin() ? userInfo.refreshToken : null;
    }

    /**
     * 获取用户头像
     */
    public static synchronized String getUserAvatar () {
        return isLogin() ? userInfo.avatar : null;
    }

    /**
     * 获取用户名
     */
    public static synchronized String getUserName () {
        return isLogin() ? userInfo.nickName : null;
    }

    /**
     * 获取用户信息
     */
    public static synchronized UserInfo userInfo () {
        // Parses a fresh copy from preferences rather than returning the field, so edits to it
        // reach the session only through refreshUserInfo.
        return isLogin() ? getUserInfoFromSp() : null;
    }

    /**
     * 获取用户信息字符串，若要使用数据，请使用 {@link com.jd.healthy.smartmedical.login_by_account.api.UserInfo}
     */
    public static synchronized String userInfoStr () {
        // Reads preferences without checking isLogin, so before init it can return stored text
        // while isLogin is false.
        return PreferenceStore.forHnPatient().getString(LOGIN_BEAN);
    }

    /**
     * 刷新用户信息
     */
    public static synchronized void refreshUserInfo (UserInfo userInfo) {
        // Same writes as login, but no events are posted.
        LoginSession.userInfo = userInfo;
        String userInfoStr = new Gson().toJson(userInfo);
        PreferenceStore.forHnPatient().putString(LOGIN_BEAN, userInfoStr);
    }
}
