/*
 * Turns drags on touchView into offsets for a subclass. The GestureDetector's scroll events reach
 * handleMove, which passes the raw-screen change since the previous scroll event to scrollBy. A
 * single tap becomes performClick on touchView. On finger lift, onRelease runs unless
 * resetOnTouchUp is false, and then the drag origin is reset. Touches are only handled between
 * attach and detach.
 */
package com.jd.dh.app.video_inquire.utils

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

abstract class GestureTouchHandler(
    protected val rootView: View,
    protected val touchView: View,
    protected val validRect: Rect,
    private val mListener: GestureListener,
    private val resetOnTouchUp: Boolean = true,
    protected val offsetX: Int = 0,
    protected val offsetY: Int = 0
) {
  private var touchX = -1
  private var touchY = -1
  private var startX: Int? = null
  private var startY: Int? = null

  private val touchListener: View.OnTouchListener = object: View.OnTouchListener {
    override fun onTouch(
        v: View,
        event: MotionEvent
    ): Boolean {
      return handleTouch(v, event)
    }
  }

  private val detector: GestureDetector by lazy {
    GestureDetector(touchView.context, object: GestureDetector.SimpleOnGestureListener() {
      override fun onSingleTapUp(e: MotionEvent): Boolean {
        touchView.performClick()
        return true
      }

      override fun onDown(e: MotionEvent): Boolean {
        return true
      }

      override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
      ): Boolean {
        handleMove(e2)
        return true
      }
    })
  }

  private fun handleMove(e2: MotionEvent) {
    val eX = e2.rawX.toInt()
    val eY = e2.rawY.toInt()
    // The first scroll of a gesture only records the origin. For example, raw x of 100 and then
    // 112 gives a horizontal step of 12 on the second event.
    if (startX != null && startY != null) {
      scrollBy(eX - startX!!, eY - startY!!)
    }
    startX = eX
    startY = eY
  }

  abstract fun scrollBy(x: Int, y: Int)

  protected open fun onRelease() {}

  private val tempRect = Rect()

  open fun attach() {
    touchView.setOnTouchListener(touchListener)
  }

  open fun detach() {
    touchView.setOnTouchListener(null)
  }

  private fun handleTouch(
      v: View,
      event: MotionEvent
  ): Boolean {
    if (event.action == MotionEvent.ACTION_UP) {
      onTouchUp()
    }
    val result = detector.onTouchEvent(event)
    // Clearing after the detector lets a final scroll on this event use the old origin, while the
    // next gesture starts fresh.
    if (event.action == MotionEvent.ACTION_UP) {
      startX = null
      startY = null
    }
    return result
  }

  private fun onTouchUp() {
    if (!resetOnTouchUp) return
    onRelease()
  }

  interface GestureListener
}
