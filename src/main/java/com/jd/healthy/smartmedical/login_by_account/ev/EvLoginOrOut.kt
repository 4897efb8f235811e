package com.jd.healthy.smartmedical.login_by_account.ev

/**
 * 登录或退出事件
 * */
class EvLoginOrOut
