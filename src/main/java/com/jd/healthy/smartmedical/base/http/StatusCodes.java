/*
 * Finds a StatusCode by number, scanning in declaration order; a number with no match, such as 42,
 * gives FAIL.
 */
package com.jd.healthy.smartmedical.base.http;

public class StatusCodes {

    public static StatusCode fromCode(int code) {
        StatusCode finalStatusCode = StatusCode.FAIL;
        for (StatusCode status : StatusCode.values()) {
            if (status.getCode() == code) {
                finalStatusCode = status;
                break;
            }
        }
        return finalStatusCode;
    }
}
