/*
 * Groups of views are shown, hidden, enabled or disabled in one call, and groups of TextViews or
 * strings are checked for blank or equal content. The show, hide, setVisible and text extensions
 * that do the per-view work are defined elsewhere.
 */
package com.jd.healthy.smartmedical.base.utils

import android.view.View
import android.widget.TextView

object ViewHelper {

    fun allVisible(vararg views: View) {
        views.forEach {
            it.show()
        }
    }

    fun allInvisible(vararg views: View) {
        views.forEach {
            it.visibility = View.INVISIBLE
        }
    }

    fun allGone(vararg views: View) {
        views.forEach {
            it.hide()
        }
    }

    /**
     * Returns true for an empty argument list, since all() holds for no elements.
     */
    fun isAllGone(vararg views: View): Boolean = views.all { it.visibility == View.GONE }

    fun visibleAndGone(v1: View?, v2: View?) {
        v1?.show()
        v2?.hide()
    }

    /**
     * v2 always receives the negated flag, so the two views end up in opposite states.
     */
    fun visibleOrGone(visible: Boolean, v1: View?, v2: View?) {
        v1?.setVisible(visible)
        v2?.setVisible(!visible)
    }

    fun allVisibleOrGone(visible: Boolean, vararg views: View) {
        if (visible) allVisible(*views) else allGone(*views)
    }

    fun allVisibleOrInvisible(visible: Boolean, vararg views: View) {
        if (visible) allVisible(*views) else allInvisible(*views)
    }

    /**
     * Null entries are skipped.
     */
    fun enable(enable: Boolean, vararg views: View?) {
        views.forEach {
            it?.isEnabled = enable
        }
    }

    /**
     * Like allBlank, this returns true when no views are passed.
     */
    fun allNotBlank(vararg tvs: TextView): Boolean {
        return tvs.all { !it.text().isBlank() }
    }

    fun allBlank(vararg tvs: TextView): Boolean {
        return tvs.all { it.text().isBlank() }
    }


    /**
     * A null string counts as blank.
     */
    fun allBlank(vararg tvs: String?): Boolean {
        return tvs.all { it.isNullOrBlank() }
    }

    /**
     * Unlike the other checks, empty input gives false. For ("a", "a", "b"), each entry is
     * compared with "a", so the result is false.
     */
    fun allEquals(vararg tvs: String): Boolean {
        if (tvs.isEmpty()) return false
        val s = tvs.first()
        return tvs.all { it == s }
    }
}
