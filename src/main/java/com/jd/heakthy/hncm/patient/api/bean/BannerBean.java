/*
 * Plain data holder for one banner entry; its start and end dates stay unparsed strings.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @description banner图
 */
public class BannerBean {
    public int id;
    public String title;
    public int bannerPositionCode;
    public String bannerPositionName;
    public String targetUrl;
    public String imageUrl;

    public String startDate;
    public String endDate;

}
