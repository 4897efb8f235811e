/*
 * Gathers view helpers for the call screens under one object. Show, hide, dp conversion and
 * duration formatting forward to base-library functions, while setSize and setMargins write new
 * values into the view's layout params and assign them back.
 */
package com.jd.dh.app.video_inquire.utils

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.jd.healthy.smartmedical.base.utils.DurationUtils
import com.jd.healthy.smartmedical.base.utils.dpToPxSystem
import com.jd.healthy.smartmedical.base.utils.hide
import com.jd.healthy.smartmedical.base.utils.show
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/** View helpers of the call screens; sizes in px unless named dp. */
object ViewUtils {
    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    /** Hides the view [seconds] later. */
    fun hideDelayed(view: View, seconds: Int) = view.postDelayed({ view.hide() }, seconds * 1000L)

    fun setVisibility(view: View, visibility: Int) {
        view.visibility = visibility
    }

    /** 75 seconds gives "01:15". */
    fun formatDuration(duration: Int, unit: TimeUnit): CharSequence = DurationUtils.format(duration.toLong(), unit)

    /**
     * Reassigning layoutParams, rather than only changing its fields, makes the view request a new
     * layout. A view with null layoutParams throws here.
     */
    fun setSize(view: View, width: Int, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.width = width; this.height = height }
    }

    /**
     * The cast throws ClassCastException when the params have no margins. The right and bottom
     * margins keep their old values.
     */
    fun setMargins(view: View, left: Int, top: Int) {
        view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply { leftMargin = left; topMargin = top }
    }

    /**
     * Same as dpToPx.
     */
    fun dp(dp: Int) = dpToPx(dp)

    fun dpToPx(dp: Int) = dpToPxSystem(dp)

    /**
     * Uses the system density, not an Activity's resources. For example, 10 dp at density 2.75
     * gives 27.5f.
     */
    fun dpToPxFloat(dp: Int) = dp * Resources.getSystem().displayMetrics.density

    fun roundToInt(value: Float) = value.roundToInt()

    /** The area inside the view, in the coordinates of its children. */
    fun getViewRect(view: View) = Rect().also { view.getDrawingRect(it) }
}
