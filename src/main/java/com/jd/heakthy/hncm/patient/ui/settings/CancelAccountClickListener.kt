/*
 * Handles taps on the cancel-account row. A logged-in user gets the write-off agreement page with
 * their phone appended as phoneNum; anyone else gets login.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.view.View
import com.jd.heakthy.hncm.patient.AgreementUrls
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.login_by_account.UserManager

object CancelAccountClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (UserManager.isLoggedIn()) {
            AppRouter.openWeb(AgreementUrls.PatientUrls.writeOffAgreementUrl + "?phoneNum=" + UserManager.getUser()?.phone)
        } else {
            AppRouter.openLogin()
        }
    }
}
