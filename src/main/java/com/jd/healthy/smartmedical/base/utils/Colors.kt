/*
 * Defines shared colour constants and converters from hex strings or colour resources.
 */
package com.jd.healthy.smartmedical.base.utils

import android.graphics.Color

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.jd.healthy.smartmedical.base.BaseApplication

/**
 * The constants are parsed once, when the object is first accessed.
 */
object Colors {
    /** 深黑色 */
    val _333: Int = color("#333333")
    /** 灰色 */
    val _999: Int = color("#999999")

    // 橙色
    val orange: Int = color("#FF8A16")
    val f0: Int = color("#F0F0F0")

    fun color(c: String): Int {
        return Color.parseColor(c)
    }


    fun color(@ColorRes res: Int): Int {
        // Resolves through the application context, so the application must be initialised first.
        return ContextCompat.getColor(BaseApplication.getContext(), res)
    }
}
