/*
 * Holds the login module's constants: relative request paths for the user endpoints and the length
 * of the verify-code countdown.
 */
package com.jd.healthy.smartmedical.login_by_account

object Const {


    object User {
        const val  sendSMS = "/p/user/sendSMS"
        const val  login = "/p/user/login"
        const val  logout = "/p/user/logout"
        const val  refreshToken = "/p/user/refreshToken"
        const val  checkResetPasswordSMS = "/p/user/checkResetPassword"
        const val  resetPassword = "/p/user/resetPassword"
        const val  initPassword = "/p/user/initPassword"
        const val  updatePassword = "/p/user/updatePassword"
        /**
         * Same path as updatePassword, so both names reach one endpoint.
         */
        const val  modifyPassword = "/p/user/updatePassword"
    }

    /**
     * Passed to RxHelper.countDownBySecond by both login presenters.
     */
    const val VERIFY_CODE_COUNT_DOWN_TIMER = 60
}
