/*
 * Static entry point for logging. Each level has short overloads that fill in the default tag and
 * writeToFile=false, and all of them funnel into two private methods. Those forward to the
 * configured ILogger only while DEBUG is true. init swaps in a LoggerConfig and copies its debug
 * flag and default tag into static fields, and later calls use them. Logcat capture start and stop
 * are forwarded only when the config allows it.
 */
package com.jd.healthy.smartmedical.log;

import android.content.Context;

public class Logger {
    private static String TAG = "LogUtils";
    /**
     * Starts from the build's debug flag, and init replaces it with the config's value.
     */
    private static boolean DEBUG = BuildConfig.DEBUG;

    static final Logger INSTANCE = new Logger();

    /**
     * Until init runs, this default config has no context. Console logging works, but any
     * writeToFile call fails when the file generator throws on the null context.
     */
    LoggerConfig config = new LoggerConfig();

    public static void init(Context context) {
        init(new LoggerConfig(context));
    }

    public static void init(LoggerConfig config) {
        INSTANCE.config = config;
        DEBUG = config.debug;
        TAG = config.defaultTag;
    }

    private Logger() {
    }

    public static void i(String msg, Object... args) {
        ii(TAG, msg, false, args);
    }

    public static void i(String msg, boolean writeToFile, Object... args) {
        ii(TAG, msg, writeToFile, args);
    }

    public static void i(String tag, String msg, Object... args) {
        ii(tag, msg, false, args);
    }

    public static void ii(String tag, String msg, boolean writeToFile, Object... args) {
        log(ILogger.Level.I, tag, msg, writeToFile, args);
    }

    public static void v(String msg, Object... args) {
        vv(TAG, msg, false, args);
    }

    public static void v(String msg, boolean writeToFile, Object... args) {
        vv(TAG, msg, writeToFile, args);
    }

    public static void v(String tag, String msg, Object... args) {
        vv(tag, msg, false, args);
    }

    public static void vv(String tag, String msg, boolean writeToFile, Object... args) {
        log(ILogger.Level.V, tag, msg, writeToFile, args);
    }

    public static void d(String msg, Object... args) {
        dd(TAG, msg, false, args);
    }

    public static void d(String msg, boolean writeToFile, Object... args) {
        dd(TAG, msg, writeToFile, args);
    }

    public static void d(String tag, String msg, Object... args) {
        dd(tag, msg, false, args);
    }

    public static void dd(String tag, String msg, boolean writeToFile, Object... args) {
        log(ILogger.Level.D, tag, msg, writeToFile, args);
    }

    public static void w(String msg, Object... args) {
        ww(TAG, msg, false, args);
    }

    public static void w(String msg, boolean writeToFile, Object... args) {
        ww(TAG, msg, writeToFile, args);
    }

    public static void w(String tag, String msg, Object... args) {
        ww(tag, msg, false, args);
    }

    public static void ww(String tag, String msg, boolean writeToFile, Object... args) {
        log(ILogger.Level.W, tag, msg, writeToFile, args);
    }

    /**
     * The Throwable overloads hand the throwable to the logger. With writeToFile, the file gets
     * its stack text rather than msg.
     */
    public static void w(Throwable throwable) {
        w(throwable, false);
    }

    public static void w(String msg, Throwable throwable) {
        w(TAG, msg, throwable, false);
    }

    public static void w(Throwable throwable, boolean writeToFile) {
        w(TAG, "", throwable, writeToFile);
    }

    public static void w(String tag, String msg, Throwable throwable, boolean writeToFile) {
        log(ILogger.Level.W, tag, msg, throwable, writeToFile);
    }

    /**
     * Resolves to e(String tag, String msg, Object...) with TAG, because args is passed as the
     * array itself. The call ends in ee with writeToFile false.
     */
    public static void e(String msg, Object... args) {
        e(TAG, msg, args);
    }

    public static void e(String msg, boolean writeToFile, Object... args) {
        ee(TAG, msg, writeToFile, args);
    }

    public static void e(String tag, String msg, Object... args) {
        ee(tag, msg, false, args);
    }

    public static void ee(String tag, String msg, boolean writeToFile, Object... args) {
        log(ILogger.Level.E, tag, msg, writeToFile, args);
    }

    /**
     * Logs the throwable with an empty message under the default tag.
     */
    public static void e(Throwable throwable) {
        e("", throwable);
    }

    public static void e(String msg, Throwable throwable) {
        e(msg, throwable, false);
    }

    public static void e(String msg, Throwable throwable, boolean writeToFile) {
        e(TAG, msg, throwable, writeToFile);
    }

    public static void e(String tag, String msg, Throwable throwable, boolean writeToFile) {
        log(ILogger.Level.E, tag, msg, throwable, writeToFile);
    }

    /**
     * With DEBUG false the call returns here, so no formatting, console output or file write
     * happens.
     */
    private static void log(ILogger.Level level, String tag, String msg, boolean writeToFile, Object... args) {
        if (DEBUG) {
            INSTANCE.config.logger.log(level, tag, msg, writeToFile, args);
        }
    }

    private static void log(ILogger.Level level, String tag, String msg, Throwable throwable, boolean writeToFile) {
        if (DEBUG) {
            INSTANCE.config.logger.log(level, tag, msg, throwable, writeToFile);
        }
    }

    /**
     * The "*" tag with level V captures every tag at every priority.
     */
    public static void startLogcat() {
        startLogcat("*", ILogger.Level.V);
    }

    /**
     * Does nothing unless allowLogcat was set in the config, and it is false by default.
     */
    public static void startLogcat(String tag, ILogger.Level level) {
        if (INSTANCE.config.allowLogcat) {
            INSTANCE.config.logger.collectLog(level, tag);
        }
    }

    public static void stopLogcat() {
        if (INSTANCE.config.allowLogcat) {
            INSTANCE.config.logger.stopCollect();
        }
    }

}
