/*
 * A vertical LinearLayout built in code, with an ImageView above a TextView and setters for the
 * image, the top padding and the text's top margin.
 */
package com.jd.healthy.smartmedical.base.widget

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class EmptyView(context: Context)
    : LinearLayout(context) {

    private lateinit var ivTop: ImageView
    private lateinit var tvHint: TextView

    init {
        orientation = VERTICAL
        ivTop = ImageView(context)
        tvHint = TextView(context)
        addView(ivTop)
        addView(tvHint)
    }

    fun setTopImage(resId: Int) {
        ivTop.setImageResource(resId)
    }

    fun setText(resId: Int) {
    }

    fun setText(text: String) {
    }

    fun setTextMarginTop(topMargin: Int) {
        // The cast holds because addView without params gave the child default LinearLayout
        // params, and reassigning them requests a new layout.
        val params = tvHint.layoutParams as LayoutParams
        params.topMargin = topMargin
        tvHint.layoutParams = params
    }

    fun setImageMarginTop(marginTop: Int) {
        setPadding(this.paddingLeft, marginTop, this.paddingRight, this.paddingBottom)
    }

}
