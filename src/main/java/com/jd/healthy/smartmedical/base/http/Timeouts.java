/*
 * Process-wide timeout settings, with connect and read both starting at 30.
 */
package com.jd.healthy.smartmedical.base.http;

public class Timeouts {
    public static int connectTimeout = 30;
    public static int readTimeout = 30;
}
