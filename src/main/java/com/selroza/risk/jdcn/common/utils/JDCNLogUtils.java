/*
 * Logging wrappers: d prints only when the "JDCN" tag is loggable at DEBUG, and e always prints.
 */
package com.selroza.risk.jdcn.common.utils;

import android.util.Log;

/** 日志：d 只在 "JDCN" 开启 DEBUG 级别时输出。 */
public class JDCNLogUtils {

    public static boolean isDebug() {
        // The check uses the fixed tag "JDCN", not the tag passed to d, so one setting controls
        // all debug output.
        return Log.isLoggable("JDCN", Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
