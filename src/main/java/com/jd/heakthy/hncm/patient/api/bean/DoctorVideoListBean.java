/*
 * Count plus a list that reuses HotArticleListBean.Article as its item type.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 医生的视频列表
 */
public class DoctorVideoListBean {

    public int count;
    public List<HotArticleListBean.Article> data;
}
