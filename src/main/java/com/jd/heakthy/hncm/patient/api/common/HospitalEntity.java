/*
 * Hospital record holding an id, a name and a nested grade object, which itself has a numeric id
 * and a name.
 */
package com.jd.heakthy.hncm.patient.api.common;

public class HospitalEntity {

    public long hospitalId;
    public String hospitalName;
    public HospitalGrade hospitalGradeDTO;

    public static class HospitalGrade {
        public int id;
        public String name;
    }
}
