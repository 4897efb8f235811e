/*
 * Opens the web page at AgreementUrls.agreementUrlFour through AppRouter; AboutActivity attaches
 * it to the privacy policy row.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.view.View
import com.jd.heakthy.hncm.patient.AgreementUrls
import com.jd.healthy.smartmedical.common.AppRouter

object PrivacyPolicyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        AppRouter.openWeb(AgreementUrls.agreementUrlFour)
    }
}
