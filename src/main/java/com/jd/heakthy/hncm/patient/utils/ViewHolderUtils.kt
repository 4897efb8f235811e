/*
 * Sets a click listener on a child view of a holder, or clears it when the listener is null, and
 * does nothing if the holder or view is missing.
 */
package com.jd.heakthy.hncm.patient.utils

import android.view.View
import androidx.annotation.IdRes
import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder

fun setClickListener(holder: BaseViewHolder?, @IdRes id: Int, onClickListener: ((View) -> Unit)?) {
    if (holder != null) {
        val view = holder.getView<View>(id)
        view?.setOnClickListener(onClickListener)
    }
}
