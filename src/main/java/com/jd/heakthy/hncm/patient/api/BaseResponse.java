/*
 * Adds a typed data payload to the code and message envelope.
 */
package com.jd.heakthy.hncm.patient.api;

public class BaseResponse<T> extends BaseNoDataResponse {


    public T data;

}
