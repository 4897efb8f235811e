/*
 * Holds a reference to a VideoInquiry.Config and reads every value through it on each call,
 * keeping no copy of its own. The sender's id comes from the config's from user, and the
 * receiver's id and name from its to user. The calling getters each read the calling reminder
 * object and the talking getters each read the talking reminder object, so the screen and the
 * manager get one flat set of values.
 */
package com.jd.dh.app.video_inquire.core;

/**
 * The call's settings as the call screen and the manager read them: a flat view of
 * {@link VideoInquiry.Config}, timeouts and reminders in seconds.
 */
public class CallingConfig {
    /**
     * The only state here. Each getter dereferences it, so a null config passed to the constructor
     * fails with a NullPointerException on the first getter, not at construction.
     */
    private final VideoInquiry.Config config;

    public CallingConfig(VideoInquiry.Config config) {
        this.config = config;
    }

    public int getRoomId() {
        return config.getRoomId();
    }

    public int getAppId() {
        return config.getAppId();
    }

    public String getDiagId() {
        return config.getDiagId();
    }

    public String getFromUserId() {
        return config.getFrom().getId();
    }

    public String getToUserId() {
        return config.getTo().getId();
    }

    public String getToUserName() {
        return config.getTo().getName();
    }

    /**
     * The four calling getters read the same getCallingTimeoutReminder() object, and the four
     * talking getters below read getTalkingTimeoutReminder(). A null reminder object makes all
     * four of its getters throw.
     */
    public int getCallingTimeout() {
        return config.getCallingTimeoutReminder().getTimeout();
    }

    public String getCallingTimeoutText() {
        return config.getCallingTimeoutReminder().getTimeoutText();
    }

    public int getCallingTimeoutReminder() {
        return config.getCallingTimeoutReminder().getTimeoutReminder();
    }

    public String getCallingTimeoutReminderText() {
        return config.getCallingTimeoutReminder().getTimeoutReminderText();
    }

    public int getTalkingTimeout() {
        return config.getTalkingTimeoutReminder().getTimeout();
    }

    public String getTalkingTimeoutText() {
        return config.getTalkingTimeoutReminder().getTimeoutText();
    }

    public int getTalkingTimeoutReminder() {
        return config.getTalkingTimeoutReminder().getTimeoutReminder();
    }

    public String getTalkingTimeoutReminderText() {
        return config.getTalkingTimeoutReminder().getTimeoutReminderText();
    }
}
