/*
 * Reports whether a weak lifecycle-listener reference has lost its referent, whether cleared or
 * collected.
 */
package com.jd.dh.app.video_inquire.utils

import java.lang.ref.WeakReference

private object DeadReferencePredicate : (WeakReference<ActivityManagerUtil.AppLifecycleListener>) -> Boolean {
  override fun invoke(weakReference: WeakReference<ActivityManagerUtil.AppLifecycleListener>): Boolean {
    return weakReference.get() == null
  }
}
