/*
 * Shared constants: Bundle keys, main tab index values and route paths. Navigater puts these keys
 * into the Bundle it sends with each route.
 */
package com.jd.healthy.smartmedical.common;

/**
 * 公共常量配置
 */

public interface CommonConst {

     /**
      * Bundle keys. Navigater stores strings, booleans, and an int for the tab index under them.
      */
     String PHONE_NUM = "phone_num";
     String VERIFY_CODE = "verify_code";
     String IS_INIT = "is_init";
     String MINE_NICK_NAME = "mine_nick_name";
     String FROM_PAGE = "from_page";


     /**
      * The -1 default lies outside the 0 to 3 range of the four named tabs.
      */
     int MAIN_DEFAULT_TAB_INDEX = -1;
     int MAIN_HOME_TAB_INDEX = 0;
     int MAIN_DOCTOR_TAB_INDEX = 1;
     int MAIN_MESSAGE_TAB_INDEX = 2;
     int MAIN_MINE_TAB_INDEX = 3;
     String MAIN_TAB_SWITCH_INDEX = "main_tab_switch_index";


     String IS_SHOW_CLOSE = "is_show_close";

     String WEB_URL = "web_url";

     String SHARE_PARMS = "share_parms";

     String IS_IM_MESSAGE = "is_im_message";

    /**
     * Paths that Navigater passes to ARouter's build().
     */
    interface Router {
        String HOME  = "/home/home";
        String LOGIN = "/login/login";
        String FORGET_PASSWORD  = "/login/forgetPassword";
        String MODIFY_PASSWORD  = "/login/modifyPassword";
        String RESET_PASSWORD = "/login/resetPassword";
        String INIT_PASSWORD   = "/login/initPassword";
        String WEB_VIEW = "/web/web";
        String NATIVE_WEB_VIEW = "/web/nativeWeb";
        String BLANK_PAGE = "/home/blank_page";
        String SETTINGS = "/settings/settings";
        String SETTINGS_ACCOUNT_MANAGEMENT = "/settings/accountManagement";

        String MING_ABOUT = "/mine/about";
        String MING_EDIT_NAME= "/mine/editName";
        String SHARE = "/share/share";
    }
}
