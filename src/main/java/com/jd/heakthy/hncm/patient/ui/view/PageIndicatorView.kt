/*
 * Draws a row of dotCount circles centred in the view, with the dot at currentPosition drawn
 * larger and in the primary colour. Setting either property redraws the view. onMeasure asks for
 * just enough width for the row and enough height for the enlarged dot, and onDraw places the dots
 * from the middle of whatever width it is given.
 */
package com.jd.heakthy.hncm.patient.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.jd.heakthy.hncm.patient.R

/**
 * 功能描述：分页的小圆点控件
 */
class PageIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * Setting this only invalidates and does not request a new layout, so the measured size stays
     * as computed for the earlier count.
     */
    var dotCount: Int = 3
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The value is not range-checked: a value outside 0 until dotCount leaves every dot inactive.
     */
    var currentPosition: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    private var dotRadius = 8f
    private var dotSpacing =20f
    private var inactiveColor = Color.GRAY
    private val activeColor = getResources().getColor(R.color.colorPrimary)
    private var scaleFactor = 1.2f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setupAttributes(attrs)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawDots(canvas)
    }

    private fun drawDots(canvas: Canvas) {
        // Centres the row: the first centre sits at half of (width minus the span between the
        // first and last centres). Example: width 100, 3 dots, radius 8, gap 20: span 72, so the
        // centres are 14, 50, 86.
        val marginStart = (width - (dotCount - 1) * (2 * dotRadius + dotSpacing)) / 2
        val centerY = height / 2f

        for (i in 0 until dotCount) {
            val cx = marginStart + i * (2 * dotRadius + dotSpacing)
            val radius = if (i == currentPosition) dotRadius * scaleFactor else dotRadius
            val color = if (i == currentPosition) activeColor else inactiveColor

            paint.color = color
            canvas.drawCircle(cx, centerY, radius, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With the defaults, 3 dots of radius 8 and gap 20 need 48 + 40 = 88 wide, and 16 * 1.2 =
        // 19.2, cut to 19, high.
        val desiredWidth = (dotCount * (2 * dotRadius) + (dotCount - 1) * dotSpacing).toInt()
        val desiredHeight = (2 * dotRadius * scaleFactor).toInt()

        val width = resolveSize(desiredWidth, widthMeasureSpec)
        val height = resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
    }

    private fun setupAttributes(attrs: AttributeSet?) {
    }
}
