/*
 * Extension properties on Activity that look up the video call screen's views by id on every read.
 * Each generic type argument is inferred from the property's declared type, and nothing is cached.
 * The views cover two stream containers with their video views and draggable overlays, the
 * controller block, and the patient's avatar, name and calling line. They also cover the call time
 * and status texts, plus the mute, hang-up and camera-switch buttons.
 */
package kotlinx.android.synthetic.main.activity_video_call

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jd.dh.app.video_inquire.R
import com.tencent.rtmp.ui.TXCloudVideoView

val Activity.flLargeVideoContainer: FrameLayout get() = findViewById(R.id.flLargeVideoContainer)
val Activity.flSmallVideoContainer: FrameLayout get() = findViewById(R.id.flSmallVideoContainer)
val Activity.vvBig: TXCloudVideoView get() = findViewById(R.id.vvBig)
val Activity.vvMini: TXCloudVideoView get() = findViewById(R.id.vvMini)
val Activity.viewDraggableLarge: View get() = findViewById(R.id.viewDraggableLarge)
val Activity.viewDraggableMini: View get() = findViewById(R.id.viewDraggableMini)
/**
 * Typed as plain View, so callers see only View methods on the controller block.
 */
val Activity.clController: View get() = findViewById(R.id.clController)
val Activity.ivExitFullScreen: ImageView get() = findViewById(R.id.ivExitFullScreen)
val Activity.ivPatientAvatar: SimpleDraweeView get() = findViewById(R.id.ivPatientAvatar)
val Activity.tvPatientName: TextView get() = findViewById(R.id.tvPatientName)
val Activity.tvPatientCalling: TextView get() = findViewById(R.id.tvPatientCalling)
val Activity.tvVideoCallTime: TextView get() = findViewById(R.id.tvVideoCallTime)
val Activity.tvVideoCallStatus: TextView get() = findViewById(R.id.tvVideoCallStatus)
val Activity.tvDialing: TextView get() = findViewById(R.id.tvDialing)
val Activity.tvMuteSwitcher: TextView get() = findViewById(R.id.tvMuteSwitcher)
val Activity.tvHangUp: TextView get() = findViewById(R.id.tvHangUp)
val Activity.tvCameraSwitcher: TextView get() = findViewById(R.id.tvCameraSwitcher)
