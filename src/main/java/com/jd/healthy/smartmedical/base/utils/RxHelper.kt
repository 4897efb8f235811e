/*
 * RxJava 2 helpers for countdown ticks, for subscribing on the io scheduler while observing on the
 * main thread, and for disposal that tolerates null.
 */
package com.jd.healthy.smartmedical.base.utils

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxHelper {

    /**
     * Emits seconds, seconds - 1, and so on, once per second, starting one second after subscribe;
     * for 3 it gives 3, 2, 1, 0, -1 and never completes, so the caller must dispose it.
     */
    fun countDownBySecond(seconds: Int): Observable<Int> {
        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .map { seconds - it.toInt() }
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun <T> defaultSchedulers() = ObservableTransformer<T, T> { upstream ->
        upstream.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
    }

    fun isNullOrDisposed(disposable: Disposable?) = disposable?.isDisposed ?: true

    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
