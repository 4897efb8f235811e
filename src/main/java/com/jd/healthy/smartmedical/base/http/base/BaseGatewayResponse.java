/*
 * Outer envelope: status flag, text code, message and a typed payload.
 */
package com.jd.healthy.smartmedical.base.http.base;

public class BaseGatewayResponse<T> {
    public boolean status;
    public String code;
    public T data;
    public String msg;
}
