/*
 * Clips a SurfaceView to an oval that fills its bounds, which is a circle when width equals
 * height. It can also paint a light gray background when the preview stops.
 */
package com.jd.heakthy.hncm.patient.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆形的相机预览
 */
class CircularSurfaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SurfaceView(context, attrs) {

    init {
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // The oval uses the view's size at the time the outline is built.
                outline.setOval(0, 0, view.width, view.height)
            }
        }
        // Without clipToOutline, the outline would only shape the shadow and would not clip the
        // drawing.
        clipToOutline = true
    }

    /**
     * 预览停止后盖住最后一帧
     */
    fun onPreviewStopped() {
        setBackgroundColor(Color.LTGRAY)
    }
}
