package com.jd.healthy.smartmedical.base.http.base;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {
    /**
     * An int code, compared against StatusCode.SUCCESS (0) by the direct transformers, while
     * gateway-wrapped BaseResponse codes are compared as "0000".
     */
    public int     code;// code
    public String  msg; //message
    public T       data; //数据
}
