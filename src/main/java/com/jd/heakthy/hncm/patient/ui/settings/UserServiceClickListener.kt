/*
 * Opens the web page at AgreementUrls.agreementUrlOne through AppRouter; AboutActivity attaches it
 * to the user service agreement row.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.view.View
import com.jd.heakthy.hncm.patient.AgreementUrls
import com.jd.healthy.smartmedical.common.AppRouter

object UserServiceClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AppRouter.openWeb(AgreementUrls.agreementUrlOne)
    }
}
