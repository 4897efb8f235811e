/*
 * Binds BaseMessageDialog's title, message and button fields to the views in dialog_common, with
 * the positive action on the left view and the negative action on the right.
 */
package com.jd.healthy.smartmedical.common.dialog

import android.content.Context
import com.jd.healthy.smartmedical.base.widget.dialog.BaseMessageDialog
import com.jd.healthy.smartmedical.common.R

open class CommonDialog constructor(context: Context)
    : BaseMessageDialog(context) {

    override fun initData() {
        titleView = findViewById(R.id.tvDialogTitle)
        messageView = findViewById(R.id.tvDialogContent)
        positiveButton = findViewById(R.id.tvDialogLeft)
        negativeButton = findViewById(R.id.tvDialogRight)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_common
    }
}
