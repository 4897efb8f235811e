/*
 * Draws an image span vertically centred on the text line and widened by margins from ImageInfo.
 */
package com.jd.healthy.smartmedical.base.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * <pre>
 *     desc  : 带有偏移量的ImageSpan
 * </pre>
 */

class CenteredImageSpan(context: Context?, val info: ImageInfo) :
    ImageSpan(context!!, info.imgResId) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {

        val b = drawable
        val fm = paint.fontMetricsInt
        // Centres the drawable on the midpoint of ascent and descent: with baseline y=100,
        // ascent=-30, descent=10 and bounds.bottom=40, (200+10-30)/2=90, minus 20 gives a top of
        // 70.
        val transY = (y + y + fm.descent + fm.ascent) / 2 - b.bounds.bottom / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        b.draw(canvas)
        canvas.restore()
    }

    /**
     * Caches the first drawable so the adjusted bounds are computed once and reused by draw and
     * measurement.
     */
    private var cachedDrawable: Drawable? = null
    override fun getDrawable(): Drawable {
        if (cachedDrawable == null) {
            cachedDrawable = super.getDrawable()
            val bounds = cachedDrawable!!.bounds
            // With bounds 0..40, leftMargin 4 and rightMargin 6, left becomes 4 and right 50, so
            // the image is shifted right and the span's extent reaches 50.
            bounds.left = (bounds.left + info.leftMargin).toInt()
            bounds.right = (bounds.right + info.rightMargin + info.leftMargin).toInt()
            cachedDrawable!!.bounds = bounds
        }
        return cachedDrawable!!
    }
}
