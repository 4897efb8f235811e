/*
 * Sets the app icon badge two ways: the count on the given notification, and a BADGE_COUNT_UPDATE
 * broadcast naming this package and its launcher activity.
 */
package com.jd.healthy.smartmedical.base.utils

import android.app.Notification
import android.content.Context
import android.content.Intent

/**
 * 桌面图标角标：通知自带的数字，以及桌面通用的角标广播
 */
object BadgeUtils {

    fun addBadger(context: Context, count: Int, notification: Notification?) {
        notification?.number = count
        // With no launch activity there is no class name to send, so only the notification count
        // is set.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", context.packageName)
                .putExtra("badge_count_class_name", launcher.className))
    }

    fun clear(context: Context) {
        // Count 0 with no notification only sends the broadcast.
        addBadger(context, 0, null)
    }
}
