/*
 * Data holder for a doctor linked to a patient, with the last message text and date and an unread
 * count.
 */
package com.jd.heakthy.hncm.patient.api.bean;

/**
 * @desc 医生
 */
public class DoctorBean {

    public int id;
    public String doctorId;
    public String patientId;

    public String doctorName;
    public String doctorPic;
    public String docTitleName;
    public String goodAt;

    public String lastContext;
    public String lastDate;

    public String firstDepartmentName;
    public String secondDepartmentName;

    public int unreadCount;
}
