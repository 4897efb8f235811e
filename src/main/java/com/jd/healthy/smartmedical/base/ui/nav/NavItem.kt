/*
 * Holds one navigation tab's fragment class, tag, title and icons, plus its live badge and
 * fragment.
 */
package com.jd.healthy.smartmedical.base.ui.nav

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.jd.healthy.smartmedical.base.ui.fragment.BaseFragment

class NavItem<T : BaseFragment>(
    val fragmentCls: Class<T>,
    val tag: String,
    @StringRes val titleRes: Int,
    @DrawableRes val imgRes: Int,
    @DrawableRes val imgSelRes: Int
) {
    /**
     * Mutable state kept alongside the fixed resources.
     */
    var badgeCount = 0
    /**
     * Null until the tab's fragment instance is stored here.
     */
    var fragment: T? = null
}
