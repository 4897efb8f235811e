/*
 * Mutable holder whose public fields carry a payment event's type, identifiers, and error code and
 * text.
 */
package com.jd.healthy.smartmedical.common.ev;

public class WechatPayEvent {
    public int type;
    public String diagId;
    public String openId;
    public String prepayId;
    public String transaction;
    public int errCode;
    public String errStr;
}
