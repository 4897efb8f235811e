package com.jd.healthy.smartmedical.log;

/**
 * Logging backend behind the static Logger facade.
 */
public interface ILogger {

    public enum Level {
        V, // verbose
        I, // info
        D, // debug
        W, // warning
        E   // error
    }


    /**
     * @param writeToFile 是否写入log
     * @param level       同logcat日志级别
     * @param tag         同logcat tag
     **/
    void log(Level level, String tag, String msg, boolean writeToFile, Object... args);

    /**
     * @param writeToFile 是否写入log
     * @param level       同logcat日志级别
     * @param tag         同logcat tag
     **/
    void log(Level level, String tag, String msg, Throwable throwable, boolean writeToFile);

    /**
     * @param level 同logcat日志级别
     * @param tag   同logcat tag
     **/
    void collectLog(Level level, String tag);

    /**
     * Stops collection started by collectLog; must be safe to call when nothing was started.
     */
    void stopCollect();
}
