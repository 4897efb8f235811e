/*
 * Runs the video call screen. onCreate takes the call config from the intent, or from a call that
 * is already running, then binds the controls and checks camera and microphone permission before
 * asking the shared VideoCallManager to start the call. The manager then drives the screen through
 * the VideoCallListener callbacks, which switch between the dialing and talking layouts, show
 * status text, finish the activity for the float modes and swap which feed is large. App
 * foreground and background events from ActivityManagerUtil pick a call mode. The
 * returningFromFloat flag stops those events from overriding the mode that exitToFloat chose.
 */
package com.jd.dh.app.video_inquire

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.jd.dh.app.video_inquire.core.CallingConfig
import com.jd.dh.app.video_inquire.core.VideoInquiry
import com.jd.dh.app.video_inquire.manager.VideoCallListener
import com.jd.dh.app.video_inquire.manager.VideoCallManager
import com.jd.dh.app.video_inquire.manager.VideoCallingState
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.jd.dh.app.video_inquire.manager.state.VideoCallState
import com.jd.dh.app.video_inquire.utils.ActivityManagerUtil
import com.jd.dh.app.video_inquire.utils.ActivityManagerUtil.AppLifecycleListener
import com.jd.dh.app.video_inquire.utils.CallingConfigParser
import com.jd.dh.app.video_inquire.utils.DragHelper
import com.jd.dh.app.video_inquire.utils.DragHelper.GestureListener
import com.jd.dh.app.video_inquire.utils.GestureTouchHandler
import com.jd.dh.app.video_inquire.utils.OverlayPermissionHelper
import com.jd.dh.app.video_inquire.utils.ViewUtils
import com.jd.dh.app.video_inquire.utils.ViewVisibilityHelper
import com.jd.healthy.smartmedical.base.utils.PermissionUtils
import com.jd.healthy.smartmedical.common.dialog.PermissionDialog
import com.tencent.rtmp.ui.TXCloudVideoView
import kotlinx.android.synthetic.main.activity_video_call.*
import java.util.concurrent.TimeUnit

