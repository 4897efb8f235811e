/*
 * Declares a class holding one mutable Boolean, isLogin, set on construction.
 */
package com.jd.healthy.smartmedical.login_by_account.ev

class EventCloseBlankPage(var isLogin: Boolean)
