/*
 * Java-callable wrappers in one object that forward to View, TextView and ImageView extension
 * functions. Three pairs forward to the same extension: show and showView, hide and hideLayout,
 * and initBackButton and bindBackButton.
 */
package com.jd.healthy.smartmedical.base.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

object ViewUtils {

    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    fun setEnabledWithAlpha(view: View, enabled: Boolean) = view.setEnabledWithAlpha(enabled)

    fun initBackButton(view: View) = view.setBackNavigation()

    fun bindBackButton(view: View) = view.setBackNavigation()

    fun hideLayout(view: View) = view.hide()

    fun showView(view: View) = view.show()

    /**
     * Always passes true, so this entry can only enable a view, never disable it.
     */
    fun setButtonEnabled(view: View) = setEnabled(view, true)

    fun bindPasswordToggle(toggle: ImageView, editText: EditText) = toggle.bindPasswordVisibility(editText)

    fun getText(view: TextView): String = view.text()

    fun isTextNotEmpty(view: TextView): Boolean = view.hasText()

    /**
     * Casts the current layout params to T, lets block change them in place, then assigns them
     * back so the view lays out again. The cast fails if the params are null or not a T.
     */
    inline fun <reified T : ViewGroup.LayoutParams> applyLayoutParams(view: View, block: T.() -> Unit) {
        val params = view.layoutParams as T
        params.block()
        view.layoutParams = params
    }
}
