/*
 * Entry point of the video-inquiry module: init stores the application context and the service
 * repository in static fields, and start opens VideoCallActivity with a Config passed as a
 * Parcelable extra. init must run before start, which throws otherwise, and before anything reads
 * context(), such as ToastUtils. Config is a chainable settings object that callers build and the
 * activity reads back under EXTRA_CONFIG.
 */
package com.jd.dh.app.video_inquire.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.jd.dh.app.video_inquire.VideoCallActivity;
import com.jd.dh.app.video_inquire.manager.VideoCallManager;
import com.jd.dh.app.video_inquire.utils.ToastUtils;

public class VideoInquiry {
    /**
     * Intent extra key under which start puts the Config; the receiving activity must read it with
     * the same key.
     */
    public static final  String EXTRA_CONFIG = "config";


    /**
     * Holds the application context, not an activity, so the static field does not keep a screen
     * alive; it is null until init runs.
     */
    private static Context sContext;

    private static IVideoServiceRepository sServiceRepository;

    /**
     * 视频配置参数
     */
    public static class Config implements Parcelable {

        //通话请求超时设置
        private TimeoutReminder callingTimeoutReminder;

        //通话超时设置
        private TimeoutReminder talkingTimeoutReminder;

        private User from;
        private User to;
        private String diagId;
        private int appId;

        private int roomId;

        /**
         * Each setter returns this, so a caller can chain calls such as new
         * Config().setFrom(a).setTo(b).setDiagId(id).
         */
        public Config setRoomId(int roomId) {
            this.roomId = roomId;
            return this;
        }

        public Config() {
        }

        public int getRoomId() {
            return roomId;
        }

        public Config setCallingTimeoutReminder(TimeoutReminder callingTimeoutReminder) {
            this.callingTimeoutReminder = callingTimeoutReminder;
            return this;
        }

        public Config setTalkingTimeoutReminder(TimeoutReminder talkingTimeoutReminder) {
            this.talkingTimeoutReminder = talkingTimeoutReminder;
            return this;
        }

        public Config setFrom(User from) {
            this.from = from;
            return this;
        }

        public Config setTo(User to) {
            this.to = to;
            return this;
        }

        public Config setDiagId(String diagId) {
            this.diagId = diagId;
            return this;
        }

        public Config setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public TimeoutReminder getCallingTimeoutReminder() {
            return callingTimeoutReminder;
        }

        public TimeoutReminder getTalkingTimeoutReminder() {
            return talkingTimeoutReminder;
        }

        public User getFrom() {
            return from;
        }

        public User getTo() {
            return to;
        }

        public String getDiagId() {
            return diagId;
        }

        public int getAppId() {
            return appId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.callingTimeoutReminder, flags);
            dest.writeParcelable(this.talkingTimeoutReminder, flags);
            dest.writeParcelable(this.from, flags);
            dest.writeParcelable(this.to, flags);
            dest.writeString(this.diagId);
            dest.writeInt(this.appId);
            dest.writeInt(this.roomId);
        }

        protected Config(Parcel in) {
            // The class loader lets readParcelable find the nested type's CREATOR.
            this.callingTimeoutReminder = in.readParcelable(TimeoutReminder.class.getClassLoader());
            this.talkingTimeoutReminder = in.readParcelable(TimeoutReminder.class.getClassLoader());
            this.from = in.readParcelable(User.class.getClassLoader());
            this.to = in.readParcelable(User.class.getClassLoader());
            this.diagId = in.readString();
            this.appId = in.readInt();
            this.roomId = in.readInt();
        }

        public static final Parcelable.Creator<Config> CREATOR = new Parcelable.Creator<Config>() {
            @Override
            public Config createFromParcel(Parcel source) {
                return new Config(source);
            }

            @Override
            public Config[] newArray(int size) {
                return new Config[size];
            }
        };
    }

    /**
     * Keeps the application context of the given Application; the repository becomes the one
     * getServiceRepository hands to the rest of the module. Calling init again replaces both.
     */
    public static void init(Application context ,IVideoServiceRepository serviceRepository){
        sContext = context.getApplicationContext();
        sServiceRepository = serviceRepository;
    }

    public static Context context(){
        return sContext;
    }

    public static void start(Context context, Config config){
        if (sServiceRepository == null) throw new IllegalStateException("call init first!!");
        // Reads to directly, so config and its to user must be set or this throws a
        // NullPointerException. isCurrentPeer decides whether this peer may be opened; when it
        // returns false, a toast reports a call in progress and no activity starts.
        String pin = config.to.getId();
        if(!VideoCallManager.instance.isCurrentPeer(pin)){
            ToastUtils.show("正在视频通话中");
            return;
        }
        // config travels as a Parcelable extra, so the activity receives a rebuilt copy rather
        // than this object.
        Intent intent = new Intent(context, VideoCallActivity.class);
        intent.putExtra(EXTRA_CONFIG,config);
        context.startActivity(intent);
    }

    public static IVideoServiceRepository getServiceRepository() {
        return sServiceRepository;
    }
}
