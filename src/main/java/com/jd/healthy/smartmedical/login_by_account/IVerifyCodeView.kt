/*
 * Verify-code callbacks shared by both contract views. Every method has an empty default body, so
 * an implementer overrides only the events it handles.
 */
package com.jd.healthy.smartmedical.login_by_account

import com.jd.healthy.smartmedical.base.mvp.BaseActivityMvpView

interface IVerifyCodeView : BaseActivityMvpView {

    fun onGetVerifyCodeFinish(success: Boolean, errInfo: String? = null) {}

    fun onStartCheckVerifyCode() {}

    fun onCheckVerifyCodeFinish(success: Boolean, errInfo: String? = null) {}

    fun onStartGetVerifyCode() {}

    fun onVerifyCodeLeft(left: Int) {}
}
