/*
 * Drives one video call at a time between this app and a single peer, on top of the TRTC SDK.
 * startCall creates or reuses a VideoCallingState and moves it to Calling. That starts the
 * ringtone, the server request for signature and room id, the meeting-status polling and a timeout
 * counter. SDK callbacks and polled server status then move the state to Success or HangingUp, and
 * every hang-up path ends in doHangUp and the Idle state. One listener, either a call screen or a
 * float window, gets all UI events at any time; switchMode swaps it and redirectStream rebinds the
 * video views to whichever listener is attached.
 */
package com.jd.dh.app.video_inquire.manager

import android.app.Application
import android.content.Intent
import android.util.Log
import com.jd.dh.app.video_inquire.R
import com.jd.dh.app.video_inquire.VideoCallActivity
import com.jd.dh.app.video_inquire.core.CallingConfig
import com.jd.dh.app.video_inquire.core.IVideoServiceRepository
import com.jd.dh.app.video_inquire.window.VideoCallEventAdapter as DummyFloatingVideoWindow
import com.jd.dh.app.video_inquire.window.FloatingVideoWindow
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.jd.dh.app.video_inquire.manager.state.MeetingStatus
import com.jd.dh.app.video_inquire.manager.state.VideoCallState
import com.jd.dh.app.video_inquire.ringtone.RingtonePlayer
import com.jd.dh.app.video_inquire.ringtone.RingtonePlayerImpl
import com.jd.dh.app.video_inquire.utils.ActivityManagerUtil as AppLifecycleMonitor
import com.jd.dh.app.video_inquire.utils.AudioFocusManager
import com.jd.dh.app.video_inquire.utils.DisposableManager
import com.jd.dh.app.video_inquire.utils.subscribeSilently
import com.jd.healthy.smartmedical.base.utils.ClickThrottle
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

