/*
 * Emits the current value to each subscriber right after the subclass attaches its listener, so
 * later changes follow it.
 */
package com.cytaza.binding

import io.reactivex.Observable
import io.reactivex.Observer

abstract class InitialValueObservable<T : Any> : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        subscribeListener(observer)
        observer.onNext(getInitialValue())
    }

    protected abstract fun getInitialValue(): T

    protected abstract fun subscribeListener(observer: Observer<in T>)

}
