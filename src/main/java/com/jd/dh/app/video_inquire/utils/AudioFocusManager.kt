/*
 * Requests media audio focus and passes both the request result and later focus changes to weakly
 * held listeners. On API 26 and later, one AudioFocusRequest is built on first use and reused.
 * Older versions use the stream-based call with this object as the listener. A listener must be
 * added before requestAudioFocus to receive its result.
 */
package com.jd.dh.app.video_inquire.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import com.jd.dh.app.video_inquire.core.VideoInquiry
import java.lang.ref.WeakReference

object AudioFocusManager : AudioManager.OnAudioFocusChangeListener {
  private var focusRequest: AudioFocusRequest? = null
  private var audioAttributes: AudioAttributes? = null
  private val listeners = mutableListOf<WeakReference<AudioFocusListener>>()
  val instance get() = this

  fun addListener(listener: AudioFocusListener) {
    // Compares referents, so adding the same listener twice keeps a single entry.
    if (!listeners.any { it.get() == listener }) {
      listeners.add(WeakReference(listener))
    }
  }

  fun requestAudioFocus() {
    // Without a context or audio service, it returns before any listener hears of a request.
    val audioManager = VideoInquiry.context()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return
    val request = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (focusRequest == null) {
        if (audioAttributes == null) {
          audioAttributes = AudioAttributes.Builder()
              .setUsage(AudioAttributes.USAGE_MEDIA)
              .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
              .build()
        }
        // Pausing when ducked makes the system send duck events to onAudioFocusChange instead of
        // lowering the volume itself.
        focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(audioAttributes!!)
            .setWillPauseWhenDucked(true)
            .setOnAudioFocusChangeListener(this@AudioFocusManager)
            .build()
      }
      audioManager.requestAudioFocus(focusRequest!!)
    } else {
      audioManager.requestAudioFocus(this@AudioFocusManager, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }
    listeners.forEach { it.get()?.onAudioFocusRequested(request) }
  }

  override fun onAudioFocusChange(focusChange: Int) {
    listeners.forEach { it.get()?.onFocusChanged(focusChange) }
  }

  interface AudioFocusListener {
    fun onAudioFocusRequested(requestCode: Int) {}
    fun onFocusChanged(focusChange: Int) {}
  }
}
