package com.jd.healthy.smartmedical.base.utils

import androidx.annotation.ColorInt

/**
 * 超链接
 */
class LinkInfo(
    val title: String,
    @ColorInt val normalColor: Int,
    @ColorInt val pressedColor: Int,
    val url: String? = null,
    val listener: (() -> Unit)? = null
)
