/*
 * Discards every value, for subscriptions that only need an error path.
 */
package com.jd.dh.app.video_inquire.utils

import io.reactivex.functions.Consumer

/**
 * no-op consumer
 */
internal object NoopConsumer: Consumer<Any?> {
  override fun accept(t: Any?) {

  }
}
