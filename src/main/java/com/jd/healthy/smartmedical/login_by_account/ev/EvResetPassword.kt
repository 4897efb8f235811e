/*
 * Declares a field-less class, so each instance carries only its type.
 */
package com.jd.healthy.smartmedical.login_by_account.ev

class EvResetPassword
