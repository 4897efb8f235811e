/*
 * Keeps Rx disposables in lists keyed by a tag, so a caller can dispose a whole group at once. It
 * also offers a one-second counter observable and disposal helpers that accept null. add ignores
 * null or already disposed values. disposeByTag drops the tag and disposes whatever is still live.
 */
package com.jd.dh.app.video_inquire.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object DisposableManager {
  private val disposablesByTag = mutableMapOf<String, MutableList<Disposable>>()
  val instance get() = this

  fun add(tag: String, disposable: Disposable?) {
    if (disposable.isNullOrDisposed()) return
    val list = disposablesByTag.getOrPut(tag, { mutableListOf() })
    list.add(disposable!!)
  }

  fun disposeByTag(tag: String) {
    // The tag's list leaves the map, so disposed entries are not kept.
    disposablesByTag.remove(tag)?.forEach {
      it.disposeQuietly()
    }
  }

  @JvmStatic
  fun secondsCounter(maxTimes: Int): Observable<Int> {
    // The first tick is 0, arriving after one second; the map turns ticks into 1, 2, 3 and
    // delivers them on the main thread.
    var observable = Observable.interval(1L, TimeUnit.SECONDS, Schedulers.computation())
    // A zero or negative maxTimes leaves the counter unbounded.
    if (maxTimes > 0) {
      observable = observable.take(maxTimes.toLong())
    }
    return observable.map { TickToCount.toCount(it) }.observeOn(AndroidSchedulers.mainThread())
  }

  @JvmStatic
  fun disposeAll(vararg subscription: Disposable?) {
    subscription.forEach {
      if (it != null && !it.isDisposed) {
        it.dispose()
      }
    }
  }

  @JvmStatic
  fun Disposable?.isNullOrDisposed() = this == null || this.isDisposed

  @JvmStatic
  fun Disposable?.disposeQuietly() {
    if (this != null && !this.isDisposed) {
      this.dispose()
    }
  }
}
