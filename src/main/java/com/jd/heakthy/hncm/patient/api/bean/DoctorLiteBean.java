/*
 * Compact doctor record embedded in an article; doctorId is an int here, unlike the String
 * doctorId in DoctorBean.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @description 首页健康资讯文章内医生信息
 */
public class DoctorLiteBean {

    public int doctorId;
    public String doctorName;
    public String doctorImage;
    public String hospitalName;
    public String departmentName;
    public String technicalLevel;

}
