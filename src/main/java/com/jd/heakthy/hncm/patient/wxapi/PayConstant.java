/*
 * Holds the WeChat app ID that PayHelper and ShareUtil fall back to, and the JSON keys read when
 * parsing payment parameters.
 */
package com.jd.heakthy.hncm.patient.wxapi;

public interface PayConstant {

  public String APP_ID_WX = "YOUR_WX_APP_ID";

  // json data key
  public String KEY_APP_ID = "appId";
  public String KEY_PARTNERID = "partnerId";
  public String KEY_PREPAYID = "prepayId";
  public String KEY_PACKAGE = "package";
  public String KEY_NONCESTR = "nonceStr";
  public String KEY_TIMESTAMP = "timeStamp";
  public String KEY_SIGN = "sign";

}
