/*
 * Serializable doctor profile holding an id, head picture, name, title, hospital, department,
 * intro, goodAt text and second-level department name.
 */
package com.jd.heakthy.hncm.patient.api.home;

import java.io.Serializable;

public class HomeDoctorInfo implements Serializable {
    public long doctorId;
    public String doctorHeadPic;
    public String doctorName;
    public String doctorTitleName;
    public String hospitalName;
    public String departmentName;
    public String doctorIntro;
    public String doctorGoodAt;
    public String secondDepartName;
}
