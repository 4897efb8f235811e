/*
 * Turns each screen-opening request into an ARouter navigation: every public method packs its
 * arguments into a fresh Bundle under fixed string keys and hands it, with a route path, to the
 * private navigate helper. All methods are static and keep no state, so they can be called in any
 * order.
 */
package com.jd.healthy.smartmedical.common;

import android.os.Bundle;
import android.text.TextUtils;

public class AppRouter {

    /**
     * 打开H5页面
     */
    public static void openWeb(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", path);
        navigate("/web/web", bundle);
    }

    /**
     * 打开原生容器的H5页面
     */
    public static void openNativeWeb(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", path);
        navigate("/web/nativeWeb",bundle);
    }

    /**
     * 打开H5页面，不显示关闭按钮
     */
    public static void openWebWithoutClose(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", path);
        // Only this variant sets is_show_close; openWeb and openNativeWeb leave the key absent.
        bundle.putBoolean("is_show_close", false);
        navigate("/web/web", bundle);
    }

    /**
     * 得到登录状态之后再打开http页面
     */
    public static void openWebOrLogin(String path, boolean isLogin) {
        // When isLogin is false the path is not handed to the login route, which opens with an
        // empty bundle.
        if(isLogin) {
            openWeb(path);
        } else {
            openLogin();
        }
    }

    /**
     * 打开登录页面，可以传递一些配置参数过去
     */
    public static void openLoginWith(Bundle bundle) {
        navigate("/login/login", bundle);
    }
    /**
     * 打开登录页面
     */
    public static void openLogin() {
        // An empty bundle rather than null is passed, so openLoginWith always receives a bundle
        // from here.
        Bundle bundle = new Bundle();
        openLoginWith(bundle);
    }

    /**
     * 初始化密码
     */
    public static void openInitPassword(String phoneNum, String verifyCode) {
        // is_init is fixed at false; the phone number and verification code go through unchanged,
        // nulls included.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_init", false);
        bundle.putString("phone_num", phoneNum);
        bundle.putString("verify_code", verifyCode);
        navigate("/login/initPassword", bundle);
    }

    /**
     * 打开忘记密码页面
     */
    public static void openForgetPassword() {
        Bundle bundle = new Bundle();
        navigate("/login/forgetPassword", bundle);
    }

    /**
     * 打开修改密码页面
     */
    public static void openModifyPassword() {
        Bundle bundle = new Bundle();
        navigate("/login/modifyPassword", bundle);
    }

    /**
     * 打开设置页
     */
    public static void openSettings() {
        Bundle bundle = new Bundle();
        navigate("/settings/settings", bundle);
    }

    /**
     * 打开账号管理页面
     */
    public static void openAccountManagement() {
        Bundle bundle = new Bundle();
        navigate("/settings/accountManagement", bundle);
    }

    /**
     * 打开关于页面
     */
    public static void openAbout() {
        Bundle bundle = new Bundle();
        navigate("/mine/about", bundle);
    }

    /**
     * 打开debug页面
     */
    public static void openDebug() {
        Bundle bundle = new Bundle();
        navigate("/mine/debug", bundle);
    }


    /**
     * 打开编辑个人信息
     */
    public static void openEditName(String name) {
        Bundle bundle = new Bundle();
        // A null or empty name is replaced by an empty string, so the key is always present with a
        // non-null value.
        bundle.putString("mine_nick_name", TextUtils.isEmpty(name) ? "" : name);
        navigate("/mine/editName", bundle);
    }

    /**
     * 打开主tab切换页面
     */
    public static void openMainTab(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("main_tab_switch_index", index);
        navigate("/home/home", bundle);
    }

    /**
     * 打开首页并设置跳转类型和跳转参数
     */
    public static void openHomeWithJump(String jumpType, String jumpValue) {
        // This shares the /home/home route with openMainTab and differs only in the keys placed in
        // the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("jump_type", jumpType);
        bundle.putString("jump_value", jumpValue);
        navigate("/home/home", bundle);
    }

    /**
     * 打开分享页面
     * @param shareParms 分享时需要传入的参数
     */
    public static void openShare(String shareParms) {
        Bundle bundle = new Bundle();
        bundle.putString("share_parms", shareParms);
        navigate("/share/share", bundle);
    }


    /**
     * 跳转
     */
    private static void navigate(String router, Bundle bundle) {
        // Builds a postcard for the route path, attaches every entry of the bundle, then starts
        // navigation without passing a Context.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build(router).with(bundle).navigation();
    }
}
