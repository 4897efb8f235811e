/*
 * Event-statistics singleton that getInstance creates on its first call. The static enabled flag
 * is false unless something sets it, and while it is false init returns at once.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;

/**
 * 事件统计
 */
public class Tracker {
    private static Tracker instance;

    /**
     * 是否启动统计，默认不启动
     */
    public static boolean enabled = false;

    private Tracker() {
    }

    public static Tracker getInstance() {
        if (null == instance) {
            instance = new Tracker();
        }

        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Tracking is off unless enabled was set to true before init.
        if (!enabled) {
            return;
        }
    }

    /**
     * 事件跟踪
     */
    public void track(Context context, String eventId) {
    }

    /**
     * 事件跟踪
     */
    public void report(Context context, String eventId) {
    }
}
