/*
 * Reply envelope holding only a status code and a message, both as strings.
 */
package com.jd.heakthy.hncm.patient.api;

public class BaseNoDataResponse {

    public String code;
    public String msg;

}
