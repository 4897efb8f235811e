/*
 * Count and list of Article items; the static nested Article is also the item type of
 * DoctorVideoListBean, so changing it changes both.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 热点精选
 */
public class HotArticleListBean {

    public int count;

    public List<Article> data;

    public static class Article {
        public long id;
        public long bizId;

        public String title;
        public String titlePicUrl;
        public int videoDuration;
        public String videoImageUrl;
        public String videoPlayUrl;

        public int pv;// 浏览量
        public int badge;//标签1新热点2 热
        public String summary;  //摘要
        public String departmentName;
        public String creator;  // 科室ID
        public String submitTime;
        public String firstSubmitTime; //首次发布时间
        /**
         * Ids arrive as one string while labelNames is a list; nothing here splits labelIds or
         * pairs it with the names.
         */
        public String labelIds;
        public List<String> labelNames;
        public int articleType;//视频类型为4
        public String reprintedFrom;//主要用于头条专家文章展示
        public int articleStatus;
        public int articleSource;
        public String content;// 正文
        public String creatorName;
        public int creatorType;
        /**
         * Uses the compact DoctorLiteBean, not DoctorBean.
         */
        public DoctorLiteBean doctor;

    }

}
