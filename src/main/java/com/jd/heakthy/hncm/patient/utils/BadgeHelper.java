/*
 * Static wrappers that forward badge calls to the BadgeUtils singleton: setBadgeNum passes the
 * context, count and notification through unchanged, and clear needs only the context.
 */
package com.jd.heakthy.hncm.patient.utils;

import android.app.Notification;
import android.content.Context;

import com.jd.healthy.smartmedical.base.utils.BadgeUtils;

public class BadgeHelper {

    public static void setBadgeNum(Context context, int msgCount, Notification notification){
        BadgeUtils.INSTANCE.addBadger(context, msgCount, notification);
    }

    public static void clear(Context context){
        BadgeUtils.INSTANCE.clear(context);
    }
}
