/*
 * Extension helpers that fetch colors and convert dp and sp sizes to pixels, returning 0 instead
 * of failing when no context is available. The dp2px and sp2px versions round to the nearest pixel
 * using a Context's display metrics, and fall back to the application context for bare numbers.
 * The getDp, getSp and getDpi versions use the system display metrics, and getDpi truncates.
 */
package com.jd.healthy.smartmedical.base.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.jd.healthy.smartmedical.base.BaseApplication

fun Context?.color(@ColorRes colorResId: Int): Int {
    this ?: return 0
    return ContextCompat.getColor(this, colorResId)
}

fun Context?.dp2px(dp: Int): Int {
    if (this == null) return 0
    // Adding 0.5 before truncating rounds the result: 10 dp at density 2.625 gives 26.25 + 0.5, so
    // 26; at density 2.75 it gives 27.5 + 0.5, so 28.
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

fun Context?.sp2px(sp: Int): Int {
    if (this == null) return 0
    return (sp * resources.displayMetrics.scaledDensity + 0.5f).toInt()
}

fun Fragment?.dp2px(dp: Int): Int {
    return this?.context?.dp2px(dp) ?: 0
}

fun Int.dp2px(): Int {
    return BaseApplication.getContext()?.dp2px(this) ?: 0
}

fun Int.sp2px(): Int {
    return BaseApplication.getContext()?.sp2px(this) ?: 0
}

fun Int.getDp(): Float {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
    )
}

/**
 * Truncates rather than rounds, so 3 at density 2.75 (8.25) and at density 2.95 (8.85) both give
 * 8.
 */
fun Int.getDpi(): Int {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
    ).toInt()
}

fun Int.getSp(): Float {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this.toFloat(),
            Resources.getSystem().displayMetrics
    )
}


fun Float.getDp(): Float {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            Resources.getSystem().displayMetrics
    )
}

fun Float.getDpi(): Int {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            Resources.getSystem().displayMetrics
    ).toInt()
}

fun Float.getSp(): Float {
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            this,
            Resources.getSystem().displayMetrics
    )
}

fun Int.getF() = this.toFloat()
fun Float.getI() = this.toInt()
