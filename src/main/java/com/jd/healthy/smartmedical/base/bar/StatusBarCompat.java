package com.jd.healthy.smartmedical.base.bar;

import android.os.Build;

public class StatusBarCompat {

    /**
     * Light (dark-icon) status bars exist from Android M on.
     */
    public static boolean isSupported() {
        // API level 23; below it the light status bar flag has no effect.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
