/*
 * Subscribes to a possibly null observable, ignoring its values and logging errors.
 */
@file:JvmName("RxSubscribeUtil")

package com.jd.dh.app.video_inquire.utils

import io.reactivex.Observable

fun <T> subscribeSilently(observable: Observable<T>?) {
    observable?.subscribe(NoopConsumer, ErrorLogConsumer)
}
