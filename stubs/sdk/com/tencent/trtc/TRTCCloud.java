// Stand-in for Tencent TRTC (a registry serves LiteAVSDK_TRTC, but it is a native media engine and renderer that the
// JVM host cannot load): one local user's room session with the listener events TRTC gives (enter with elapsed ms,
// remote users); the doctor's side is played by the static remoteUserEnter / remoteUserLeave (a test or the start).
// No media flows: views get a black frame and a content description naming the stream; audio route, call mode and
// mutes go to AudioManager.
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TRTCCloud {
    private static TRTCCloud instance;
    /** Remote users present on the server side: userId -> roomId. */
    private static final Map<String, Integer> remoteUsers = new LinkedHashMap<>();

    private Context context;
    private TRTCCloudListener listener;
    private boolean inRoom;
    private int roomId;
    private String userId;
    private boolean frontCamera = true;
    private boolean cameraOn;
    private TXCloudVideoView localView;
    private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
    private final TXDeviceManager deviceManager = new TXDeviceManager();

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setListener(TRTCCloudListener listener) {
        this.listener = listener;
    }

    public void setAudioRoute(int route) {
        audio().setSpeakerphoneOn(route == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
    }

    /**
     * The stub only checks that roomId, userId and userSig are set, and it reports -1. Real TRTC
     * verifies userSig and sdkAppId with its servers and reports a specific negative error code.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        if (params.roomId <= 0 || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
            post(l -> l.onEnterRoom(-1));
            return;
        }
        if (inRoom) {
            leave();
        }
        inRoom = true;
        audio().setMicrophoneMute(false);
        audio().adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_UNMUTE, 0);
        roomId = params.roomId;
        userId = params.userId;
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
        for (Map.Entry<String, Integer> user : remoteUsers.entrySet()) {
            if (user.getValue() == roomId && !user.getKey().equals(userId)) {
                announce(user.getKey());
            }
        }
    }

    /**
     * Sends no onExitRoom here, unlike TRTC, which reports the exit to the listener.
     */
    public void exitRoom() {
        if (inRoom) {
            leave();
        }
    }

    public void startLocalAudio(int quality) {
        audio().setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public void stopLocalAudio() {
        audio().setMode(AudioManager.MODE_NORMAL);
    }

    public void muteLocalAudio(boolean mute) {
        audio().setMicrophoneMute(mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
        audio().adjustStreamVolume(AudioManager.STREAM_VOICE_CALL,
                mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    /**
     * No camera is opened and no video is drawn, unlike TRTC, which starts capture and renders
     * into the view.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
        if (localView != null && localView != view) {
            localView.stop(true);
        }
        localView = view;
        showLocal();
        cameraOn = true;
    }

    public void stopLocalPreview() {
        cameraOn = false;
        if (localView != null) {
            localView.stop(true);
            localView = null;
        }
    }

    /** Shows userId's stream in view (streamType 0 big, 1 small) once the user is in this room. */
    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        remoteViews.put(userId, view);
        if (inRoom && Integer.valueOf(roomId).equals(remoteUsers.get(userId))) {
            show(view, "remote:" + userId);
        }
    }

    public void stopAllRemoteView() {
        for (TXCloudVideoView view : remoteViews.values()) {
            view.stop(true);
        }
        remoteViews.clear();
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public class TXDeviceManager {
        public void switchCamera(boolean frontCamera) {
            TRTCCloud.this.frontCamera = frontCamera;
            if (cameraOn) {
                showLocal();
            }
        }
    }

    // ---- remote side (the doctor), played by a test or the start ----

    /** The remote user enters room roomId; a local user in that room gets onRemoteUserEnterRoom. */
    public static synchronized void remoteUserEnter(int roomId, String userId) {
        remoteUsers.put(userId, roomId);
        if (instance != null && instance.inRoom && instance.roomId == roomId) {
            instance.announce(userId);
        }
    }

    /** The remote user leaves (reason 0 left, 1 timed out); a local user in the same room is told. */
    public static synchronized void remoteUserLeave(String userId, int reason) {
        Integer room = remoteUsers.remove(userId);
        TRTCCloud cloud = instance;
        if (cloud != null && cloud.inRoom && room != null && room == cloud.roomId) {
            TXCloudVideoView view = cloud.remoteViews.remove(userId);
            if (view != null) {
                view.stop(true);
            }
            cloud.post(l -> l.onRemoteUserLeaveRoom(userId, reason));
        }
    }

    private void announce(String remoteId) {
        TXCloudVideoView view = remoteViews.get(remoteId);
        if (view != null) {
            show(view, "remote:" + remoteId);
        }
        post(l -> l.onRemoteUserEnterRoom(remoteId));
    }

    private AudioManager audio() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void leave() {
        inRoom = false;
        stopAllRemoteView();
    }

    private void showLocal() {
        if (localView != null) {
            show(localView, frontCamera ? "local:front" : "local:back");
        }
    }

    private static void show(TXCloudVideoView view, String stream) {
        view.setBackgroundColor(Color.BLACK);
        view.setContentDescription(stream);
    }

    private void post(java.util.function.Consumer<TRTCCloudListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.accept(listener);
            }
        });
    }
}
