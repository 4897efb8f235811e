/*
 * Holds a page of floors, each carrying three separate lists of FloorResource entries; all three
 * levels extend BaseBean and so are Serializable.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 资源位
 */
public class FloorResoureBean extends BaseBean {

    public String pageName;
    public List<FloorResourceConfigBean> floorResourceConfigs;


    public static class FloorResourceConfigBean extends BaseBean {

        public String floorName;
        public List<FloorResource> leafResourceConfigs;
        public List<FloorResource> patientHospitalResourceConfigs;//帮我
        public List<FloorResource> patientServiceResourceConfigs;//就诊
    }

    public static class FloorResource extends BaseBean {

        public String title;
        public String leafCode;
        public String leafUri;
        public String newLeafUrl;
        public String targetUrl;
        /**
         * Starts at -1 instead of the int default 0, so a value never set stays apart from a real
         * 0.
         */
        public int targetTerminal = -1;//目标终端
        public String tag;// 标签
        public long activityId = 0;//活动id
        public String miniAppId;//小程序id
        public int isRelyLogin;//依赖登录

    }
}
