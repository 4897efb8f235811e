/*
 * Count and list of NoticeBean items, shaped like HotArticleListBean.Article but holding a full
 * DoctorBean for the doctor.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 公告列表
 */
public class NoticeListBean {


    public int count;

    public List<NoticeBean> data;

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing NoticeListBean, and
     * outside code must create one as outer.new NoticeBean().
     */
    public class NoticeBean {
        public long id;
        public String title;
        public String titlePicUrl;


        public int videoDuration;
        public String videoImageUrl;
        public String videoPlayUrl;

        public int pv;
        public int badge;//公告2

        public String summary;
        public String departmentName;
        public String creator;
        public String submitTime;
        public String firstSubmitTime;
        public String labelIds;
        public List<String> labelNames;
        public int articleType;//图文类型为3
        public String reprintedFrom;
        public int articleStatus;
        public int articleSource;
        public String content;
        public String creatorName;
        public int creatorType;
        public DoctorBean doctor;


    }
}
