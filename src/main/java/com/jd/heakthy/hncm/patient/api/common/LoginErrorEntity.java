/*
 * Holder for a login error's message and code, both kept as strings.
 */
package com.jd.heakthy.hncm.patient.api.common;

public class LoginErrorEntity {
    public String errMsg;
    public String errCode;
}
