/*
 * Base for app screens that runs a fixed onCreate sequence: join ActivityHistoryManager, make bars
 * translucent or go full screen, register with EventBus if asked, inflate the getLayoutId layout,
 * then call initPresenters, initExtras, initData and initViews in that order before registering
 * with AppStateObserver. onDestroy undoes each registration and disposes the CompositeDisposable
 * that addDisposable fills. Subclasses steer setup through boolean hooks such as isFullScreen,
 * isCustomStatusBar and useEventBus, and can read foreground, which the AppStateObserver callbacks
 * keep current.
 */
package com.jd.healthy.smartmedical.base.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jd.healthy.smartmedical.base.bar.StatusBarCompat;
import com.jd.healthy.smartmedical.base.bar.StatusBarManager;
import com.jd.healthy.smartmedical.base.ui.fragment.BaseFragment;
import com.jd.healthy.smartmedical.base.utils.ActivityHistoryManager;
import com.jd.healthy.smartmedical.base.utils.AppStateObserver;
import com.jd.healthy.smartmedical.base.utils.Containers;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;
import com.jd.healthy.smartmedical.base.utils.LoadingDialogHelper;
import com.jd.healthy.smartmedical.base.utils.PermissionUtils;
import com.jd.healthy.smartmedical.base.utils.StatusBarUtils;
import com.jd.healthy.smartmedical.base.utils.Tracker;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements AppStateObserver.AppStateListener {

    protected StatusBarManager statusBar;
    protected LoadingDialogHelper activityHelper;
    private CompositeDisposable disposables;
    protected boolean fullScreen = false;
    protected boolean foreground = false;

    private boolean lightStatusBar = false;
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the history holds this activity from its first lifecycle
        // step; onDestroy removes it.
        ActivityHistoryManager.add(this);
        super.onCreate(savedInstanceState);
        if (isStatusBarEnabled() && !isCustomStatusBar()) {
            StatusBarUtils.makeStatusBarTranslucent(this);
        }
        if (isNavigationBarEnabled() && !isCustomStatusBar()) {
            StatusBarUtils.makeNavigationBarTranslucent(this);
        }
        EventBusUtils.registerIf(this, useEventBus());
        if (isFullScreen()) {
            Window window = getWindow();
            if (window != null) {
                // requestFeature has to run before setContentView, which setLayout calls below;
                // the window throws if a feature is requested after content is set.
                window.requestFeature(Window.FEATURE_NO_TITLE);
            }
            setFullScreen(true);
        }
        setLayout();
        if (isCustomStatusBar()) {
            // isCustomStatusBar is true on this path, so lightStatusBar becomes true and
            // setupStatusBar takes its light branch.
            setLightStatusBar(isCustomStatusBar());
            setupStatusBar();
        }
        activityHelper = new LoadingDialogHelper(this);
        initPresenters();
        // Created after initPresenters, so addDisposable can be used from initExtras onward but
        // not from initPresenters.
        disposables = new CompositeDisposable();
        initExtras();
        initData(savedInstanceState);
        initViews();
        // Registered last, so foreground stays false until the first AppStateObserver callback
        // arrives.
        AppStateObserver.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().init(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void setLayout() {
        setContentView(inflateLayout(getLayoutId()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every subscription added through addDisposable; anything added to the composite
        // after this is disposed at once.
        disposables.dispose();
        EventBusUtils.unregister(this);
        // statusBar is non-null only when setupStatusBar got past its StatusBarCompat.isSupported
        // check.
        if (statusBar != null) {
            statusBar.destroy();
        }
        ActivityHistoryManager.remove(this);
        AppStateObserver.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Replaces without a back stack entry; commitAllowingStateLoss lets this run after state is
     * saved, and a failing commit is only printed while the fragment is still returned.
     */
    public BaseFragment replaceFragment(BaseFragment fragment, @IdRes int containerViewId) {
        return replaceFragmentWithBackStack(fragment, containerViewId, false);
    }

    private BaseFragment replaceFragmentWithBackStack(BaseFragment fragment, @IdRes int containerViewId, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerViewId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * With a null root, layout attributes on the XML's top element are not turned into layout
     * params, and setContentView then sizes the view to fill the content area.
     */
    protected View inflateLayout(@LayoutRes int layoutResId) {
        return LayoutInflater.from(this).inflate(layoutResId, null, false);
    }

    protected boolean isStatusBarEnabled() {
        return true;
    }

    protected boolean isCustomStatusBar() {
        return false;
    }

    protected boolean isNavigationBarEnabled() {
        return false;
    }

    protected void initExtras() {

    }

    protected abstract void initData(Bundle savedInstanceState);

    protected void initViews() {

    }

    /**
     * When StatusBarCompat.isSupported is true this returns before creating statusBar, which stays
     * null.
     */
    protected void setupStatusBar() {
        if (StatusBarCompat.isSupported()) {
            return;
        }
        statusBar = StatusBarManager.with(this);
        if (lightStatusBar) {
            statusBar.setLightStatusBar(false).apply();
        } else {
            statusBar.setStatusBarColor("#ffffff").setNavigationBarColor("#ffffff").setStatusBarTranslucent(true, 1.0f).apply();
        }
    }

    public void setLightStatusBar(boolean lightStatusBar) {
        this.lightStatusBar = lightStatusBar;
    }

    public boolean useEventBus() {
        return false;
    }

    /**
     * Delivered only when useEventBus returned true during onCreate; runs on the main thread and
     * does nothing unless a subclass overrides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenChanged(Containers.Empty empty) {
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public LoadingDialogHelper getActivityHelper() {
        return activityHelper;
    }

    protected void initPresenters() {
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * Sets or clears both window flags together and records the result in fullScreen, which
     * exitFullScreen reads.
     */
    public void setFullScreen(boolean fullscreen) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (fullscreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        fullScreen = fullscreen;
    }

    /**
     * Called from finish and onBackPressed so the flags are cleared before the activity leaves;
     * does nothing unless fullScreen is true.
     */
    private void exitFullScreen() {
        if (fullScreen) {
            setFullScreen(false);
        }
    }
    @Override
    public void finish() {
        exitFullScreen();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        exitFullScreen();
        super.onBackPressed();
    }

    public boolean isForeground() {
        return foreground;
    }

    /**
     * foreground is kept in step with the app-wide state reported by AppStateObserver, not with
     * this activity's own lifecycle.
     */
    @Override
    public void onBackgrounded() {
        foreground = false;
    }

    @Override
    public void onForegrounded() {
        foreground = true;
    }

    @Override
    public void onLoginStateChanged() {
    }
}
