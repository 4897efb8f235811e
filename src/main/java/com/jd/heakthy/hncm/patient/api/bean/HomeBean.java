/*
 * Home page data: three banner lists for different positions, plus two int flags and a friendsHelp
 * string.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @description 首页UI数据
 */
public class HomeBean {

    public List<BannerBean> topBannerVOs;

    public List<BannerBean> middleBannerVOs;

    public List<BannerBean> bottomBannerVOs;


    // 是否有就诊券可以领取标识
    public int patientCouponFlag;

    // 是否抢到号标识
    public int grabFlag;

    public String friendsHelp;


}
