/*
 * Runtime exception that carries a business error code twice, as an int and as text, plus a
 * message that is never null because every constructor turns a null message into "".
 * BaseRepository throws it from its response checks, so it reaches subscribers as a stream error.
 */
package com.jd.healthy.smartmedical.base.http;

import com.jd.healthy.smartmedical.base.utils.IntParser;

/**
 * 描述 业务逻辑异常
 */
public class BusinessException extends RuntimeException {

    public static final String ERROR_GATEWAY_STATUS = "系统有点繁忙~";
    public static final String ERROR_GATEWAY_DATA = "gateway data error";
    public static final String ERROR_RESPONSE = "response error";
    /**
     * Is -1 when built from a message alone, or when IntParser.parseOrDefault falls back on the
     * text code.
     */
    public int mBusinessCode;
    /**
     * Defaults to "9999" and is replaced by the constructors taking a code; the int-code
     * constructors store the code's decimal text.
     */
    public String mBusinessCodeStr = "9999";
    public String mBusinessMsg;

    public BusinessException(int businessCode, String businessMsg, Throwable throwable) {
        // Keeps the given throwable as the cause; the other constructors set no cause.
        super("BusinessException", throwable);
        mBusinessCode = businessCode;
        mBusinessCodeStr = String.valueOf(businessCode);
        mBusinessMsg = (null == businessMsg) ? "" : businessMsg;
    }

    public BusinessException(int businessCode, String businessMsg) {
        super("BusinessException");
        mBusinessCode = businessCode;
        mBusinessCodeStr = String.valueOf(businessCode);
        mBusinessMsg = (null == businessMsg) ? "" : businessMsg;
    }

    public BusinessException(String businessMsg) {
        super("BusinessException");
        // Leaves mBusinessCodeStr at its "9999" default, so the two code fields disagree here.
        mBusinessCode = -1;
        mBusinessMsg = (null == businessMsg) ? "" : businessMsg;
    }

    public BusinessException(String businessCode, String businessMsg) {
        super("BusinessException");
        // A null text code is stored as "9999", while the int code comes from IntParser with -1 as
        // the fallback.
        mBusinessCodeStr = (null == businessCode) ? "9999" : businessCode;
        mBusinessCode = IntParser.parseOrDefault(businessCode, -1);
        mBusinessMsg = (null == businessMsg) ? "" : businessMsg;
    }

    @Override
    public String toString() {
        // Shows the int code, not mBusinessCodeStr, so an exception built from a text code prints
        // its parsed value.
        return "业务逻辑错误：" + mBusinessCode + " || " + mBusinessMsg;
    }
}
