/*
 * Serializable icon entry through BaseBean, with image, link, title, corner image and a login
 * flag.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @description icon图
 */
public class IconBean extends BaseBean {

    public String iconUrl;
    public String url;
    public String title;
    public String cornerUrl;
    public boolean needLogin;

}
