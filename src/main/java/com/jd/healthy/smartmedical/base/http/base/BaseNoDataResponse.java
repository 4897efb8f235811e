/*
 * Reply shape with an int code and message but no payload.
 */
package com.jd.healthy.smartmedical.base.http.base;

/**
 * http请求base bean
 */
public class BaseNoDataResponse {
    public int code;
    public String msg;
}
