/*
 * Sends each message to Android's Log at the matching level. When asked, it also appends a
 * timestamped line to the hourly file chosen by the configured generator. The config is read
 * lazily from Logger's singleton the first time a file is written or capture starts. A single
 * LogService is created on first capture and reused by stopCollect.
 */
package com.jd.healthy.smartmedical.log;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleLogger implements ILogger {

    private LoggerConfig config;
    private LogService logService;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    @Override
    public void log(Level level, String tag, String msg, boolean writeToFile, Object... args) {
        // Formats only when arguments are given: "id=%d" with 5 becomes "id=5". Without arguments,
        // a literal % in msg is kept as it is.
        if (args != null && args.length > 0) {
            msg = String.format(msg, args);
        }

        switch (level) {
            case V:
                Log.v(tag, msg);
                break;
            case I:
                Log.i(tag, msg);
                break;
            case D:
                Log.d(tag, msg);
                break;
            case W:
                Log.w(tag, msg);
                break;
            case E:
                Log.e(tag, msg);
                break;
        }

        if (writeToFile) {
            writeLogToFile(level, tag, msg);
        }
    }

    @Override
    public void log(Level level, String tag, String msg, Throwable throwable, boolean writeToFile) {
        switch (level) {
            case V:
                Log.v(tag, msg, throwable);
                break;
            case I:
                Log.i(tag, msg, throwable);
                break;
            case D:
                Log.d(tag, msg, throwable);
                break;
            case W:
                Log.w(tag, msg, throwable);
                break;
            case E:
                Log.e(tag, msg, throwable);
                break;
        }

        if (writeToFile) {
            // The file gets the throwable's stack text, not msg. A null throwable throws
            // NullPointerException in getStringFromException.
            writeLogToFile(level, tag, getStringFromException(throwable));
        }
    }

    /**
     * Writes toString() on the first line, then one "at Class.(File:line)" line per stack frame.
     */
    public static String getStringFromException(Throwable e) {
        String ret = e.toString();
        StringBuilder sb = new StringBuilder();
        sb.append(ret).append("\n");
        StackTraceElement[] stackElements = e.getStackTrace();
        if (stackElements != null) {
            for (StackTraceElement stackElement : stackElements) {
                sb.append("at ");
                sb.append(stackElement.getClassName());
                sb.append(".");
                sb.append("(");
                sb.append(stackElement.getFileName());
                sb.append(":");
                sb.append(stackElement.getLineNumber());
                sb.append(")\n");
            }
        }
        return sb.toString();
    }

    /**
     * Each call opens the file in append mode, writes one line and closes both writers. The line
     * holds the timestamp, three spaces, tag:level, three spaces and the message, e.g. "<time>
     * Net:D   connected".
     */
    private void writeLogToFile(Level level, String tag, String msg) {
        fetchConfig();

        String log = String.format("%s   %s:%s   %s", dateFormat.format(new Date()), tag, level, msg);
        File file = config.fileNameGenerator.generateLogFileName(config.context);

        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        try {
            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(log);
            bufferedWriter.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(bufferedWriter, fileWriter);
        }
    }

    /**
     * Closes each non-null stream in order and prints any failure, so the rest still get closed.
     */
    private void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the LogService once and reuses it, so stopCollect reaches the same tracked process.
     * Each call restarts capture into the current hour's _cat.log file.
     */
    @Override
    public void collectLog(Level level, String tag) {
        fetchConfig();

        Context context = config.context;
        if (logService == null) {
            logService = new LogService(context);
        }

        File file = config.fileNameGenerator.generateCollectLogFileName(context);
        String fileName = file.getAbsolutePath();
        logService.startLogcat(tag, level, fileName);
    }

    @Override
    public void stopCollect() {
        if (logService != null) {
            logService.stopLogcat();
        }
    }

    /**
     * Caches the first config it sees. A later Logger.init is not picked up by this instance once
     * config is set.
     */
    private void fetchConfig() {
        if (config == null) {
            config = Logger.INSTANCE.config;
        }
    }
}
