/*
 * A full-width dialog anchored to the bottom that shows a layout chosen by the caller and passes
 * setDrawer straight to setDismissible.
 */
package com.jd.healthy.smartmedical.base.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

@SuppressLint("ValidFragment")
class CallbackDialog(context: Context,
                     private val layoutId: Int,
                     private val setDrawer: Boolean,
                     private val callback: ((Dialog) -> Unit)?)
    : BaseCustomDialog(context) {
    override fun initData() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setGravity(Gravity.BOTTOM)
        setDismissible(setDrawer)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initViews() {
        // Hands the dialog to the caller so it can find and bind views in its own layout; a null
        // callback leaves them unbound.
        callback?.invoke(this)
    }
}
