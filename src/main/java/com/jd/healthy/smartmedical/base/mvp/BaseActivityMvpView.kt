/*
 * Narrows the context-providing MVP view so context() returns a BaseMvpActivity.
 */
package com.jd.healthy.smartmedical.base.mvp

interface BaseActivityMvpView : BaseContextMvpView {
    override fun context(): BaseMvpActivity
}
