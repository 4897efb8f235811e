/*
 * Serializable holder for a result code and its message, both kept as plain strings.
 */
package com.jd.heakthy.hncm.patient.api.bean;

import java.io.Serializable;

/**
 * @desc 校验就诊卡
 */
public class AuthDoctorBean implements Serializable {

    public String code;
    public String msg;

}
