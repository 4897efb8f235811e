/*
 * Converts a zero-based interval tick into a one-based count.
 */
package com.jd.dh.app.video_inquire.utils

import io.reactivex.functions.Function

internal object TickToCount: Function<Long, Int> {

  override fun apply(t: Long) = toCount(t)

  fun toCount(tick: Long) = tick.toInt() + 1

}
