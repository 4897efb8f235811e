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
    // Adding 0.5 rounds to nearest: 3 dp at density 2.75 gives 8.25 + 0.5 = 8.
    return (dp * scale + 0.5f).toInt()
}

/**
 * Returns 0 when no application context is available.
 */
fun dpToPxApp(dp: Int): Int {
    val context = BaseApplication.getContext()
    if (context != null) {
        return dpToPx(context, dp)
    }

    return 0
}

/**
 * Uses system metrics, not the app's, and truncates: 3 dp at 2.75 gives 8.
 */
fun dpToPxSystem(dpValue: Int): Int {
    val r = Resources.getSystem()
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpValue.toFloat(), r.displayMetrics
    ).toInt()

    return px
}

fun dpToPxSystemFloat(dpValue: Float): Int {
    val r = Resources.getSystem()
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dpValue, r.displayMetrics
    ).toInt()

    return px
}
