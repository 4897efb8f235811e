/*
 * Any click opens login through AppRouter; the three my_doc fragments share it.
 */
package com.jd.heakthy.hncm.patient.ui.my_doc

import android.view.View
import com.jd.healthy.smartmedical.common.AppRouter

internal object LoginClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AppRouter.openLogin()
    }

}
