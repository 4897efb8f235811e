/*
 * Mutable holder of one call's data. Every field except config starts at a default: room 0, empty
 * sign, mute off, front camera, patient view, normal mode and the Idle state.
 */
package com.jd.dh.app.video_inquire.manager

import com.jd.dh.app.video_inquire.core.CallingConfig
import com.jd.dh.app.video_inquire.manager.state.IVideoCallState
import com.jd.dh.app.video_inquire.manager.state.VideoCallState

/** The running call: its config, room, sign and what the user has switched. */
class VideoCallingState {
    /**
     * lateinit, so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var config: CallingConfig
    var roomId = 0
    var userSig = ""
    var mute = Mute.Off
    var camera = Camera.Front
    var visual = Visual.Patient
    var mode = Mode.Normal
    var callState: IVideoCallState = VideoCallState.Idle

    enum class Mode { Normal, Float, DummyFloat, BackgroundFloat, BackgroundDummyFloat }
    enum class Mute { On, Off }
    enum class Camera { Front, Back }
    enum class Visual { Patient, Doctor }
}
