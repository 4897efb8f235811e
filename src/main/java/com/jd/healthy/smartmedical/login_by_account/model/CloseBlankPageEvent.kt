/*
 * Carries one read-only Boolean, isLogin, fixed at construction.
 */
package com.jd.healthy.smartmedical.login_by_account.model

class CloseBlankPageEvent(val isLogin: Boolean)
