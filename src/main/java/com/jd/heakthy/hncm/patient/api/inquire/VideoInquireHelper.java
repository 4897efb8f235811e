/*
 * Starts a patient-side video consultation. A lazily created singleton gets its repository
 * injected through a Dagger component built on the shared network client. patientOpenVideo then
 * hands that repository and a call configuration to VideoInquiry. Each call runs VideoInquiry.init
 * again before VideoInquiry.start, so init always comes before start.
 */
package com.jd.heakthy.hncm.patient.api.inquire;

import android.content.Context;

import com.jd.dh.app.video_inquire.core.TimeoutReminder;
import com.jd.dh.app.video_inquire.core.User;
import com.jd.dh.app.video_inquire.core.VideoInquiry;
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager;
import com.jd.heakthy.hncm.patient.App;
import com.jd.heakthy.hncm.patient.R;
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent;

import javax.inject.Inject;

public class VideoInquireHelper {

    private static class SingletonHolder {
        private static final VideoInquireHelper INSTANCE = new VideoInquireHelper();
    }

    @Inject
    public YZVideoInquireRepository repository;

    /**
     * Injection runs once, when SingletonHolder is first loaded by getInstance, so repository is
     * already set when the instance is returned.
     */
    private VideoInquireHelper() {
        DaggerAppComponent.builder()
                .baseComponent(NetworkManager.getClient())
                .build()
                .inject(this);
    }

    public static VideoInquireHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void patientOpenVideo(Context context, long serviceType, int isMale, long diagId, long patientId, long doctorId, String doctorName, int avRoomId) {
        VideoInquiry.init(App.instance, SingletonHolder.INSTANCE.repository);

        // Service type 20022 gives a 1800-second talk limit with the reminder at 1740 seconds. Any
        // other type gives 600 seconds with the reminder at 540. In both cases the reminder fires
        // 60 seconds before the end, which matches the one-minute reminder text.
        boolean is30 = serviceType == 20022;
        int timeOut = is30 ? 1800 : 600;
        int reminderTimeout = is30 ? 1740 : 540;
        // An isMale value of 0 picks the female avatar, and any other value picks the male one.
        // The raw isMale value is also passed into the callee User.
        int imgRes = isMale == 0 ? R.drawable.img_avatar_female : R.drawable.img_avatar_male;


        VideoInquiry.Config conf = new VideoInquiry.Config()
                .setDiagId(diagId + "")
                .setAppId(0) // video service app id
                .setRoomId(avRoomId)
                .setFrom(new User("", patientId + "", 0, 0))
                .setTo(new User(doctorName, doctorId + "", isMale, imgRes))
                .setCallingTimeoutReminder(new TimeoutReminder(60, "", 30, ""))
                .setTalkingTimeoutReminder(new TimeoutReminder(timeOut, "问诊已结束", reminderTimeout, "距离本次问诊结束仅剩1分钟"));
        VideoInquiry.start(context, conf);
    }

}
