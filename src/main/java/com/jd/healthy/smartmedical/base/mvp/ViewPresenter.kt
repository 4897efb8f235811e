/*
 * Presenter type for activity views that adds nothing beyond DisposablePresenter.
 */
package com.jd.healthy.smartmedical.base.mvp

open class ViewPresenter<V : MvpActivityView> constructor(v: V) : DisposablePresenter<V>(v) {

}
