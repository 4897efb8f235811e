/*
 * Reports whether a click lands within 500 ms of the last accepted click, using one static
 * timestamp shared by every caller.
 */
package com.jd.healthy.smartmedical.base.utils;

/**
 * 点击节流工具
 *
 */
public class ClickThrottle {

    private static long lastClickTime;

    public static boolean isFastClick() {
        long curTime = System.currentTimeMillis();
        long elapsed = curTime - lastClickTime;
        // A gap of zero or less, as after a clock change, counts as a new click and resets the
        // timestamp.
        if (0 < elapsed && elapsed < 500) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }
}
