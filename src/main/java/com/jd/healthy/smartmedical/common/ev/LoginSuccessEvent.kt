package com.jd.healthy.smartmedical.common.ev

/**
 * @desc 登录成功
 */
class LoginSuccessEvent(public val userInfo: String)
