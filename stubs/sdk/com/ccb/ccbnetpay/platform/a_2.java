// Stand-in for the CCB pay SDK (not served by any registry; obfuscated name as the app calls it): the platform
// set-up, which keeps the application and the WeChat app id it is given.
package com.ccb.ccbnetpay.platform;

import android.app.Application;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private Application application;
    private String appId;

    public static a_2 c() {
        return INSTANCE;
    }

    public void a(Application application, String appId) {
        this.application = application;
        this.appId = appId;
    }

    /** The app id given at set-up, or null before it. */
    public String appId() {
        return application == null ? null : appId;
    }
}