class VideoCallActivity : AppCompatActivity(), VideoCallListener,
    AppLifecycleListener, GestureListener {
    /**
     * Fetched once when the activity is built and handed to the manager below.
     */
    private val videoServiceRepository = VideoInquiry.getServiceRepository()
    /**
     * VideoCallManager is a Kotlin object, so it is one instance for the whole process. The first
     * access gives it the repository and the application context, not the activity, so it can
     * outlive this screen. That is why parseIntentConfig can reuse its callingState.
     */
    private val videoManager: VideoCallManager by lazy {
        VideoCallManager.apply {
            serviceRepository = videoServiceRepository
            context = application
        }
    }
    /**
     * Set by exitToFloat. The next onBackground skips its mode switch while this is set, and the
     * next onForeground skips its switch and clears the flag.
     */
    private var returningFromFloat = false

    /**
     * The body is empty and super is not called, so system back never closes the call screen.
     * Leaving goes through hang-up, failure or the float modes.
     */
    override fun onBackPressed() {
    }

    /**
     * Handles the return from the overlay permission settings during a call. The helper matches
     * requestCode and reports whether permission was granted. Only a grant switches to Float; a
     * denial leaves the mode as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (videoManager.isInCall()) {
            OverlayPermissionHelper.handleActivityResult(this,requestCode){
                if (it){
                    videoManager.switchMode(VideoCallingState.Mode.Float)
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shows or hides the five call controls together.
     */
    override fun onControlsVisible(visible: Boolean) {
        ViewVisibilityHelper.setControlsVisible(
            visible, findViewById(R.id.tvMuteSwitcher),
            findViewById(R.id.tvHangUp),
            findViewById(R.id.tvCameraSwitcher),
            findViewById(R.id.tvVideoCallTime),
            findViewById(R.id.ivExitFullScreen)
        )
    }

    /**
     * The remote feed renders into vvBig and the local camera into vvMini. The preview view below
     * is also vvBig.
     */
    override fun getRemoteVideoView(): TXCloudVideoView =
        findViewById(R.id.vvBig)
    override fun getLocalVideoView(): TXCloudVideoView =
        findViewById(R.id.vvMini)

    override fun getPreviewVideoView(): TXCloudVideoView? = findViewById(R.id.vvBig)

    /**
     * The reminder is hidden after a delay, and the activity stays open.
     */
    override fun onCallingTimeout() {
        showStatus(callingConfig.callingTimeoutReminderText, exit = false, hideDelayed = true)
    }

    override fun onCallRejected() {

    }

    override fun onTalkingTimeout() {
        showStatus(callingConfig.talkingTimeoutReminderText, exit = false, hideDelayed = true)
    }

    /**
     * Called each second by the manager and once with 0 from showTalkingUi. It makes the timer
     * label visible on the first tick.
     */
    override fun onCallTimeTick(seconds: Int) {
        ViewUtils.show(tvVideoCallTime)
        tvVideoCallTime.text = ViewUtils.formatDuration(seconds, TimeUnit.SECONDS)

    }

    /**
     * Reached from both the Success and Talking states, so each call re-applies the whole layout.
     * The hang-up button is rebound from onCancelCall, set while dialing, to onHangUpRequest.
     */
    override fun showTalkingUi(){
        tvHangUp.text = "挂断"
        ViewUtils.hide(tvDialing)
        tvHangUp.setOnClickListener { videoManager.onHangUpRequest() }
        ViewVisibilityHelper.hideViews(ivPatientAvatar, tvPatientName, tvPatientCalling)
        ViewVisibilityHelper.showViews(
            tvMuteSwitcher,
            tvCameraSwitcher,
            vvBig,
            tvVideoCallStatus,
            flSmallVideoContainer
        )
        showStatus("已接通", exit = false, hideDelayed = true)
        onCallTimeTick(0)
        ViewUtils.setSize(flLargeVideoContainer, ViewUtils.dpToPx(110),
            ViewUtils.dpToPx(195))
        // Offsets the shrunken container by margins of 110 dp, converted through a float and
        // rounded, and 60 dp.
        ViewUtils.setMargins(flLargeVideoContainer, ViewUtils.roundToInt(ViewUtils.dpToPxFloat(110)), ViewUtils.dpToPx(60))
        // The small container is resized to match its parent here, and the large container is
        // shrunk to a 110x195 dp corner view.
        ViewUtils.setSize(flSmallVideoContainer,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        ViewUtils.setVisibility(flSmallVideoContainer,View.VISIBLE)
        // Requires an active callingState: the !! throws if the manager has none.
        onMuteChanged(videoManager.callingState?.mute!!)
        // Starts in the Patient visual, with the large container as the draggable corner view.
        applyVisualLayout(VideoCallingState.Visual.Patient)
    }

    /**
     * Unbinds every control so nothing fires after the end. A null or empty message falls back to
     * the default text. The activity is not finished here, so the text stays on screen.
     */
    override fun onCallEndedWithMessage(message: String?) {
        clearClickListeners()
        val msg = if (message.isNullOrEmpty()) "通话结束" else message
        showStatus(msg, exit = false, hideDelayed = false)
    }

    /**
     * A null message keeps whatever status text is already shown; the screen closes 800 ms later.
     */
    override fun hangUp() {
        showStatus(null, exit = true, hideDelayed = false)
    }

    override fun onCallFailed() {
        showStatus("呼叫失败", exit = true, hideDelayed = false)
    }

    /**
     * Only acts during a call. Both video views are stopped before leaving, and the user may be
     * sent to the overlay settings. Granted leads to Float and denied to DummyFloat, and
     * onModeChanged then finishes the activity for either.
     */
    private fun exitToFloat() {
        if (videoManager.isInCall()){
            vvBig.stop(true)
            vvMini.stop(true)
            returningFromFloat = true
            OverlayPermissionHelper.requestOverlayPermission(this,{
                videoManager.switchMode(if (it) VideoCallingState.Mode.Float else VideoCallingState.Mode.DummyFloat)
            }, requestIfNeeded = true)
        }
    }

    /**
     * Coming back from the background restores Normal mode, which onModeChanged turns into
     * bringToForeground. This is skipped once after exitToFloat, and the flag is reset either way.
     */
    override fun onForeground() {
        if (!returningFromFloat){
            videoManager.switchMode(VideoCallingState.Mode.Normal)
        }
        returningFromFloat = false
    }

    /**
     * Unlike exitToFloat, this never opens the overlay permission settings. It picks the background
     * variants of the float modes.
     */
    override fun onBackground() {
        // While the flag is set, the backgrounding caused by exitToFloat keeps the mode that
        // exitToFloat picked.
        if (!returningFromFloat){
            if (videoManager.isInCall()){
                OverlayPermissionHelper.requestOverlayPermission(this,{
                    videoManager.switchMode(if (it) VideoCallingState.Mode.BackgroundFloat else VideoCallingState.Mode.BackgroundDummyFloat)
                }, requestIfNeeded = false)
            }
        }
    }

    /**
     * Success and Talking both build the talking layout. Success also hides the status label at
     * once, cutting short the "已接通" text that showTalkingUi just showed. States not listed here
     * are ignored.
     */
    override fun onCallStateChanged(callState: IVideoCallState) {
        if (callState == VideoCallState.Calling) {
            onCallStarting()
        } else if (callState == VideoCallState.Success) {
            showTalkingUi()
            ViewUtils.hide(tvVideoCallStatus)
        } else if (callState == VideoCallState.HangingUp) {
            onCallEndedWithMessage(null)
        } else if (callState == VideoCallState.Talking) {
            showTalkingUi()
        }

    }

    /**
     * Undoes the addListener in bindViewListeners, so app lifecycle events stop reaching a
     * destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        ActivityManagerUtil.removeListener(this)
    }

    /**
     * With exit, the controls are unbound first and finish is posted 800 ms later on the label, so
     * the message is visible briefly. With hideDelayed, the label is hidden through
     * ViewUtils.hideDelayed(…, 10). Without it, the label stays.
     */
    private fun showStatus(message: String?, exit: Boolean, hideDelayed: Boolean) {
        if (exit) {
            clearClickListeners()
        }
        ViewUtils.show(tvVideoCallStatus)
        message?.let { tvVideoCallStatus.text = message }
        if (hideDelayed) {
            ViewUtils.hideDelayed(tvVideoCallStatus, 10)
        }
        if (exit) {
            tvVideoCallStatus.postDelayed({ finish() }, 800)
        }

    }

    /**
     * Also detaches both drag helpers. Because they are lazy, this creates them if they have not
     * been used yet.
     */
    private fun clearClickListeners() {
        tvHangUp?.setOnClickListener(null)
        viewDraggableLarge.setOnClickListener(null)
        viewDraggableMini.setOnClickListener(null)
        clController.setOnClickListener(null)
        tvMuteSwitcher.setOnClickListener(null)
        tvCameraSwitcher.setOnClickListener(null)
        ivExitFullScreen.setOnClickListener(null)
        doctorDragHelper.detach()
        patientDragHelper.detach()
    }


    override fun onCallStarting() {}

    /**
     * For Float and DummyFloat, the screen is closed and its controls unbound. Normal brings the
     * task back, and all other modes, such as the background ones, leave the activity as it is.
     */
    override fun onModeChanged(mode: VideoCallingState.Mode) {
        when(mode){
            VideoCallingState.Mode.Float, VideoCallingState.Mode.DummyFloat-> {
                finish()
                clearClickListeners()
            }
            VideoCallingState.Mode.Normal->{
                bringToForeground()
            }
            else ->{}
        }
    }

    /**
     * Moves this task to the front, then also starts this activity with a plain intent.
     */
    private fun bringToForeground() {
        // 获取ActivityManager
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        am.moveTaskToFront(taskId,0)
        Log.d("VideoCallActivity","bringTaskToForeground")
        val intent = Intent(this,VideoCallActivity::class.java)
        startActivity(intent)
    }

    /**
     * The selected state of the button shows whether mute is on.
     */
    override fun onMuteChanged(mute: VideoCallingState.Mute) {
        tvMuteSwitcher.isSelected = mute === VideoCallingState.Mute.On
    }

    /**
     * Doctor and Patient mirror each other. One drag helper is attached and the other detached,
     * the two views swap render-mode values, and only the container brought to the front takes the
     * click that calls toggleVisual. bringToFront on the container runs after clController's, so
     * the container is drawn above the controls.
     */
    private fun applyVisualLayout(visual: VideoCallingState.Visual) {
        if (visual == VideoCallingState.Visual.Doctor) {
            patientDragHelper.attach()
            doctorDragHelper.detach()
            clController.bringToFront()
            flSmallVideoContainer.bringToFront()
            vvBig.setRenderMode(1)
            vvMini.setRenderMode(0)
            viewDraggableLarge.setOnClickListener(null)
            viewDraggableMini.setOnClickListener { videoManager.toggleVisual() }
        } else {
            doctorDragHelper.attach()
            patientDragHelper.detach()
            clController.bringToFront()
            flLargeVideoContainer.bringToFront()
            vvBig.setRenderMode(0)
            vvMini.setRenderMode(1)
            viewDraggableMini.setOnClickListener(null)
            viewDraggableLarge.setOnClickListener { videoManager.toggleVisual() }
        }
    }

    /**
     * After the drag and click setup, the helper lays out both containers.
     */
    override fun onVisualChanged(visual: VideoCallingState.Visual) {
        applyVisualLayout(visual)

        ViewVisibilityHelper.applyLayout(flLargeVideoContainer, flSmallVideoContainer)
    }

    /**
     * Hides the status bar, keeps the screen on while the call is shown and, on P and later, lets
     * the layout extend into the display cutout on the short edges.
     */
    private fun setupFullScreenWindow(){
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = option
        }
        val lp = window.attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        window.attributes = lp
    }

    /**
     * When every permission is already held, the call starts at once. Otherwise a dialog explains
     * the need: Yes sends the system request with code 100, and No shows a toast and closes the
     * screen.
     */
    private fun checkPermissionsAndStart() {
        val granted = (permissions.all { this.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED })
        if (!granted){
            PermissionDialog(this)
                .setTitleText("提示").setMessageResource(R.string.permission_content)
                .setPositiveButton(R.string.yes, ({
                    if (granted){
                        startCall()
                    }else{
                        requestPermissions(permissions,100)
                    }
                })).setNegativeButton(R.string.no,{
                    showPermissionDeniedAndFinish()
                }).show()
        }else{
            startCall()
        }
    }

    /**
     * Only requestCode 100, which checkPermissionsAndStart sends, is handled. There are three
     * outcomes: all granted starts the call; a permission still missing with no rationale allowed
     * goes to the settings path; anything else shows the toast and finishes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode==100){
            val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            // 检查是否有用户选择"不再询问"
            val permanentlyDenied = VideoCallActivity.permissions.any { perm ->
                this.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED &&
                        !this.shouldShowRequestPermissionRationale(perm)
            }
            if (allGranted) {
                // 全部权限通过，进行逻辑处理
                startCall()
            } else if (permanentlyDenied) {
                // 用户勾选"不再询问"
                showPermissionSettingsAndFinish()
            } else {
                showPermissionDeniedAndFinish()
            }
        }

    }
    /**
     * Waits 1500 ms on the main looper before the manager starts the call with this activity as
     * its listener.
     */
    private fun startCall(){
        Handler().postDelayed({
            videoManager.startCall(callingConfig, this@VideoCallActivity)
        },1500L)
    }

    private fun showPermissionDeniedAndFinish() {
        Toast.makeText(this@VideoCallActivity, "未获取相机和麦克风权限，无法进行视频通话",Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * The toast and finish come first, then the app settings screen opens above the closing
     * activity.
     */
    private fun showPermissionSettingsAndFinish() {
        showPermissionDeniedAndFinish()
        PermissionUtils.openAppSettings(this)
    }



    /**
     * Drags the large container inside flRoot. The views and bounds are read once, on first
     * access, so later changes to flRoot's size are not seen.
     */
    private val doctorDragHelper: DragHelper by lazy {
        val containerView = findViewById(R.id.flLargeVideoContainer) as FrameLayout
        val dragView: View = findViewById(R.id.viewDraggableLarge)
        val parentView: View = findViewById(R.id.flRoot)
        DragHelper(containerView, dragView, ViewUtils.getViewRect(parentView), this)
    }
    /**
     * Same as above for the small container and its drag handle.
     */
    private val patientDragHelper: DragHelper by lazy {
        val containerView = findViewById(R.id.flSmallVideoContainer) as FrameLayout
        val dragView: View = findViewById(R.id.viewDraggableMini)
        val parentView: View = findViewById(R.id.flRoot)
        DragHelper(containerView, dragView, ViewUtils.getViewRect(parentView), this)
    }
    /**
     * Needs callingConfig, so it must run after parseIntentConfig. Permission checking and the
     * call start come last, once the controls and window are ready.
     */
    private fun bindViewListeners() {
        clController.setOnClickListener(View.OnClickListener {
            videoManager.toggleSpeaker()
        })

        // While dialing, this button cancels the call; showTalkingUi later rebinds it to hang up.
        tvHangUp.setOnClickListener {
            videoManager.onCancelCall()
        }
        tvMuteSwitcher.setOnClickListener {
            videoManager.toggleMute()

        }
        tvCameraSwitcher.setOnClickListener {
            videoManager.switchCamera()
        }
        ivExitFullScreen.setOnClickListener {
            exitToFloat()
        }
        tvDialing.setOnClickListener {
            videoManager.enterClickDebounce()
        }
        ActivityManagerUtil.addListener(this)
        tvPatientName.text = callingConfig.toUserName
        setupFullScreenWindow()
        checkPermissionsAndStart()
    }

    /**
     * The doctor's name and avatar are shown in the fields that the layout names for the patient.
     */
    override fun showDoctorInfo(doctorName: String, headImg: String) {
        tvPatientName.text = doctorName
        ivPatientAvatar.setImageURI(headImg)
    }

    override fun onConnectionLost() {
        showStatus("连接已断开", exit = true, hideDelayed = false)
    }

    /**
     * Assigned in parseIntentConfig; reading it earlier throws.
     */
    private lateinit var callingConfig: CallingConfig
    /**
     * When a call is already running, for example when the screen is reopened from float, the
     * manager's config is reused and the intent is ignored. Otherwise the parser must return a
     * config, or the !! throws.
     */
    private fun parseIntentConfig(intent:Intent){
        if (videoManager.isInCall()){
            callingConfig = videoManager.callingState?.config!!
            bringToForeground()
            return
        }
        callingConfig = CallingConfigParser.parse(intent)!!
    }

    companion object{
        /**
         * Camera and microphone, checked together and requested with code 100.
         */
        private val permissions = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
    }

    /**
     * The order matters: the layout is set before views are touched, and the config is parsed
     * before bindViewListeners reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_call)
        parseIntentConfig(intent)
        bindViewListeners()
    }



}
