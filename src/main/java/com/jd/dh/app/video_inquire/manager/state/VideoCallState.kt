package com.jd.dh.app.video_inquire.manager.state

import com.jd.dh.app.video_inquire.manager.VideoCallEvents

/** A call state: cancelling and hanging up go through the state the call is in. */
interface IVideoCallState {
    fun cancel(events: VideoCallEvents) {}
    fun hangUp(events: VideoCallEvents) {}
}

/**
 * Only Calling reacts to cancel and only Success to hang up; every other state ignores both.
 */
enum class VideoCallState : IVideoCallState {
    Idle,
    Calling {
        override fun cancel(events: VideoCallEvents) = events.onCallHungUp()
    },
    Success {
        override fun hangUp(events: VideoCallEvents) = events.onCallHungUp()
    },
    Talking,
    HangingUp
}

/** The meeting status codes the server keeps (new meetings start at 0). */
enum class MeetingStatus(val code: String) {
    /**
     * There is no entry for 0, so a fresh meeting's status matches none of these.
     */
    CallSuccess("1"), Reject("2"), CallTimeout("3"), Hangup("4"), Cancel("5"), UnExpected("6")
}
