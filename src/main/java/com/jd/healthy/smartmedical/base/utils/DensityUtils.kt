/*
 * Converts dp to px in several ways: from a given context's density with rounding, through the
 * application context, or from Resources.getSystem() via TypedValue, which truncates. DensityUtils
 * exposes these to Java as statics and forwards screen sizes and px-to-dp to ScreenUtils.
 */
package com.jd.healthy.smartmedical.base.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.jd.healthy.smartmedical.base.BaseApplication

/**
 * 像素单位转换
 */
fun dpToPx(context: Context?, dp: Int): Int {
    if (context == null) return 0
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before toInt rounds positive values to the nearest pixel: 5dp at density 2.75 is
    // 13.75, which becomes 14.25 and then 14.
    return (dp * scale + 0.5f).toInt()
}

fun dpToPxApp(dp: Int): Int {
    // Returns 0 whenever the application context is null.
    val context = BaseApplication.getContext()
    if (context != null) {
        return dpToPx(context, dp)
    }

    return 0
}

fun dpToPxSystem(dpValue: Int): Int {
    // System resources need no context and use the device's display metrics.
    val r = Resources.getSystem()
    // toInt truncates the result: 5dp at density 2.75 gives 13 here, while dpToPx gives 14.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpValue.toFloat(), r.displayMetrics
    ).toInt()
}

fun dpToPxSystemFloat(dpValue: Float): Int {
    val r = Resources.getSystem()
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpValue, r.displayMetrics
    ).toInt()
}

object DensityUtils {

    /**
     * Rounded to the nearest px; 0 without a context.
     */
    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        if (context == null) return 0
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(dp: Int): Int = dpToPxApp(dp)

    @JvmStatic
    fun px2dp(context: Context?, px: Int): Float = ScreenUtils.pxToDp(context, px.toFloat())

    @JvmStatic
    fun getScreenWidth(context: Context): Int = ScreenUtils.getWindowWidth(context)

    @JvmStatic
    fun getScreenHeight(context: Context): Int = ScreenUtils.getWindowHeight(context)

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        // Looks up the framework dimen by name and returns 0 when it is missing. The size is
        // returned whether or not a navigation bar is currently shown.
        val resId = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }
}
