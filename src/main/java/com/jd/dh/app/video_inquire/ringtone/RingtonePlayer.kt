/*
 * Contract for a ringtone player whose single shared operation frees its resources.
 */
package com.jd.dh.app.video_inquire.ringtone

interface RingtonePlayer {

    fun release()
}
