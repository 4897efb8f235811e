/*
 * VideoCallListener that displays nothing. Every method either does nothing, defers to the
 * interface default or returns no video view. hangUp is the one exception: it forwards to the
 * savedListener of a VideoCallManager. This lets the call manager keep a listener attached while
 * no call screen is showing. Unlike FloatingVideoWindow, it owns no views, so onReset has nothing
 * to release.
 */
package com.jd.dh.app.video_inquire.window

import android.content.Context
import com.jd.dh.app.video_inquire.manager.VideoCallControl
import com.jd.dh.app.video_inquire.manager.VideoCallListener
import com.jd.dh.app.video_inquire.manager.VideoCallManager
import com.jd.dh.app.video_inquire.manager.VideoCallingState
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.tencent.rtmp.ui.TXCloudVideoView

internal class VideoCallEventAdapter(
        private val context: Context,
        private val callManager: VideoCallControl
): VideoCallListener {

    override fun showStatus(status: String?) {
        // Dummy
    }

    override fun showDoctorInfo(name: String, avatarUrl: String) {
        // Dummy
    }

    override fun onModeChanged(mode: VideoCallingState.Mode) {
        super.onModeChanged(mode)
    }

    override fun onCallStateChanged(status: IVideoCallState) {
        super.onCallStateChanged(status)
    }

    override fun onAudioFocusRequested(focus: Int) {
        // Dummy
    }

    override fun onMuteChanged(mute: VideoCallingState.Mute) {
        // Dummy
    }

    override fun onVisualChanged(visual: VideoCallingState.Visual) {
        // Dummy
    }

    override fun onSpeakerChanged(speaker: Boolean) {
        // Dummy
    }

    override fun onPreviewReady() {
        // Dummy
    }

    override fun showWaiting() {
        // Dummy
    }

    override fun showDialFailed() {
        // Dummy
    }

    override fun onCallHungUp() {
        // Dummy
    }

    override fun getLocalVideoView(): TXCloudVideoView? {
        return null
    }

    override fun getVideoView(): TXCloudVideoView? {
        return null
    }

    override fun getRemoteVideoView(): TXCloudVideoView? {
        return null
    }

    override fun onHangUpRequest() {
        // Dummy
    }

    override fun hangUp() {
        // The smart cast depends on callManager being a val. For any other VideoCallControl, or
        // when savedListener is null, the hang-up is dropped.
        if (callManager is VideoCallManager) {
            callManager.savedListener?.hangUp()
        }
    }

    override fun onCancelCall() {
        // Dummy
    }

    override fun onReset() {
        // Dummy
    }
}
