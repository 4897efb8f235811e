/*
 * Logs each Throwable given to this Rx error callback at error level, with its stack trace.
 */
package com.jd.dh.app.video_inquire.utils

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * error log consumer for rx subscriptions
 */
internal object ErrorLogConsumer: Consumer<Throwable> {
  override fun accept(t: Throwable) {
    logError(t)
  }

  fun logError(e: Throwable) {
    Log.e("Observable", "exception occurs!!", e)
  }
}
