/*
 * Loops one media resource through a MediaPlayer. play loads the resource and frees any earlier
 * player, and start begins playback. Calling start before play, or after release, does nothing
 * because the player is null.
 */
package com.jd.dh.app.video_inquire.ringtone

import android.content.Context
import android.media.MediaPlayer

class RingtonePlayerImpl(context: Context) : RingtonePlayer {


    private val context: Context = context.applicationContext

    private var mediaPlayer: MediaPlayer? = null

    fun play(resId: Int) {
        mediaPlayer?.release()

        mediaPlayer = MediaPlayer.create(context, resId)
        mediaPlayer?.isLooping = true
    }


    fun start() {
        mediaPlayer?.start()
    }

    override fun release() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
