/*
 * Presenter base for activity views, adding only the activity-typed view bound.
 */
package com.jd.healthy.smartmedical.base.mvp

open class BaseActivityPresenter<V : BaseActivityMvpView>(v: V) : BaseDisposablePresenter<V>(v) {

}
