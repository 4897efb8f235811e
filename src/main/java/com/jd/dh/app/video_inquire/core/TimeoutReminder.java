/*
 * Immutable pair of timeout settings, each an int with its own text, that Android can pass between
 * components as a Parcelable. VideoInquiry.Config carries two of them, one for the calling phase
 * and one for the talking phase, and parcels them inside itself.
 */
package com.jd.dh.app.video_inquire.core;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeoutReminder implements Parcelable {
    private final int timeout;
    private final String timeoutText;
    private final int timeoutReminder;
    private final String timeoutReminderText;

    public TimeoutReminder(int timeout, String timeoutText, int timeoutReminder, String timeoutReminderText) {
        this.timeout = timeout;
        this.timeoutText = timeoutText;
        this.timeoutReminder = timeoutReminder;
        this.timeoutReminderText = timeoutReminderText;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTimeoutText() {
        return timeoutText;
    }

    public int getTimeoutReminder() {
        return timeoutReminder;
    }

    public String getTimeoutReminderText() {
        return timeoutReminderText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor must read the same types in
        // the same order, or values shift into the wrong fields.
        dest.writeInt(this.timeout);
        dest.writeString(this.timeoutText);
        dest.writeInt(this.timeoutReminder);
        dest.writeString(this.timeoutReminderText);
    }

    /**
     * Reached through CREATOR; it reads int, string, int, string to mirror writeToParcel.
     */
    protected TimeoutReminder(Parcel in) {
        this.timeout = in.readInt();
        this.timeoutText = in.readString();
        this.timeoutReminder = in.readInt();
        this.timeoutReminderText = in.readString();
    }

    public static final Parcelable.Creator<TimeoutReminder> CREATOR = new Parcelable.Creator<TimeoutReminder>() {
        @Override
        public TimeoutReminder createFromParcel(Parcel source) {
            return new TimeoutReminder(source);
        }

        @Override
        public TimeoutReminder[] newArray(int size) {
            return new TimeoutReminder[size];
        }
    };
}
