package com.jd.dh.app.video_inquire.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.WindowManager

/**
 * Drags rootView with the finger on touchView: a window of its own moves on the screen, keeping
 * offsetX / offsetY (its size) clear of the right and bottom edges; a view moves inside validRect.
 */
class DragHelper(
    rootView: View,
    touchView: View,
    validRect: Rect,
    listener: GestureTouchHandler.GestureListener,
    resetOnTouchUp: Boolean = true,
    offsetX: Int = 0,
    offsetY: Int = 0
) : GestureTouchHandler(rootView, touchView, validRect, listener, resetOnTouchUp, offsetX, offsetY) {

    interface GestureListener : GestureTouchHandler.GestureListener

    override fun scrollBy(x: Int, y: Int) {
        val lp = rootView.layoutParams
        // A window added through WindowManager moves by its layout params; a plain view moves by
        // translation.
        if (lp is WindowManager.LayoutParams) {
            val screen = rootView.resources.displayMetrics
            // maxOf(0, ...) keeps coerceIn's range valid when offset exceeds the screen. For
            // example, width 1080 and offsetX 300 let x run 0..780.
            lp.x = (lp.x + x).coerceIn(0, maxOf(0, screen.widthPixels - offsetX))
            lp.y = (lp.y + y).coerceIn(0, maxOf(0, screen.heightPixels - offsetY))
            (rootView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).updateViewLayout(rootView, lp)
        } else {
            val minX = validRect.left - rootView.left
            val minY = validRect.top - rootView.top
            // Bounds are relative to the laid-out edges. maxOf keeps coerceIn from throwing when
            // the view plus offset does not fit validRect.
            rootView.translationX = (rootView.translationX + x).coerceIn(minX.toFloat(), maxOf(minX, validRect.right - offsetX - rootView.right).toFloat())
            rootView.translationY = (rootView.translationY + y).coerceIn(minY.toFloat(), maxOf(minY, validRect.bottom - offsetY - rootView.bottom).toFloat())
        }
    }
}
