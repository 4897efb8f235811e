/*
 * Declares the view contract that presenters use to reach a context, show loading dialogs, toast,
 * and check the network.
 */
package com.jd.healthy.smartmedical.base.mvp

import android.content.Context

import androidx.annotation.StringRes

/**
 * 这个mvp view能够拿到顶层context或者activity
 * <p> 用于fragment拿到activity的场景
 *
 */

interface BaseContextMvpView : IMvpView, Releasable {
    fun context(): Context?

    /** 是否使用EventBus */
    fun useEventBus(): Boolean

    fun showLoadingDialog(cancelAble: Boolean)

    fun dismissLoadingDialog()

    /** 提示一个简单文本 */
    fun toast(text: String)

    /** 提示一个简单文本 */
    fun toast(@StringRes textResId: Int)

    /**
     * Both checkNetwork overloads have defaults, so a bare checkNetwork() call is ambiguous;
     * callers must pass an argument.
     */
    fun checkNetwork(toastText: String? = null): Boolean

    fun checkNetwork(@StringRes toastText: Int = 0): Boolean
}
