/*
 * Presenter-to-screen callbacks for verification-code flows; each has an empty default, so
 * implementers override only what they need.
 */
package com.jd.healthy.smartmedical.login_by_account

import com.jd.healthy.smartmedical.base.mvp.MvpActivityView

interface VerifyCodeView : MvpActivityView {

    fun onGetVerifyCodeFinish(success: Boolean, msg: String? = null) {}

    fun onCountdown(second: Int) {}

    fun onCheckVerifyCodeFinish(success: Boolean, msg: String? = null) {}

    fun showLoading() {}

    fun onStartGetVerifyCode() {}

}
