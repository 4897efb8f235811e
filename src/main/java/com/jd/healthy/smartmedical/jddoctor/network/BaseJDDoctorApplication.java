package com.jd.healthy.smartmedical.jddoctor.network;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jd.healthy.smartmedical.base.BaseApplication;

/**
 * Base of the app's Application: starts the router that the app's page navigation goes through.
 */
public class BaseJDDoctorApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // The router must be initialised before any page navigation goes through it.
        ARouter.init(this);
    }
}
