/*
 * Static helpers that open app pages through ARouter. Each method fills a Bundle under CommonConst
 * keys and hands it, with a Router path, to buildNavigation, which builds and starts the route. No
 * Context or callback is supplied, and nothing is returned to callers.
 */
package com.jd.healthy.smartmedical.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由跳转方式
 */

public class Navigater {

    public static void gotoWebView(final String url){
        Bundle params=new Bundle();
        params.putString(CommonConst.WEB_URL,url);
        buildNavigation(CommonConst.Router.WEB_VIEW,params);

    }
    public static void gotoNativeWebView(final String url){
        Bundle params=new Bundle();
        params.putString(CommonConst.WEB_URL,url);
        buildNavigation(CommonConst.Router.NATIVE_WEB_VIEW,params);
    }

    /**
     * Uses the same web route as gotoWebView but sets IS_SHOW_CLOSE to false. The other web
     * helpers leave that key absent.
     */
    public static void gotoWebViewWithOutClose(final String url){
        Bundle params=new Bundle();
        params.putString(CommonConst.WEB_URL,url);
        params.putBoolean(CommonConst.IS_SHOW_CLOSE,false);
        buildNavigation(CommonConst.Router.WEB_VIEW,params);
    }

    /**
     * When isLogin is false, the url is dropped and only the login page opens.
     */
    public static void gotoWebView(final String url, boolean isLogin){
        if(!isLogin){
            gotoLogin();
        }else{
            Bundle params=new Bundle();
            params.putString(CommonConst.WEB_URL,url);
            buildNavigation(CommonConst.Router.WEB_VIEW,params);
        }
    }

    public static void gotoLogin() {
        buildNavigation(CommonConst.Router.LOGIN, new Bundle());
    }

    /**
     * Opens the INIT_PASSWORD route with IS_INIT true and no phone number or code.
     */
    public static void gotoInitPassword() {
        Bundle params=new Bundle();
        params.putBoolean(CommonConst.IS_INIT, true);
        buildNavigation(CommonConst.Router.INIT_PASSWORD, params);
    }

    /**
     * Reuses the INIT_PASSWORD route with IS_INIT false, adding the phone number and verification
     * code.
     */
    public static void gotoResetPassword(String phoneNum, String verifyCode) {
        Bundle params=new Bundle();
        params.putBoolean(CommonConst.IS_INIT, false);
        params.putString(CommonConst.PHONE_NUM, phoneNum);
        params.putString(CommonConst.VERIFY_CODE, verifyCode);
        buildNavigation(CommonConst.Router.INIT_PASSWORD, params);
    }

    public static void gotoForgetPassword() {
        buildNavigation(CommonConst.Router.FORGET_PASSWORD, new Bundle());
    }
    public static void gotoModifyPwd() {
        buildNavigation(CommonConst.Router.MODIFY_PASSWORD, new Bundle());
    }
    public static void gotoSettings() {
        buildNavigation(CommonConst.Router.SETTINGS, new Bundle());
    }

    public static void gotoAccountManagement() {
        buildNavigation(CommonConst.Router.SETTINGS_ACCOUNT_MANAGEMENT, new Bundle());
    }
    public static void gotoAbout(){
        buildNavigation(CommonConst.Router.MING_ABOUT, new Bundle());
    }

    public static void gotoEditName(String nickName){
        Bundle bundle = new Bundle();
        // A null or empty nick name becomes an empty string, so the target always receives a
        // non-null value.
        bundle.putString(CommonConst.MINE_NICK_NAME, TextUtils.isEmpty(nickName)? "" : nickName);
        buildNavigation(CommonConst.Router.MING_EDIT_NAME, bundle);
    }

    /**
     * Passes tabIndex unchecked. CommonConst defines -1 as the default and 0 to 3 for the four
     * tabs.
     */
    public static void gotoHomeActivity(int tabIndex){
        Bundle bundle = new Bundle();
        bundle.putInt(CommonConst.MAIN_TAB_SWITCH_INDEX, tabIndex);
        buildNavigation(CommonConst.Router.HOME, bundle);
    }

    public static void gotoShareActivity(String shareParams){
        Bundle bundle = new Bundle();
        bundle.putString(CommonConst.SHARE_PARMS,shareParams);
        buildNavigation(CommonConst.Router.SHARE, bundle);
    }

    private static void buildNavigation(String path, Bundle params){
        // The result of navigation() is discarded, so callers get no sign of whether the route was
        // found.
        ARouter.getInstance().build(path).with(params).navigation();
    }
}
