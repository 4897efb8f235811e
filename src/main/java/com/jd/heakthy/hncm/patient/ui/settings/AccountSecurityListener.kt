/*
 * Sends a tap to account management when a user is logged in, and to the login screen otherwise;
 * the clicked view is ignored.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.view.View
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.login_by_account.UserManager

internal object AccountSecurityListener: View.OnClickListener {

    override fun onClick(v: View) {
        if (UserManager.isLoggedIn()) {
            AppRouter.openAccountManagement()
        } else {
            AppRouter.openLogin()
        }
    }
}
