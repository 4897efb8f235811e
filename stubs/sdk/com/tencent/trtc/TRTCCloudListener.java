// Stand-in for Tencent TRTC (a registry serves LiteAVSDK_TRTC, but it is a native media engine and renderer that the
// JVM host cannot load): the room events; a listener overrides those it needs.
package com.tencent.trtc;

public abstract class TRTCCloudListener {
    /** result > 0: entered, after result ms; result < 0: failed. */
    public void onEnterRoom(long result) {
    }

    public void onRemoteUserEnterRoom(String userId) {
    }

    /** reason 0: the user left, 1: timed out, 2: removed. */
    public void onRemoteUserLeaveRoom(String userId, int reason) {
    }

    public void onConnectionLost() {
    }
}
