/*
 * Application class for the patient app: onCreate records the singleton and, unless
 * PrivacyPrefs.willShowPrivacy() is true, runs initSdks to set up crash reporting, push, payment,
 * images, dependency injection and the web bridge. Most setup is limited to the main process,
 * while crash reporting runs in every process. Badge state is refreshed through the injected
 * MainRepository each time the app moves to the foreground or background, and a zero count or a
 * failed request clears all notifications.
 */
package com.jd.heakthy.hncm.patient;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.g.gysdk.GYManager;
import com.g.gysdk.GYResponse;
import com.g.gysdk.GyCallBack;
import com.g.gysdk.GyConfig;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.jd.dh.app.video_inquire.utils.ActivityManagerUtil;
import com.jd.heakthy.hncm.patient.api.ApiConst;
import com.jd.heakthy.hncm.patient.api.DaggerAppComponent;
import com.jd.heakthy.hncm.patient.api.MainRepository;
import com.jd.heakthy.hncm.patient.room.AppDatabase;
import com.jd.heakthy.hncm.patient.ui.PortalActivity;
import com.jd.heakthy.hncm.patient.utils.BadgeHelper;
import com.jd.heakthy.hncm.patient.wxapi.PayHelper;
import com.jd.healthy.smartmedical.base.utils.AppStateObserver;
import com.jd.healthy.smartmedical.base.utils.ProcessUtils;
import com.jd.healthy.smartmedical.base.utils.Tracker;
import com.jd.healthy.smartmedical.jddoctor.network.BaseJDDoctorApplication;
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager;
import com.jd.healthy.smartmedical.login_by_account.LoginActivity;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.web.BridgeRegistry;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class App extends BaseJDDoctorApplication {

    /**
     * Assigned early in onCreate; static helpers such as isAppInForeground treat null as not yet
     * created.
     */
    public static App instance;

    /**
     * Filled only by the Dagger injection in initSdks, in the main process; refreshBadge fails
     * with a NullPointerException before that.
     */
    @Inject
    public MainRepository mainRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Points the shared web module at the app's API domain before any screen can load a page.
        com.jd.healthy.smartmedical.web.WebConfig.baseWeb = ApiConst.DOMAIN;
        // SDK setup runs only while willShowPrivacy() is false; otherwise initSdks must be called
        // from elsewhere.
        if (!PrivacyPrefs.INSTANCE.willShowPrivacy()) {
            initSdks();
        }
        // Runs outside the privacy check, so the database is accessed even while initSdks is held
        // back.
        AppDatabase.Companion.getDatabase(this);
        com.ccb.ccbnetpay.platform.a_2.c().a(instance, "YOUR_WX_APP_ID");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void initSdks(){

        // Other processes of the app skip this block, so they get no event bus, payment, injection
        // or lifecycle hook.
        if (ProcessUtils.isMainProcess(this)){
            AppBootstrap.registerBus();
            PayHelper.init(this, "YOUR_WX_APP_ID");
            //基础设置
            initDefaults();

            // Builds the app component on the shared network client and injects mainRepository
            // into this object; this must happen before refreshBadge runs.
            DaggerAppComponent.builder().baseComponent(NetworkManager.getClient()).build().inject(this);
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(final Activity activity) {
                    // Portal and login screens are excluded. For other screens the hook is posted
                    // to the decor view, so it runs after the resume has finished rather than
                    // inside it.
                    if (activity instanceof PortalActivity || activity instanceof LoginActivity) return;
                    activity.getWindow().getDecorView().post(() -> postResumeHook());
                }

                private void postResumeHook() {
                    onAppResumedHook();
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });

            ActivityManagerUtil.register(this);
        }
        // These two calls run in every process, outside the main-process checks.
        initCrashReport();
        initOptional();

        if (ProcessUtils.isMainProcess(this)){
            createNotificationChannels();
            initPush();
            // Tracking turns on only in the main process, and only once initSdks runs.
            Tracker.enabled = true;

            BridgeRegistry.init(this);
            //刷新红点
            AppStateObserver.observe(this, new AppStateObserver.StartupCallback() {
                @Override
                public void onForegrounded() {
                    super.onForegrounded();
                    refreshBadge();
                }

                @SuppressLint("CheckResult")
                @Override
                public void onBackgrounded() {
                    refreshBadge();
                }
            });

        }
    }

    private void initCrashReport(){
        // Crash reporting starts before any login check; a user id is attached only if someone is
        // already logged in, and otherwise reports carry none.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        //init userId
        if (UserManager.isLoggedIn()){
            CrashReport.setUserId(UserManager.getUser().pin);
        }
    }

    private void initOptional(){

    }

    private void onAppResumedHook(){

    }

    private void initDefaults(){
        Fresco.initialize(this);
    }

    /**
     * Push and the GY SDK each take preInit before their main init.
     */
    private void initPush(){
        PushManager.getInstance().preInit(getApplicationContext());
        //初始化push
        PushManager.getInstance().initialize(getApplicationContext());
        PushManager.getInstance().setDebugLogger(this, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.i("PUSH_LOG", s);
            }
        });

        GYManager.getInstance().preInit(getApplicationContext());

        // Both callbacks ignore the response, so the success or failure of this SDK's init has no
        // effect on the app.
        GYManager.getInstance().init(GyConfig.with(getApplicationContext()).callBack(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
            }
        }).build());
    }

    /**
     * Returns true only when a running process has exactly the package name and foreground
     * importance. A missing instance, service or process list gives false, and processes named
     * other than the package never match.
     */
    public static boolean isAppInForeground() {
        if (instance == null) {
            return false;
        }
        ActivityManager activityManager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(instance.getPackageName())
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private void createNotificationChannels() {

        // Channels exist only from Android O (API 26), so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel.
            createNotificationChannel("HNCM_HOSPITAL_PATIENT", "示例医院", NotificationManager.IMPORTANCE_HIGH);
        }
    }


    /**
     * Create a NotificationChannel.
     * @param id A String uniquely identifying this channel.
     * @param name A user-visible name for this channel.
     * @param importance The level of user interruption for notifications posted to this channel,
     *                   for example IMPORTANCE_HIGH or IMPORTANCE_LOW.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String id, String name, int importance) {

            // TargetApi only silences lint; callers must check the version first, as
            // createNotificationChannels does.
            NotificationChannel channel = new NotificationChannel(id, name, importance);

            channel.enableLights(true);
            channel.enableVibration(true);

            // Creating a channel again with the same id does not add a second one, so running this
            // on each start is harmless.
            NotificationManager notificationManager = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

    }

    /**
     * 清理所有推送通知
     */
    public void cancelNotifications() {
        // Reads the service from instance, so onCreate must have run; cancelAll removes every
        // notification this app has posted.
        NotificationManager notifyManager = (NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE);
        notifyManager.cancelAll();
    }

    public  void refreshBadge() {
        // No scheduler is set here, so the callbacks run on whatever thread getNewBadgeNum emits
        // on. Each call starts a new subscription whose Disposable is not kept.
        mainRepository.getNewBadgeNum().subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer integer) {
                Log.i("abc","getNewBadgeNum:onNext " + integer);
                BadgeHelper.setBadgeNum(App.this.getApplicationContext(),integer, null);
                // A count of 0 also clears every posted notification; any other count leaves them
                // in place.
                if (integer == 0) {
                    cancelNotifications();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.i("abc","getNewBadgeNum:onError ");
                // On failure the badge is reset to 0 and notifications are cleared, the same as a
                // zero count.
                BadgeHelper.setBadgeNum(App.this.getApplicationContext(),0, null);
                cancelNotifications();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
