/*
 * Lays out NavItemView cells in a horizontal, vertically centered row. Each setter applies one
 * text color, spacing or badge style to every item in navItemViewList. The current tab is read
 * from fragTabHost, which is lateinit and must be assigned before getCurrentTabIndex is called.
 */
package com.jd.healthy.smartmedical.base.ui.nav

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import com.jd.healthy.smartmedical.base.widget.MainFragmentTabHost

class BottomNavView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    /**
     * Never assigned in this class; the setters below throw if called before it is.
     */
    private lateinit var navItemViewList: MutableList<NavItemView>

    private lateinit var fragTabHost: MainFragmentTabHost

    private var currentIndex = -1

    private var navSelectedListener: NavSelectedListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setOnNavSelectedListener(listener: NavSelectedListener) {
        this.navSelectedListener = listener
    }

    /**
     * The index comes from the tab host, not from currentIndex.
     */
    fun getCurrentTabIndex(): Int {
        return fragTabHost.getCurrentTab()
    }

    /**
     * res is a color resource id, and each item resolves it as a ColorStateList, so the title
     * color can follow the selected state.
     */
    fun setTextColor(@ColorRes res: Int) {
        for (view in navItemViewList)
            view.setTextColor(res)
    }

    /**
     * The value becomes each title's top margin, not its padding.
     */
    fun setSpacing(padding: Int) {
        for (view in navItemViewList)
            view.setSpacing(padding)
    }

    fun setBadgeType(type: NavItemView.BadgeType) {
        for (view in navItemViewList)
            view.setBadgeType(type)
    }

    /**
     * The interface declares no methods.
     */
    interface NavSelectedListener

}
