/*
 * Batch helpers that show or hide many views through the show() and hide() extensions, swap two
 * views' layout params, and test groups of texts for blankness or equality.
 */
package com.jd.healthy.smartmedical.base.utils

import android.view.View
import android.widget.TextView

object VisibilityUtils {
    fun showViews(vararg views: View) {
        for (v in views) v.show()
    }

    fun hideViews(vararg views: View) {
        for (v in views) v.hide()
    }

    fun setControlsVisible(visible: Boolean, vararg views: View) = if (visible) showViews(*views) else hideViews(*views)

    /** Swaps the two views' layout params: each takes the other's size and place. */
    fun applyLayout(first: View, second: View) {
        val params = first.layoutParams
        first.layoutParams = second.layoutParams
        second.layoutParams = params
    }

    fun allNotEmpty(vararg tvs: TextView): Boolean {
        tvs.forEach {
            // Returns false at the first blank text; with no views passed the result is true.
            if (it.text().isBlank()) return false
        }
        return true
    }

    fun allBlank(vararg tvs: String?): Boolean {
        tvs.forEach {
            // Null and whitespace-only strings both count as blank; with no arguments the result
            // is true.
            if (!it.isNullOrBlank()) return false
        }
        return true
    }

    fun allEqual(vararg tvs: String?): Boolean {
        // With no arguments the result is false, unlike allBlank, which returns true.
        if (tvs.isEmpty()) {
            return false
        }
        val first = tvs.first()
        tvs.forEach {
            // == treats nulls as equal, so (null, null) gives true and ("a", null) gives false.
            if (it != first) {
                return@allEqual false
            }
        }
        return true
    }
}
