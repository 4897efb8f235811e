/*
 * Holds one participant of a call as immutable fields and moves it between components through
 * Parcel. writeToParcel and CREATOR must keep the same field order: name, id, isMale, imgRes.
 */
package com.jd.dh.app.video_inquire.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One side of a video call: name, id, gender (isMale != 0 for male) and avatar resource.
 */
public class User implements Parcelable {
    private final String name;
    private final String id;
    private final int isMale;
    private final int imgRes;

    public User(String name, String id, int isMale, int imgRes) {
        this.name = name;
        this.id = id;
        this.isMale = isMale;
        this.imgRes = imgRes;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel. Swapping two writes of
        // the same type would silently swap their values instead of failing.
        dest.writeString(name);
        dest.writeString(id);
        dest.writeInt(isMale);
        dest.writeInt(imgRes);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads run in the order they were
            // written: name, id, isMale, imgRes.
            return new User(in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
