package com.jd.healthy.smartmedical.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the running application so that helpers without a context of their own can reach it.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so code that runs before Application.onCreate, such as content providers,
        // gets null.
        instance = this;
    }

    /**
     * Null until the application's onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }
}
