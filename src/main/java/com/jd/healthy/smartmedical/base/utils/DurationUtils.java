package com.jd.healthy.smartmedical.base.utils;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DurationUtils {

    /**
     * A video length as mm:ss, or h:mm:ss from one hour on: 75 seconds gives "01:15".
     */
    public static String format(long duration, TimeUnit unit) {
        long seconds = unit.toSeconds(duration);
        // 3725 seconds give h=1, m=2, s=5, so "1:02:05"; m stays below 60.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
