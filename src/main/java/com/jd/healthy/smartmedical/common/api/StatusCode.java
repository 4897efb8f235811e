/*
 * Maps numeric response codes to named status values with Chinese messages. Both transformFrom
 * overloads scan values() in declaration order, compare each code string parsed as an int against
 * the input, and fall back to FAILED when nothing matches.
 */
package com.jd.healthy.smartmedical.common.api;

import com.jd.healthy.smartmedical.base.utils.IntParser;

/**
 * Description: 返回的状态码
 */
public enum StatusCode {

    //综合
    SUCCESS("0000", "成功"),
    PARAM_IS_INVALID("0001", "参数无效"),
    FAILED("0002", "参数无效"),

    SYSTEM_INNER_ERROR("0003", "系统内部错误"),
    OSS_DOWNLOAD_STR_ERROR("0004", "oss下载失败"),
    RPC_CALL_ERROR("0005", "远程调用异常"),
    UNKNOWN("9999", "未知异常"),

    // 登录相关
    PARAM_NOT_COMPLETE("10301", "未登录"),
    INVALID_PAssword("10302", "密码无效，请重新登陆"),
    TOKEN_EXPIRE("10303", "登录已过期，请重新登录"),
    INVALID_USER("10304", "无效账户"),
    INVALID_MOBILE("10305","手机号无效"),
    DOCTOR_ACCESS_DENIED("10306", "您未被授权登录该APP"),
    MANAGE_ACCESS_DENIED("10307", "您没有操作权限"),
    USER_LOGIN_ERROR("10308", "账号不存在或密码错误"),
    USER_NOT_EXIST("10309", "用户不存在"),
    USER_HAS_EXISTED("10310", "用户已存在"),
    USER_OLD_PASSWORD_ERROR("10311","用户原密码不对"),
    USER_DEVICE_ERROR("10312", "设备类型错误"),
    USER_CAPTCHA_SEND_ERROR("10313", "验证码错误"),
    UNSUPPORTED_LOGIN_TYPE("10314", "不支持的登录方式"),
    USER_REGISTER_FAILED("10315", "用户注册失败，请联系管理员"),
    TOKEN_IS_NULL("10316", "token不存在"),
    REFRESH_TOKEN_ERROR("10317", "刷新token失败"),
    SEND_CAPTCHA_ERROR("10318", "发送验证码失败"),
    VALID_LOGIN_ERROR("10319", "登录验证失败"),
    TOKEN_IS_INVALID("10320", "token无效"),
    USER_PHONE_NOT_EXIST("10321", "用户不存在"),
    NEW_PASSWORD_NOT_NULL("10322", "新密码不能为空"),
    NULL_PASSWORD("10323", "密码不能为空"),
    PARAM_IS_INVALID1("10324", "参数无效"),

    // 权限信息
    GROUP_NAME_IS_BLANK("10325", "请填写分组名称"),
    GROUP_ID_IS_BLANK("10326", "请填写权限组"),
    ADMIN_ID_IS_BLANK("10327", "用户ID为空"),
    GROUP_NAME_ALREADY_EXISTED("10327", "该名称已存在"),
    PARAM_NOT_COMPLETE1("10328", "参数缺失");


    /**
     * Codes are kept as strings with leading zeros, such as "0001", but are compared only after
     * integer parsing.
     */
    public String code;
    public String msg;

    StatusCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Reads the int code of the http-layer StatusCode; for example 10303 matches TOKEN_EXPIRE,
     * while 42 matches nothing and returns FAILED. A null argument throws NullPointerException at
     * statusCode.code.
     */
    public static StatusCode transformFrom(com.jd.healthy.smartmedical.base.http.StatusCode statusCode) {
        StatusCode code = FAILED;
        StatusCode[] codes = StatusCode.values();
        for (StatusCode status : codes) {
            // Parsing drops leading zeros, so input 1 matches "0001" (PARAM_IS_INVALID) and 0
            // matches SUCCESS. The loop breaks on the first hit, so the shared code 10327 always
            // yields ADMIN_ID_IS_BLANK.
            if (IntParser.parseOrDefault(status.code, -1) == statusCode.code) {
                code = status;
                break;
            }
        }
        return code;
    }

    /**
     * Same scan for a raw int code; values() copies the enum array on every call.
     */
    public static StatusCode transformFrom(int numericCode) {
        StatusCode code = FAILED;
        StatusCode[] codes = StatusCode.values();
        for (StatusCode status : codes) {
            if (IntParser.parseOrDefault(status.code, -1) == numericCode) {
                code = status;
                break;
            }
        }
        return code;
    }
}
