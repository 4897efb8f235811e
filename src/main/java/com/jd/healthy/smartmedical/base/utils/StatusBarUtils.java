/*
 * Sets the translucent status or navigation flags on an activity's window and reads the system
 * status bar height.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class StatusBarUtils {

    public static void makeStatusBarTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void makeNavigationBarTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * The system's status_bar_height in px, 0 where the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // The height is looked up by name in the android package; getIdentifier gives 0 when there
        // is no such resource, which the check below catches.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
