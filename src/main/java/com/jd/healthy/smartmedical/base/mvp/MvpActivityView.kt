/*
 * View contract for MVP screens that are BaseMvpActivity instances and expose that activity.
 */
package com.jd.healthy.smartmedical.base.mvp

interface MvpActivityView : MvpView {
    fun getMvpActivity(): BaseMvpActivity
}