object VideoCallManager : VideoCallEvents, AudioFocusManager.AudioFocusListener,
        AppLifecycleMonitor.AppLifecycleListener {

    private const val TAG = "VideoCallManager"
    private const val VIDEO_DELAY_MS = 1000L
    /**
     * Exposes the singleton as a static field for Java callers.
     */
    @JvmField val instance = this

    /**
     * Must be assigned before mTRTCCloud is first used, because the lazy initializer reads it;
     * reading a lateinit property before assignment throws.
     */
    lateinit var context: Application
    var serviceRepository: IVideoServiceRepository? = null
    /**
     * Null until the first startCall; nothing here sets it back to null, and startCall builds a
     * new one only when it is null or Idle.
     */
    var callingState: VideoCallingState? = null
        private set
    /**
     * The screen or float window that currently receives call events; only attachListener replaces
     * it.
     */
    private var listener: VideoCallListener? = null
    /**
     * Set true when the peer joins; the talking counter forwards ticks to the listener only while
     * it is true.
     */
    private var speakerOn = false

    /**
     * Built on first use, which also registers this object for app lifecycle events once and hands
     * SDK events to a TrtcCloudEventListener wrapping this object.
     */
    private val mTRTCCloud: TRTCCloud by lazy {
        TRTCCloud.sharedInstance(context.applicationContext).apply {
            setListener(TrtcCloudEventListener(this@VideoCallManager))
            setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER)
            AppLifecycleMonitor.getInstance().addListener(this@VideoCallManager)
        }
    }
    /**
     * Non-null only while ringing, so startRingtone never creates a second player.
     */
    private var ringtonePlayer: RingtonePlayer? = null
    /**
     * Float window made by switchMode; onReset is called on the old one whenever it is replaced or
     * dropped.
     */
    private var floatingView: VideoCallListener? = null
    var savedListener: VideoCallListener? = null
        private set
    /**
     * Each of these is also registered in DisposableManager under TAG, so the disposeByTag call in
     * doHangUp cancels all of them together.
     */
    private var meetingStatusDisposable: Disposable? = null
    private var callingTimeoutDisposable: Disposable? = null
    private var talkingTimeoutDisposable: Disposable? = null
    private var signAndRoomDisposable: Disposable? = null

    /**
     * The ringtone stops on any join. The call reaches Success only if it is still Calling and the
     * joining user is the config's to-user, so other users, or a join during Success, leave the
     * state alone.
     */
    override fun onRemoteUserJoined(userId: String) {
        stopRingtone()
        callingState ?: return
        listener ?: return
        if (!(isCalling() && userId == callingState?.config?.getToUserId())) return
        speakerOn = true
        refreshCallingState(VideoCallState.Success)
        redirectStream(userId)
        mTRTCCloud.startLocalAudio(2)
    }

    /**
     * Called after every listener change to move both videos into the new listener's views. The
     * local preview follows the stored camera. The remote view starts 1000 ms later, with stream
     * type 0 in Normal mode and 1 in every other mode.
     */
    private fun redirectStream(userId: String?) {
        Log.i(TAG, "redirectStream")
        if (!isInCall()) return
        val doctorCallingState = callingState ?: return
        val listener = listener ?: return
        // Both outputs are stopped first so the previous listener's views are released before the
        // new ones are bound.
        mTRTCCloud.stopLocalPreview()
        mTRTCCloud.stopAllRemoteView()
        val localView = listener.getLocalVideoView()
        mTRTCCloud.startLocalPreview(doctorCallingState.camera
                == VideoCallingState.Camera.Front, localView)
        localView?.setRenderMode(1)
        val remoteView = listener.getRemoteVideoView()
        remoteView?.postDelayed({
            remoteView.setRenderMode(0)
            mTRTCCloud.startRemoteView(userId,
                    if (doctorCallingState.mode == VideoCallingState.Mode.Normal) 0 else 1, remoteView)
        }, VIDEO_DELAY_MS)
    }

    /**
     * Same result as a successful exit; a repeated Idle refresh is ignored by refreshCallingState.
     */
    override fun onExitRoomFailed() {
        Log.i(TAG, "onExitRoomFailed")
        listener?.hangUp()
        refreshCallingState(VideoCallState.Idle)
    }

    override fun onExitRoomSuccess() {
        Log.i(TAG, "onExitRoomSuccess")
        listener?.hangUp()
        refreshCallingState(VideoCallState.Idle)
    }

    /**
     * Goes through HangingUp, so status Hangup is pushed and the room is left.
     */
    override fun onConnectionLost() {
        Log.i(TAG, "onConnectionLost")
        listener?.onConnectionLost()
        refreshCallingState(VideoCallState.HangingUp, "连接已断开")
    }

    /**
     * Reached from pollMeetingStatus when the server reports Reject or Cancel for this room.
     */
    override fun onPatientRejected() {
        Log.i(TAG, "onPatientReject")
        callingState ?: return
        listener ?: return
        refreshCallingState(VideoCallState.HangingUp, "对方已取消")
    }

    /**
     * userId and reason are not checked; any hang-up from the SDK ends the call.
     */
    override fun onPatientHangUp(userId: String, reason: Int) {
        Log.i(TAG, "onPatientHangUp")
        callingState ?: return
        listener ?: return
        refreshCallingState(VideoCallState.HangingUp, "对方已挂断")
    }

    /**
     * Works only in Success; the SDK mute and the stored flag are flipped together so they stay in
     * step.
     */
    override fun toggleMute() {
        val callingState = callingState ?: return
        if (!isCallSuccess()) return
        if (callingState.mute == VideoCallingState.Mute.On) {
            mTRTCCloud.muteLocalAudio(false)
            callingState.mute = VideoCallingState.Mute.Off
        } else {
            mTRTCCloud.muteLocalAudio(true)
            callingState.mute = VideoCallingState.Mute.On
        }
        listener?.onMuteChanged(callingState.mute)
    }

    /**
     * Changes only the flag and tells the listener; no SDK audio route is set here. It is blocked
     * in Float mode only, so the dummy and background float modes still allow it.
     */
    override fun toggleSpeaker() {
        if (!isCallSuccess()) return
        if (isFloatMode()) return
        speakerOn = !speakerOn
        listener?.onSpeakerChanged(speakerOn)
    }

    /**
     * redirectStream reads the stored camera, so after a listener change the preview reopens on
     * the camera picked here.
     */
    override fun switchCamera() {
        val callingState = callingState ?: return
        if (!isCallSuccess()) return
        if (callingState.camera == VideoCallingState.Camera.Front) {
            mTRTCCloud.deviceManager.switchCamera(false)
            callingState.camera = VideoCallingState.Camera.Back
        } else {
            mTRTCCloud.deviceManager.switchCamera(true)
            callingState.camera = VideoCallingState.Camera.Front
        }
    }

    /**
     * Only stores and reports which side is shown; startCall resets it to Patient.
     */
    override fun toggleVisual() {
        val listener = listener ?: return
        val callingState = callingState ?: return
        if (!isCallSuccess()) return
        callingState.visual =
                if (callingState.visual == VideoCallingState.Visual.Patient)
                    VideoCallingState.Visual.Doctor
                else
                    VideoCallingState.Visual.Patient
        listener.onVisualChanged(callingState.visual)
    }

    /**
     * Ignores the current mode and any state other than Calling or Success. Inside the let block,
     * it is the listener from before the switch, while listener is the field that attachListener
     * may replace.
     */
    override fun switchMode(mode: VideoCallingState.Mode) {
        if (mode == callingState?.mode) return
        if (!isInCall()) return
        val oldMode = callingState?.mode
        callingState?.mode = mode
        listener.let {
            when (mode) {
                VideoCallingState.Mode.Normal -> {
                    floatingView?.onReset()
                    floatingView = null
                    savedListener?.let {
                        attachListener(it)
                    }
                }
                // A float window that another float mode replaces is torn down first.
                VideoCallingState.Mode.Float -> {
                    floatingView?.onReset()
                    floatingView = FloatingVideoWindow(context, this)
                    savedListener = null
                }
                VideoCallingState.Mode.DummyFloat -> {
                    floatingView?.onReset()
                    floatingView = DummyFloatingVideoWindow(context, this)
                    savedListener = null
                }
                // Background modes keep the current screen listener so that going back to Normal
                // can attach it again; a float window is no screen and is not kept. The plain
                // float modes clear it.
                VideoCallingState.Mode.BackgroundFloat -> {
                    if (listener != floatingView) savedListener = listener
                    floatingView?.onReset()
                    floatingView = FloatingVideoWindow(context, this)
                }
                VideoCallingState.Mode.BackgroundDummyFloat -> {
                    if (listener != floatingView) savedListener = listener
                    floatingView?.onReset()
                    floatingView = DummyFloatingVideoWindow(context, this)
                }
            } //when
            // In the float modes the new window becomes the listener, which also redirects the
            // streams into its views. In Normal mode floatingView is null here and the saved
            // screen was attached above.
            floatingView?.let {
                attachListener(it)
            }
            // The listener from before the switch is told even if it is no longer attached.
            it?.onModeChanged(mode)
            //监听者已被替换时，新的监听者也要收到模式切换
            if (listener != it) {
                listener?.onModeChanged(mode)
            }
            handleModeTransition(mode, oldMode)
        }
    }

    /**
     * Opens the call screen only when leaving Float or DummyFloat for Normal; BackgroundFloat to
     * Normal re-attaches the saved screen without opening one.
     */
    private fun handleModeTransition(
            mode: VideoCallingState.Mode,
            oldMode: VideoCallingState.Mode?
    ) {
        // 如果当前为退出悬浮窗模式，则弹出当前的CallActivity
        val isFromFloatingMode = (oldMode == VideoCallingState.Mode.Float
                || oldMode == VideoCallingState.Mode.DummyFloat)
        val isToNormalMode = mode == VideoCallingState.Mode.Normal
        if (isFromFloatingMode && isToNormalMode) {
            openCallActivity()
        }
    }

    /**
     * Requires callingState with a call state. If either is missing, it throws after the listener
     * has already been replaced. The new listener gets the current state at once so it can draw
     * the matching screen.
     */
    override fun attachListener(listener: VideoCallListener) {
        this.listener = listener
        redirectStream(callingState?.config?.getToUserId())
        val callState = callingState?.callState ?: throw NullPointerException()
        listener.onCallStateChanged(callState)
    }

    /**
     * Only while Calling. It always previews the front camera, then reports CallSuccess to the
     * server; a failed report ends the call with "呼叫失败".
     */
    override fun onPreviewReady() {
        val callingState = callingState ?: return
        if (!isCalling()) return
        listener.let {
            it?.getPreviewVideoView()?.let {
                mTRTCCloud.startLocalPreview(true, it)
            }
        }
        serviceRepository?.updateMeetingStatus(callingState.config.getDiagId(),
        callingState.roomId, MeetingStatus.CallSuccess)?.subscribe({
        }, {
            refreshCallingState(VideoCallState.HangingUp, "呼叫失败")
        })
    }

    /**
     * Moving to Calling starts the ringtone, the signature request and the calling timeout.
     */
    override fun onCallStarting() {
        callingState ?: return
        refreshCallingState(VideoCallState.Calling)
    }

    override fun onCallHungUp() {
        refreshCallingState(VideoCallState.HangingUp)
    }

    /**
     * Declining from this side reports Reject instead of the default Hangup.
     */
    override fun onCallRejected() {
        refreshCallingState(VideoCallState.HangingUp, "拒绝接听", MeetingStatus.Reject)
    }

    /**
     * doHangUp already ends in Idle; this path pushes no meeting status.
     */
    override fun onCallEnded() {
        doHangUp()
        listener?.onCallClosed()
        updateCallState(VideoCallState.Idle)
    }

    /**
     * Only a Calling state is handed to its own cancel; in any other state the screen is told to
     * hang up and the state is set to Idle.
     */
    override fun onCancelCall() {
        if (callingState?.callState == VideoCallState.Calling) {
            callingState?.callState?.cancel(this)
        } else {
            onExitRoomFailed()
        }
    }

    /**
     * Only a Success state is handed to its own hangUp; otherwise the same fallback as
     * onCancelCall runs.
     */
    override fun onHangUpRequest() {
        if (callingState?.callState == VideoCallState.Success) {
            callingState?.callState?.hangUp(this)
        } else {
            onExitRoomFailed()
        }
    }

    override fun onPhoneRing() {
        Log.i(TAG, "onPhoneRing")
        refreshCallingState(VideoCallState.HangingUp, "通话中断")
    }

    /**
     * Timers, polling and the pending signature request are disposed before the media stops and
     * the room is left. onExitRoomSuccess is then called directly, not on the SDK callback, so the
     * state is Idle when this returns.
     */
    private fun doHangUp() {
        Log.i(TAG, "doHangUp")
        AppLifecycleMonitor.getInstance().release()
        DisposableManager.instance.disposeByTag(TAG)
        mTRTCCloud.stopLocalAudio()
        mTRTCCloud.stopLocalPreview()
        mTRTCCloud.stopAllRemoteView()
        mTRTCCloud.muteAllRemoteAudio(true)
        mTRTCCloud.exitRoom()
        onExitRoomSuccess()
    }

    /**
     * In Calling or Success, the state is reused: config, mode, float window and visual are reset
     * and only the listener is re-attached. With no state or Idle, a new call starts. In any other
     * state the call is ignored.
     */
    override fun startCall(params: CallingConfig, listener: VideoCallListener) {
        if (isInCall()) {
            callingState?.config = params
            callingState?.mode = VideoCallingState.Mode.Normal
            floatingView?.onReset()
            floatingView = null
            callingState?.visual = VideoCallingState.Visual.Patient
            attachListener(listener)
            AudioFocusManager.instance.addListener(this)
            AudioFocusManager.instance.requestAudioFocus()
        } else if (callingState == null || isIdle()) {
            callingState = VideoCallingState().apply {
                config = params
                // Kept until enterRoom copies the server's meeting id over it.
                roomId = params.getRoomId()
            }
            attachListener(listener)
            onCallStarting()
            AudioFocusManager.instance.addListener(this)
            AudioFocusManager.instance.requestAudioFocus()
        }

    }


    /**
     * Last values from the server; enterRoom reads them, so a retry through enterClickDebounce
     * needs no new request.
     */
    private var roomId = -1
    private var userSig = ""


    override fun startRingtone() {
        if (ringtonePlayer == null) {
            ringtonePlayer = RingtonePlayerImpl(context).apply {
                play(R.raw.audio_default_ring)
                start()
            }
        }
    }

    override fun stopRingtone() {
        ringtonePlayer?.release()
        ringtonePlayer = null
    }

    /**
     * Both counters are disposed first so only one runs. When a tick equals the reminder the
     * listener is warned; when it equals the timeout the call ends with CallTimeout. With timeout
     * 60 and reminder 45: warning at 45, hang-up at 60. If the two are equal, the first branch
     * wins and no hang-up follows.
     */
    private fun startCallingTimeout() {
        val callingState = callingState ?: return
        DisposableManager.disposeAll(callingTimeoutDisposable, talkingTimeoutDisposable)
        callingTimeoutDisposable = DisposableManager.secondsCounter(
                callingState.config.getCallingTimeout()).subscribe {
            when (it) {
                callingState.config.getCallingTimeoutReminder() -> {
                    listener?.onCallingTimeout()
                }
                callingState.config.getCallingTimeout() -> {
                    listener?.onCallEndedWithMessage(VideoCallManager.callingState?.config?.getCallingTimeoutText())
                    refreshCallingState(VideoCallState.HangingUp, VideoCallManager.callingState?.config
                            ?.getCallingTimeoutText(), MeetingStatus.CallTimeout)
                }
            }
        }
        DisposableManager.instance.add(TAG, callingTimeoutDisposable)
    }

    /**
     * Same scheme as the calling timeout, but ending the call pushes the default Hangup status.
     */
    private fun startTalkingTimeout() {
        val callingState = callingState ?: return
        DisposableManager.disposeAll(callingTimeoutDisposable, talkingTimeoutDisposable)
        talkingTimeoutDisposable = DisposableManager.secondsCounter(
                callingState.config.getTalkingTimeout()).subscribe {
            if (speakerOn) {
                listener?.onCallTimeTick(it)
            }
            when (it) {
                callingState.config.getTalkingTimeoutReminder() -> {
                    listener?.onTalkingTimeout()
                }
                callingState.config.getTalkingTimeout() -> {
                    refreshCallingState(VideoCallState.HangingUp,
                            callingState.config.getTalkingTimeoutText())
                }
            }
        }
        DisposableManager.instance.add(TAG, talkingTimeoutDisposable)
    }

    /**
     * The Application context is not an activity, so Android requires NEW_TASK to start an
     * activity from it.
     */
    override fun openCallActivity() {
        Intent(context, VideoCallActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(this)
        }
    }

    /**
     * The only place where state changes bring side effects. No state or an unchanged state does
     * nothing.
     */
    private fun refreshCallingState(
            state: IVideoCallState,
            message: String? = null,
            meetingStatus: MeetingStatus? = null
    ) {
        Log.i(TAG, "refreshCallingState: $state")
        val callingState = callingState ?: return
        if (state == callingState.callState) return
        // The state is written before the side effects so nested calls see it. For HangingUp,
        // doHangUp then refreshes to Idle, and the state is Idle once this returns.
        updateCallState(state)
        when (state) {
            VideoCallState.Success -> {
                DisposableManager.disposeAll(meetingStatusDisposable)
                listener?.showTalkingUi()
                startTalkingTimeout()
            }
            VideoCallState.Idle -> stopRingtone()
            VideoCallState.Calling -> {
                startRingtone()
                listener?.onCallStarting()
                requestSignAndRoomId()
                startCallingTimeout()
            }
            VideoCallState.Talking -> stopRingtone()
            VideoCallState.HangingUp -> {
                stopRingtone()
                // Pushed while callingState still holds the diagnosis and room ids.
                pushMeetingStatus(meetingStatus ?: MeetingStatus.Hangup)
                doHangUp()
                listener?.onCallEndedWithMessage(message)
            }

        }
    }

    /**
     * A reply for another meeting id, or with any other status, is ignored. Any stream error ends
     * the call with UnExpected.
     */
    private fun pollMeetingStatus() {
        meetingStatusDisposable = serviceRepository
                ?.getMeetingStatus(callingState?.config?.getFromUserId(),
                        callingState?.config?.getToUserId())
                ?.delay(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                ?.repeat()
                ?.subscribe({
                    if (it != null) {
                        val callingState = callingState ?: return@subscribe
                        if (it.meetingId == callingState.roomId
                                && (it.meetingStatus == MeetingStatus.Reject.code
                                || it.meetingStatus == MeetingStatus.Cancel.code)) {
                            onPatientRejected()
                        }
                    }
                }, {
                    refreshCallingState(VideoCallState.HangingUp, "呼叫出错", MeetingStatus.UnExpected)
                })
        DisposableManager.instance.add(TAG, meetingStatusDisposable)
    }

    /**
     * Result and errors are not acted on; the call carries on either way.
     */
    private fun pushMeetingStatus(meetingStatus: MeetingStatus) {
        val callingState = callingState ?: return
        val request = serviceRepository?.updateMeetingStatus(callingState
                .config.getDiagId(), callingState.roomId, meetingStatus)
        subscribeSilently(request)
    }

    /**
     * The signature and meeting id go into the manager's own fields; enterRoom then copies them
     * into the calling state and enters the room. A null result ends the call and no polling starts.
     */
    fun requestSignAndRoomId() {
        // Polling starts before the room is entered, so a rejection during room entry is still
        // seen.
        val callingState = callingState ?: return
        signAndRoomDisposable = serviceRepository?.getSignAndRoomId(callingState.config.getDiagId(),
        callingState.config.getToUserId())?.subscribe({
            if (it == null) {
                handleCallError(null)
                return@subscribe
            } else {
                listener?.showDoctorInfo(it.doctorName, it.doctorHeadImage)
            }
            pollMeetingStatus()
            userSig = it.userSig
            roomId = it.meetingId
            enterRoom()
        }, { handleCallError(it) })
        DisposableManager.instance.add(TAG, signAndRoomDisposable)
    }

    /** A tap on the dialing text enters the room again; taps closer than 500 ms count once. */
    fun enterClickDebounce() {
        if (!ClickThrottle.isFastClick()) enterRoom()
    }

    /**
     * Without a calling state nothing happens. Example: sdkAppId 1400 and meeting id 77 give the
     * record id "1400_77_PATIENT".
     */
    fun enterRoom() {
        callingState?.let {
            it.roomId = roomId
            it.userSig = userSig
            val trtcParams = TRTCCloudDef.TRTCParams()
            trtcParams.apply {
                sdkAppId = it.config.getAppId()
                userId = it.config.getFromUserId()
                roomId = this@VideoCallManager.roomId
                userSig = this@VideoCallManager.userSig
                userDefineRecordId = "${sdkAppId}_${roomId}_PATIENT"
            }
            mTRTCCloud.enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL)
        }
    }

    /**
     * No meeting status is pushed. doHangUp already leaves the state Idle, so the final refresh
     * finds the same state and returns.
     */
    private fun handleCallError(error: Throwable?) {
        error?.printStackTrace()
        doHangUp()
        listener?.onCallClosed()
        refreshCallingState(VideoCallState.Idle)
    }

    private fun isCallSuccess(): Boolean {
        return callingState?.callState == VideoCallState.Success
    }

    private fun isCalling(): Boolean {
        return callingState?.callState == VideoCallState.Calling
    }

    /**
     * Only Calling and Success count; Talking, HangingUp and Idle do not.
     */
    fun isInCall(): Boolean {
        return isCalling() || isCallSuccess()
    }

    private fun isIdle() : Boolean {
        return callingState?.callState == VideoCallState.Idle
    }

    /**
     * True only for Float; the dummy and background float modes do not count.
     */
    private fun isFloatMode(): Boolean {
        return callingState?.mode == VideoCallingState.Mode.Float
    }

    /**
     * Returns whichever listener is attached: the float window after a switch to a float mode,
     * otherwise the screen.
     */
    override fun findFloatingView(): VideoCallListener? {
        return VideoCallManager.listener
    }

    /**
     * Writes the state without the side effects that refreshCallingState runs.
     */
    override fun updateCallState(state: IVideoCallState) {
        callingState?.callState = state
    }

    /**
     * Returns true if no call is in progress or the current call belongs to [peerId], otherwise false.
     */
    fun isCurrentPeer(peerId : String?): Boolean {
        if (isInCall()) {
            return peerId == callingState?.config?.getToUserId()
        }
        return true
    }
}
