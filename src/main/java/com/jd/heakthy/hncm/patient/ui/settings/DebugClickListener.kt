/*
 * Opens the debug screen through AppRouter on every tap, whatever the login state.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.view.View
import com.jd.healthy.smartmedical.common.AppRouter

object DebugClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AppRouter.openDebug()
    }
}
