/*
 * Styles clickable text with a fixed colour and no underline or background, forwarding clicks to
 * the LinkInfo listener.
 */
package com.jd.healthy.smartmedical.base.utils

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 自定义 ClickSpan
 */
class CustomClickUrlSpan constructor(private val info: LinkInfo) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (widget.context != null) {
            // A null listener makes the click a no-op.
            info.listener?.invoke()
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = info.normalColor
        ds.isUnderlineText = false
        // Transparent background clears any highlight fill behind the link text.
        ds.bgColor = Color.TRANSPARENT
    }
}
