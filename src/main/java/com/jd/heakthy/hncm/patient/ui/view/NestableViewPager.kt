/*
 * A ViewPager whose swiping can be turned off through pagerSwipeEnabled, and which accepts every
 * nested scroll its children offer. With swiping off it never intercepts touches and claims only
 * ACTION_DOWN, so the rest of the gesture still reaches it but is not turned into page changes. As
 * a nested scrolling parent it only records the accepted axes through NestedScrollingParentHelper.
 * It consumes no pre-scroll, scroll or fling.
 */
package com.jd.heakthy.hncm.patient.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.view.NestedScrollingParent
import androidx.core.view.NestedScrollingParentHelper
import androidx.viewpager.widget.ViewPager

class NestableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs), NestedScrollingParent {

    var pagerSwipeEnabled = true

    private val mNestedScrollingParentHelper: NestedScrollingParentHelper = NestedScrollingParentHelper(this)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!pagerSwipeEnabled) false else super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!pagerSwipeEnabled) ev.action == MotionEvent.ACTION_DOWN else super.onTouchEvent(ev)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return true
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes)
    }

    /**
     * consumed is left untouched, so the child keeps all of dx and dy.
     */
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {

    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {

    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun getNestedScrollAxes(): Int {
        return mNestedScrollingParentHelper.nestedScrollAxes
    }

    override fun onStopNestedScroll(target: View) {
        mNestedScrollingParentHelper.onStopNestedScroll(target)
    }
}
