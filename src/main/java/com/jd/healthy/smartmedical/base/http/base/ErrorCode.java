package com.jd.healthy.smartmedical.base.http.base;

/**
 * Success codes of the gateway responses, compared as strings with BaseGatewayResponse.code.
 */
public enum ErrorCode {
    SUCCESS("0000"),
    /**
     * Compare whole strings: "0" and "0000" are different codes.
     */
    NURSE_SUCCESS("0");

    public final String code;

    ErrorCode(String code) {
        this.code = code;
    }
}
