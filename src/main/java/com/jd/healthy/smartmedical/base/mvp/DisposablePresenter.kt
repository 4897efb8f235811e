/*
 * Collects RxJava subscriptions in a lazily created CompositeDisposable and disposes them all when
 * the presenter detaches. Anything added after that is disposed immediately by the disposed
 * composite.
 */
package com.jd.healthy.smartmedical.base.mvp

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class DisposablePresenter<V : MvpView?> constructor(v: V) : BasePresenter<V>(v) {
    protected val mDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            mDisposable.add(disposable)
        }
    }


    override fun onDetach() {
        super.onDetach()
        mDisposable.dispose()
    }
}
