/*
 * Lazily creates a shared Handler bound to the main looper, so callers on any thread can post work
 * to the UI thread.
 */
package com.jd.heakthy.hncm.patient.push;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    private static Handler mainHandler;

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (MainHandler.class) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        return mainHandler;
    }
}
