/*
 * Serializable banner item holding an image link, a target link, and code, title and description
 * text.
 */
package com.jd.heakthy.hncm.patient.api.home;

import java.io.Serializable;

/**
 * Banner适用实体
 */
public class BannerInfoEntity implements Serializable {

    public String imageUrl; //图片链接
    public String targetUrl; //目标链接
    public String code;
    public String title;
    public String description;

}
