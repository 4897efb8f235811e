/*
 * Payload returned by login and token refresh: an access token and a refresh token, each with an
 * expiry string, plus profile, role, pharmacist and doctor fields.
 */
package com.jd.healthy.smartmedical.login_by_account.api;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {
    public String token;

    public String tokenExp;

    public String pin;
    public String name;
    public String phone;
    public String avatar;
    public String nickName;

    public String refreshToken;
    public String refreshTokenExp;

    public int hasPassword;
    public String loginRole;

    public int pharmacistId;
    public String pharmacistName;

    public int doctorId;
    public String doctorName;
}
