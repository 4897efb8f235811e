/*
 * Declares the contracts between the call's UI and its logic. In VideoCallListener every method
 * has an empty or null default, so a screen or float overrides only what it displays.
 * VideoCallControl holds the three commands a float can give. VideoCallEvents extends it with the
 * full set the call logic handles, including the engine events that TrtcCloudEventListener
 * forwards.
 */
package com.jd.dh.app.video_inquire.manager

import com.jd.dh.app.video_inquire.core.CallingConfig
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.tencent.rtmp.ui.TXCloudVideoView

/** What a call screen or float shows of the call; each implements the events it shows. */
interface VideoCallListener {
    /**
     * The four view getters return null by default, so callers must handle a listener that
     * supplies no video view.
     */
    fun getLocalVideoView(): TXCloudVideoView? = null
    fun getRemoteVideoView(): TXCloudVideoView? = null
    fun getPreviewVideoView(): TXCloudVideoView? = null
    fun getVideoView(): TXCloudVideoView? = null
    fun onCallStateChanged(callState: IVideoCallState) {}
    fun onCallStarting() {}
    fun showDoctorInfo(name: String, avatarUrl: String) {}
    fun onCallingTimeout() {}
    fun showTalkingUi() {}
    fun onCallTimeTick(seconds: Int) {}
    fun onTalkingTimeout() {}
    fun onMuteChanged(mute: VideoCallingState.Mute) {}
    fun onSpeakerChanged(speaker: Boolean) {}
    fun onVisualChanged(visual: VideoCallingState.Visual) {}
    fun onModeChanged(mode: VideoCallingState.Mode) {}
    fun onControlsVisible(visible: Boolean) {}
    fun onConnectionLost() {}
    fun onCallRejected() {}
    fun onCallFailed() {}
    fun onCallEndedWithMessage(message: String?) {}
    /** The room is left: the call is over. */
    fun hangUp() {}
    fun onCallClosed() {}
    fun onReset() {}
    fun showStatus(status: String? = null) {}
    fun showWaiting() {}
    fun showDialFailed() {}
    fun onAudioFocusRequested(focus: Int) {}
    fun onPreviewReady() {}
    fun onCallHungUp() {}
    fun onHangUpRequest() {}
    fun onCancelCall() {}
}

/** The commands a float window gives the call. */
interface VideoCallControl {
    fun switchMode(mode: VideoCallingState.Mode)
    fun onCancelCall()
    fun onHangUpRequest()
}

/** The call's commands and the engine's and server's events. */
interface VideoCallEvents : VideoCallControl {
    /**
     * Takes the config together with the first listener to notify. attachListener lets another
     * listener be attached afterwards.
     */
    fun startCall(params: CallingConfig, listener: VideoCallListener)
    fun attachListener(listener: VideoCallListener)
    fun onCallStarting()
    fun onPreviewReady()
    fun onRemoteUserJoined(userId: String)
    fun onPatientRejected()
    fun onPatientHangUp(userId: String, reason: Int)
    fun onConnectionLost()
    fun onPhoneRing()
    fun onCallHungUp()
    fun onCallRejected()
    fun onCallEnded()
    fun onExitRoomSuccess()
    fun onExitRoomFailed()
    fun toggleMute()
    fun toggleSpeaker()
    fun switchCamera()
    fun toggleVisual()
    fun startRingtone()
    fun stopRingtone()
    fun openCallActivity()
    /**
     * Nullable, so callers must handle the case where no float is found.
     */
    fun findFloatingView(): VideoCallListener?
    fun updateCallState(state: IVideoCallState)
}
