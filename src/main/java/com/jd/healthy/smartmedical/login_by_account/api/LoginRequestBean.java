package com.jd.healthy.smartmedical.login_by_account.api;

import java.io.Serializable;

/**
 * One bean serves all three login types, and loginType decides which of the other fields the
 * server uses.
 */
public class LoginRequestBean implements Serializable {
    /** 密码 loginType=1使用 */
    public String password;

    /** 验证码 loginType=2使用 */
    public String validCode;

    /** 登录类型 1：密码；2: 短信 3: 一键登录*/
    public int loginType;

    /** 手机号，loginType是2或1使用 */
    public String phone;

    /** 网关ID，一键登录使用 */
    public String gyuid;

    /** 网关token，一键登录使用 */
    public String gyToken;
}
