/*
 * Root MVP view contract: every view must be able to release itself.
 */
package com.jd.healthy.smartmedical.base.mvp

interface IMvpView {
    /** 释放view */
    fun release()
}
