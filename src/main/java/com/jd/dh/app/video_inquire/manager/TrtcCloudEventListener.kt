/*
 * Adapts TRTCCloudListener callbacks to VideoCallEvents. Room entry, remote join, remote leave and
 * connection loss each forward to one events method, and the other engine callbacks keep the base
 * class behaviour.
 */
package com.jd.dh.app.video_inquire.manager

import com.tencent.trtc.TRTCCloudListener

/** Passes the TRTC engine's room events on to the call. */
class TrtcCloudEventListener(private val events: VideoCallEvents) : TRTCCloudListener() {
    override fun onEnterRoom(result: Long) {
        // Only a positive result signals the preview. A zero or negative result raises no event.
        if (result > 0) events.onPreviewReady()
    }

    override fun onRemoteUserEnterRoom(userId: String) = events.onRemoteUserJoined(userId)

    /**
     * Any remote user leaving is passed on as the patient hanging up, whatever the reason code.
     */
    override fun onRemoteUserLeaveRoom(userId: String, reason: Int) = events.onPatientHangUp(userId, reason)

    override fun onConnectionLost() = events.onConnectionLost()
}
