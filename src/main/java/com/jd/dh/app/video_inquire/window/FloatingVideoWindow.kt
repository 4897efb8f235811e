/*
 * Small draggable overlay window that stands in for the video call screen while the call is
 * minimized. Construction inflates the layout, attaches DragHelper, adds the view to the
 * WindowManager and registers for app lifecycle events. Call events from callManager drive
 * updateState, which swaps the status text, icon and background. onReset is the single teardown
 * path: it unregisters, stops the video, detaches dragging and removes the window. Tapping the
 * window asks callManager to return to Normal mode, and hangUp forwards to the manager's
 * savedListener.
 */
package com.jd.dh.app.video_inquire.window

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.jd.dh.app.video_inquire.R
import com.jd.dh.app.video_inquire.manager.VideoCallControl
import com.jd.dh.app.video_inquire.manager.VideoCallListener
import com.jd.dh.app.video_inquire.manager.VideoCallManager
import com.jd.dh.app.video_inquire.manager.VideoCallingState
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.jd.dh.app.video_inquire.manager.state.VideoCallState
import com.jd.dh.app.video_inquire.utils.ActivityManagerUtil
import com.jd.dh.app.video_inquire.utils.DragHelper
import com.jd.dh.app.video_inquire.utils.GestureTouchHandler
import com.jd.dh.app.video_inquire.utils.ViewUtils
import com.tencent.rtmp.ui.TXCloudVideoView

internal class FloatingVideoWindow(
        private val context: Context,
        private val callManager: VideoCallControl
): VideoCallListener, ActivityManagerUtil.AppLifecycleListener, GestureTouchHandler.GestureListener {

    private val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.window_video_call_float, null)

    private val videoView: TXCloudVideoView = rootView.findViewById(R.id.vv_float)
    private val dragView: View = rootView.findViewById(R.id.view_draggable)
    private val stateText: TextView = rootView.findViewById(R.id.tv_video_call_state_float)
    private val topIcon: ImageView = rootView.findViewById(R.id.iv_video_call_state_float)
    private val background: ImageView = rootView.findViewById(R.id.iv_video_call_background)

    private val dragHelper: DragHelper
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    init {
        // Tapping the draggable area restores the full call screen rather than closing the window.
        dragView.setOnClickListener {
            callManager.switchMode(VideoCallingState.Mode.Normal)
        }

        val parentFrame = Rect()
        // These two values are used twice, once as the window's width and height and once as its
        // offset from the right and top edges.
        val marginRight = ViewUtils.dp(94)
        val marginBottom = ViewUtils.dp(134)
        dragHelper = DragHelper(rootView, dragView, parentFrame, this, true, marginRight, marginBottom)
        dragHelper.attach()
        // From Android O onward, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE. Both window types need the draw-over-other-apps permission.
        // FLAG_NOT_FOCUSABLE passes key input to the windows behind this one.
        @Suppress("DEPRECATION")
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        // An overlay window of that size (94 x 134 dp), at the right.
        windowManager.addView(rootView, WindowManager.LayoutParams(marginRight, marginBottom, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT).apply {
            gravity = Gravity.TOP or Gravity.START
            // For example, if dp(94) gives 282 px on a 1080 px wide screen, x is 798, so the
            // window's right edge meets the screen edge. y places the top of the window one
            // window-height down from the top of the screen.
            x = context.resources.displayMetrics.widthPixels - marginRight
            y = marginBottom
        })

        // Registered here and removed in onReset, so the listener lives exactly as long as the
        // window.
        ActivityManagerUtil.getInstance().addListener(this)
    }

    override fun showStatus(status: String?) {
        // A null status falls back to a fixed text. That text matches neither branch in
        // updateState, so the icon and the background are hidden.
        updateState(status ?: "正在挂断", false)
    }

    override fun showDoctorInfo(name: String, avatarUrl: String) {
        // Dummy
    }

    override fun onModeChanged(mode: VideoCallingState.Mode) {
        super.onModeChanged(mode)
    }

    override fun onForeground() {
        super.onForeground()
    }

    override fun onBackground() {
        super.onBackground()
    }

    /**
     * The parent check makes repeated calls harmless. Without it, removeViewImmediate throws for a
     * view that is no longer attached.
     */
    override fun onReset() {
        ActivityManagerUtil.getInstance().removeListener(this)
        videoView.stop(true)
        dragHelper.detach()
        if (rootView.parent != null) windowManager.removeViewImmediate(rootView)
    }

    /**
     * Asks the manager to cancel and hang up before removing this window.
     */
    override fun onExit() {
        super.onExit()
        callManager.onCancelCall()
        callManager.onHangUpRequest()
        onReset()

        ActivityManagerUtil.getInstance().removeListener(this)
    }

    override fun onCallStateChanged(status: IVideoCallState) {
        // Only the Calling and HangingUp states change the display; every other state is ignored.
        when (status) {
            VideoCallState.Calling -> showWaiting()
            VideoCallState.Calling -> showWaiting()
            VideoCallState.HangingUp -> showStatus()
            else -> {}
        }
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

    /**
     * This exact text is what selects the waiting-phone icon in updateState.
     */
    override fun showWaiting() {
        updateState("等待接听", false)
    }

    override fun showDialFailed() {
        // Passing true removes the window right after the failure text and icon are set.
        updateState("呼叫失败", true)
    }

    /**
     * The icon and background are chosen by matching the text itself: the texts from showWaiting
     * and showDialFailed each get their own icon and the black drag background. Any other text
     * hides both. When dismissAfterward is true, the window is torn down at once through onReset.
     */
    private fun updateState(text: String, dismissAfterward: Boolean) {
        ViewUtils.show(stateText)
        stateText.text = text
        if (text.contains("等待接听")) {
            ViewUtils.show(topIcon)
            topIcon.setImageResource(R.drawable.shape_video_call_float_top_phone)
            background.setBackgroundResource(R.drawable.shape_video_call_float_drag_black)
        } else if (text.contains("呼叫失败")) {
            ViewUtils.show(topIcon)
            topIcon.setImageResource(R.drawable.shape_video_call_float_top_fail)
            background.setBackgroundResource(R.drawable.shape_video_call_float_drag_black)
        } else {
            ViewUtils.hide(topIcon)
            background.background = null
            ViewUtils.hide(background)
        }

        if (dismissAfterward) {
            onReset()
        }
    }

    override fun onCallHungUp() {
        // Dummy
    }

    /**
     * There is no local preview. The same view is returned for the main and remote video, so the
     * window shows a single stream.
     */
    override fun getLocalVideoView(): TXCloudVideoView? {
        return null
    }

    override fun getVideoView(): TXCloudVideoView? {
        return videoView
    }

    override fun getRemoteVideoView(): TXCloudVideoView? {
        return videoView
    }

    override fun onHangUpRequest() {
        // Dummy
    }

    /**
     * The window is torn down first. The hang-up is forwarded only when callManager is a
     * VideoCallManager with a savedListener set; otherwise hanging up just closes the window.
     */
    override fun hangUp() {
        onReset()
        callManager.let {
            if (it is VideoCallManager) {
                it.savedListener?.hangUp()
            }
        }
    }

    override fun onCancelCall() {
        // Dummy
    }
}
