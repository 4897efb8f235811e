/*
 * Operations a presenter may call on its view: context, the loading dialog, toasts, a network
 * check and release.
 */
package com.jd.healthy.smartmedical.base.mvp

import android.content.Context

interface MvpView : Releasable {

    fun context(): Context?

    fun showLoadingDialog(cancelable: Boolean)

    fun dismissLoadingDialog()

    fun toast(textResId: Int)

    fun checkNetwork(errorMsgRes: Int): Boolean

}
