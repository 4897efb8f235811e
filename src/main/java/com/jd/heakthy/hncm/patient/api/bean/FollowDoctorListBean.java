/*
 * Holds one page of followed doctors, with the same paging fields as DoctorListBean, where each
 * entry is a HotDoctor.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.util.List;

/**
 * @desc 关注的医生列表（分页）
 */
public class FollowDoctorListBean {

    public int total;
    public List<HotDoctor> list;
    public int pageNum;
    public int pageSize;
    public int size;
    public int pages;
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;

    /**
     * positive is a boxed Double and can be null, so unboxing it to a double without a check
     * throws NullPointerException.
     */
    public static class HotDoctor {
        public String doctorId;
        public String doctorName;
        public String technicalLevelName;
        public String departmentName;
        public String goodAt;
        //	Double  好评率
        public Double positive;
        public int patientNumber;
        public String headPortrait;
    }
}
