/*
 * Routes a password-row tap: logged-in users with hasPassword 1 go to modify password, other
 * logged-in users to forgot password, everyone else to login.
 */
package com.jd.heakthy.hncm.patient.ui.settings

import android.view.View
import com.jd.healthy.smartmedical.common.AppRouter
import com.jd.healthy.smartmedical.login_by_account.UserManager

object SetPasswordClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        if (UserManager.isLoggedIn()) {
            val user = UserManager.getUser()
            if (user != null && user.hasPassword == 1) {
                AppRouter.openModifyPassword()
            } else {
                AppRouter.openForgetPassword()
            }
        } else {
            AppRouter.openLogin()
        }
    }

}
