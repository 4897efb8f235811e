/*
 * Subscribes with only an onNext lambda and routes every error to a new DefaultErrorHandler
 * instance.
 */
package com.jd.heakthy.hncm.patient.api

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

fun <T> Observable<T>.mySubscribe(onNext: (T) -> Unit): Disposable {
    return subscribe(Consumer {
        onNext.invoke(it)
    }, object : DefaultErrorHandler() {})
}
