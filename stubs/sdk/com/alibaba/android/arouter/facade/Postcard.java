// Stand-in for ARouter's Postcard (served com.alibaba:arouter-api can't work under Robolectric: it finds routes by
// scanning dex files for arouter-compiler's generated classes): a path with the extras and flags to open it with.
package com.alibaba.android.arouter.facade;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class Postcard {
    private final String path;
    private Bundle extras = new Bundle();
    private int flags;

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    /** Replaces the extras with bundle (kept when null). */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras = bundle;
        }
        return this;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** Starts the activity routed to this path; null (as ARouter returns for activities). */
    public Object navigation() {
        ARouter.getInstance().navigation(this);
        return null;
    }
}
