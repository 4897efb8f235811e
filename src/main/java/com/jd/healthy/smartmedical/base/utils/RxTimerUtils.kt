/*
 * Counts down once per second on an io-scheduler timer and delivers each value on the main thread.
 * Two null-tolerant helpers check and dispose the subscription.
 */
package com.jd.healthy.smartmedical.base.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 简单的计时器Util, 支持倒计时
 */
object RxTimerUtils {

    fun countdown(time:Int) : Observable<Int>{
        // interval starts at 0 after one second, so countdown(3) emits 3, 2, 1, 0, -1 and
        // continues; callers must take or dispose it.
        return Observable.interval(1L, TimeUnit.SECONDS, Schedulers.io())
            .map { it -> time - it.toInt() }
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 判断disposable是否被dispose了
     */
    fun isNullOrDisposed (disposable: Disposable?) : Boolean{
        // A null disposable counts as disposed.
        return disposable?.isDisposed ?: true
    }

    /**
     * 取消Disposable
     */
    fun disposeSafely (disposable: Disposable?) {
        if(disposable != null && !disposable.isDisposed)
            disposable.dispose()
    }
}
