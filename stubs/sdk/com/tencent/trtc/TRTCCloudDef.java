// Stand-in for Tencent TRTC (a registry serves LiteAVSDK_TRTC, but it is a native media engine and renderer that the
// JVM host cannot load): the constants and room parameters the app passes.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public int roomId;
        public String userSig;
        public String userDefineRecordId;
    }
}
