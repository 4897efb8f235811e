/*
 * Keeps the signed-in user in a static field and mirrors it as JSON under the "login_bean"
 * preference key. loadCurrentUser fills the field from storage. saveUser and clearUser change both
 * copies and post events, while cacheUser and markPasswordSet write without events. Every method
 * synchronizes on the class, so reads and writes of the field and the stored JSON do not
 * interleave.
 */
package com.jd.healthy.smartmedical.login_by_account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.PreferenceStore;
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo;
import com.jd.healthy.smartmedical.login_by_account.model.LoginEvent;
import com.jd.healthy.smartmedical.login_by_account.model.LoginStatusEvent;
import com.jd.healthy.smartmedical.login_by_account.model.LogoutEvent;

/**
 * <pre>
 * Title:
 *     登录用户管理
 * </pre>
 */
public class UserManager {
    /**
     * Null means logged out; isLoggedIn checks only this field and never the stored JSON.
     */
    private static UserInfo user;

    /**
     * 本地是否记录了登录用户的信息
     */
    public static synchronized boolean isLoggedIn() {
        return user != null;
    }

    /**
     * 从本地存储加载登录用户数据
     * 如果加载成功则为已经登录
     */
    public static synchronized void loadCurrentUser() {
        // An empty or malformed stored value leaves user null, so the user counts as logged out.
        user = readUserFromStorage();
    }

    /**
     * 读取已经存储的用户信息
     */
    private static synchronized UserInfo readUserFromStorage() {
        String str = PreferenceStore.forHnPatient().getString("login_bean");
        if (!TextUtils.isEmpty(str)) {
            try {
                return new Gson().fromJson(str, UserInfo.class);
            } catch (JsonSyntaxException e) {
                // Bad JSON is printed and falls through to the null return instead of throwing.
                e.printStackTrace();
            }
        }
        return null;
    }

    public static synchronized void saveUser(UserInfo u) {
        user = u;
        String str = new Gson().toJson(u);
        // The JSON is stored before either event is posted.
        PreferenceStore.forHnPatient().putString("login_bean", str);
        //通知是否登录
        EventBusUtils.post(new LoginEvent());
        //通知是否设置密码
        EventBusUtils.post(new LoginStatusEvent());
    }

    public static synchronized void clearUser() {
        user = null;
        // Removing the key means a later loadCurrentUser finds nothing and leaves user null.
        PreferenceStore.forHnPatient().remove("login_bean");
        //通知是否登录
        EventBusUtils.post(new LogoutEvent());
        //通知是否设置密码
        EventBusUtils.post(new LoginStatusEvent());
    }

    //设置设置密码状态
    public static synchronized void markPasswordSet() {
        // Without a user nothing is written, and no event is posted in either case.
        if (isLoggedIn()) {
            UserManager.user.hasPassword = 1;
            String str = new Gson().toJson(user);
            PreferenceStore.forHnPatient().putString("login_bean", str);
        }
    }

    public static synchronized String getToken() {
        return isLoggedIn() ? user.token : null;
    }

    public static synchronized String getRefreshToken() {
        return isLoggedIn() ? user.refreshToken : null;
    }

    public static synchronized String getAvatar() {
        return isLoggedIn() ? user.avatar : null;
    }

    public static synchronized String getNickName() {
        return isLoggedIn() ? user.nickName : null;
    }

    public static synchronized UserInfo getUser() {
        // Returns a freshly parsed copy from storage, not the cached field, so edits to the
        // returned object do not reach the cache.
        return isLoggedIn() ? readUserFromStorage() : null;
    }

    public static synchronized String getStoredUserJson() {
        return PreferenceStore.forHnPatient().getString("login_bean");
    }

    public static synchronized void cacheUser(UserInfo loginBean) {
        // Same field and storage write as saveUser, but no LoginEvent or LoginStatusEvent is
        // posted.
        user = loginBean;
        String str = new Gson().toJson(loginBean);
        PreferenceStore.forHnPatient().putString("login_bean", str);
    }
}
