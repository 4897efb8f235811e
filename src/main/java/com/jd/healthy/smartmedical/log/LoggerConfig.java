/*
 * Holds logging settings as package-private fields that Logger and SimpleLogger read directly.
 * Each chainable setter returns this. Defaults are a SimpleLogger, the hourly file name generator,
 * the build's debug flag and logcat capture turned off.
 */
package com.jd.healthy.smartmedical.log;

import android.content.Context;

public class LoggerConfig {
    String defaultTag = "Logger";

    ILogger logger = new SimpleLogger();
    IFileNameGenerator fileNameGenerator = new IFileNameGenerator.DefaultGenerator();
    boolean debug = BuildConfig.DEBUG;
    boolean allowLogcat = false;
    Context context;

    /**
     * Leaves context null, so writing to a file with this config throws.
     */
    public LoggerConfig() {
    }

    public LoggerConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public LoggerConfig defaultTag(String tag) {
        this.defaultTag = tag;
        return this;
    }

    public LoggerConfig logger(ILogger logger) {
        this.logger = logger;
        return this;
    }

    public LoggerConfig fileNameGenetator(IFileNameGenerator fileNameGenerator) {
        this.fileNameGenerator = fileNameGenerator;
        return this;
    }

    public LoggerConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public LoggerConfig allowLocat(boolean allowLocat) {
        this.allowLogcat = allowLocat;
        return this;
    }
}
