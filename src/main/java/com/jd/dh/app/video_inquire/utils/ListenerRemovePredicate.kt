/*
 * Matches audio-focus listener references that are cleared or that point to the given listener, so
 * one pass can prune both.
 */
package com.jd.dh.app.video_inquire.utils

import java.lang.ref.WeakReference

private class ListenerRemovePredicate(
    private val listener: AudioFocusManager.AudioFocusListener
) : (WeakReference<AudioFocusManager.AudioFocusListener>) -> Boolean {
  override fun invoke(weakReference: WeakReference<AudioFocusManager.AudioFocusListener>): Boolean {
    return weakReference.get() == null || weakReference.get() == listener
  }
}
