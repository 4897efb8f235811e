/*
 * Presenter base that collects Rx subscriptions and disposes them all when the view detaches.
 */
package com.jd.healthy.smartmedical.base.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseDisposablePresenter<V : BaseContextMvpView>(v: V) : BasePresenter<V>(v) {

    /**
     * Created lazily on first use, so a presenter that never subscribes allocates nothing until
     * onDetach touches it.
     */
    protected val mDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            mDisposable.add(disposable)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After dispose, the composite disposes anything added later right away.
        mDisposable.dispose()
    }
}
