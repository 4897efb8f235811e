/*
 * Supplies the common dialog_common layout to the base text dialog and binds its title, content,
 * left and right text views to the inherited fields. Every id looked up in initViews must exist in
 * that layout, since findViewById returns null for a missing id.
 */
package com.jd.healthy.smartmedical.common.ui

import android.content.Context
import android.widget.TextView

import com.jd.healthy.smartmedical.common.R

open class BaseTextDialog(context: Context) :
    com.jd.healthy.smartmedical.base.widget.dialog.BaseTextDialog(context) {

    override fun getLayoutRes(): Int {
        return R.layout.dialog_common
    }

    override fun initViews() {
        tvTitle = findViewById<TextView>(R.id.tvDialogTitle)
        tvContent = findViewById<TextView>(R.id.tvDialogContent)
        tvLeft = findViewById<TextView>(R.id.tvDialogLeft)
        tvRight = findViewById<TextView>(R.id.tvDialogRight)
    }
}
