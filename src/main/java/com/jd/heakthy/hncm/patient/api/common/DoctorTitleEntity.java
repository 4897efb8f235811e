/*
 * Plain holder that pairs a doctor title's numeric id with its display name.
 */
package com.jd.heakthy.hncm.patient.api.common;

public class DoctorTitleEntity {
    public int id;
    public String name;
}
