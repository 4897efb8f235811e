/*
 * Lazily creates one Handler bound to the main looper and hands it back, so callers can post work
 * to the UI thread.
 */
package com.jd.heakthy.hncm.patient.push;

import android.os.Handler;
import android.os.Looper;

/**
 * 获取 MainLoop 的handler
 */
public class JHandler {

    private static Handler mHandler;

    public static Handler handler() {
        if (mHandler == null) {
            synchronized (JHandler.class) {
                mHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mHandler;
    }
}
