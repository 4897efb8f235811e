/*
 * Fixed list of business status codes, each with a Chinese message. SUCCESS with code 0 is the
 * value that the plain-response checks in BaseRepository compare against, and StatusCodes turns a
 * number back into a constant.
 */
package com.jd.healthy.smartmedical.base.http;

public enum StatusCode {

    SUCCESS(0, "成功"),
    FAIL(1, "失败"),

    /**
     * 非法访问
     */
    NO_PERMISSIONS(401, "无权限"),

    /**
     * 未知异常
     */
    UNKNOWN(1001, "未知异常"),

    /**
     * 余额不足
     */
    LACK_BALANCE(2000, "余额不足"),

    /**
     * 手机号非法
     */
    MOBILE_ILLEGAL(4006, "手机号非法"),

    /**
     * 空指针
     */
    NULL(4007, "空指针"),

    /**
     * 未登录
     */
    NO_LOGIN(5001, "未登录"),
    /**
     * 登录过期
     */
    OVER_LOGIN(50014, "登录过期"),
    /**
     * 账号已被踢掉
     */
    KICK_ACCOUNT(50015, "账号已被踢掉"),
    /**
     * 账号已被禁用
     */
    DISABLE_ACCOUNT(50016, "账号已被禁用"),

    /**
     * 登录操作过于频繁
     */
    FREQUENT_LOGIN(51000, "登录操作过于频繁"),

    /**
     * 验证码错误
     */
    VERIFICATION_ERROR(51001, "验证码错误"),

    /**
     * 已经绑定过了
     */
    PHONE_ALREADY_BIND(9920018, "手机号已经被绑定，不能重复绑定"),

    /**
     * Ends the constant list, which must come before the fields; new constants go above this line.
     */
    ;

    /**
     * Readable directly or through getCode and getMsg.
     */
    public int code;
    public String msg;

    StatusCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
