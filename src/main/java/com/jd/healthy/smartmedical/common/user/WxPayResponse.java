/*
 * Carries payment result fields as public mutable properties, with no behavior, defaults or
 * validation.
 */
package com.jd.healthy.smartmedical.common.user;

/**
 * 支付返回数据对象
 */
public class WxPayResponse {
    public String transaction;
    public String prepayId;
    public String openId;
    public String diagId;
    public int type;
    public int errCode;
    public String errStr;
}
