/*
 * Total plus a list of HotDoctor records; every field is stored as given, with no derived values.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 在线好医生列表
 */
public class HotDoctorListBean {


    public int total;

    public List<HotDoctor> list;

    public static class HotDoctor {


        public long id;
        public String doctorName;
        public String technicalLevel;
        public String hospitalName;
        public long hisDepartmentId;



        public String headPortrait;
        public String departmentName;
        public int patientNumber;
        public int hotSigns;
        public long departmentId;
        public int maxNumber;
        public int onSellStatus;
        /**
         * doctorProportion is a String, while the rating below is a boxed Double that can be null
         * when unset.
         */
        public String doctorProportion;
        //	Integer  0,表示没有开通服务，1表示开通服务；
        public int openInternetServices;
        //	Double  好评率
        public Double positive;

        public String goodAt;
    }
}
