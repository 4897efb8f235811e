/*
 * On each tap, passes the my-feedback web path and the current login state to
 * AppRouter.openWebOrLogin; the clicked view is unused.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.view.View
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.login_by_account.UserManager

internal object MyFeedbackListener : View.OnClickListener {

    override fun onClick(v: View) {
        AppRouter.openWebOrLogin("/m/myFeedback", UserManager.isLoggedIn())
    }
}
