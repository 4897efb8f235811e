/*
 * One bottom-navigation cell showing an icon, a title and either a number badge or a dot badge for
 * a NavItem. setChecked, setBadgeType and setUp each store their input and then call updateView.
 * updateView redraws the whole cell from checked, badgeType and navItem together. Because
 * updateView reads navItem, badgeType and the child views, all of them lateinit, each must be set
 * before it runs.
 */
package com.jd.healthy.smartmedical.base.ui.nav

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.jd.healthy.smartmedical.base.utils.hide
import com.jd.healthy.smartmedical.base.utils.setVisible

class NavItemView protected constructor(context: Context) : FrameLayout(context) {

    private lateinit var navItem: NavItem<*>

    private lateinit var iconView: ImageView

    private lateinit var titleView: TextView

    private lateinit var badgeNumView: TextView

    private lateinit var dotBadgeView: View

    private var checked: Boolean = false

    private lateinit var badgeType: BadgeType

    enum class BadgeType {
        Num, Dot
    }

    fun setTextColor(@ColorRes res: Int) {
        titleView.setTextColor(ContextCompat.getColorStateList(context, res))
    }

    fun setSpacing(padding: Int) {
        // Inside a FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams. Assigning
        // the params back triggers a new layout with the changed top margin.
        titleView.layoutParams = (titleView.layoutParams as LayoutParams).apply {
            this.topMargin = padding
        }
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        updateView()
    }

    fun setBadgeType(type: BadgeType) {
        this.badgeType = type
        updateView()
    }

    fun setUp(navItem: NavItem<*>) {
        this.navItem = navItem
        titleView.setText(navItem.titleRes)
        updateView()
    }

    private fun updateView() {
        // Setting isSelected lets selector drawables and color state lists follow checked,
        // alongside the explicit icon swap.
        iconView.isSelected = checked
        titleView.isSelected = checked
        iconView.setImageResource(if (checked) navItem.imgSelRes else navItem.imgRes)
        // Both badges are hidden first, so at most the one matching badgeType shows. For example,
        // badgeCount 3 with Dot shows only the dot, and badgeCount 0 shows neither badge.
        badgeNumView.hide()
        dotBadgeView.hide()
        // The count text is set even while the number badge stays hidden.
        badgeNumView.text = navItem.badgeCount.toString()
        when (badgeType) {
            BadgeType.Num -> badgeNumView.setVisible(navItem.badgeCount > 0)
            BadgeType.Dot -> dotBadgeView.setVisible(navItem.badgeCount > 0)
        }
    }

}
