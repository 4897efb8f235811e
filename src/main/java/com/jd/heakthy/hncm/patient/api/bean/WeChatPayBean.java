/*
 * Payment parameters held as seven public strings, timestamp included, with no checks or
 * conversion.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @desc weChat Bean
 */
public class WeChatPayBean {
    public String packageValue;
    public String appId;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;

}
