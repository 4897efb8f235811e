/*
 * Base fragment that inflates a layout chosen by the subclass and runs three view-setup hooks in a
 * fixed order once the view exists. It fires a single onVisible callback that depends on both the
 * resume state and the hidden state. A CompositeDisposable is created in onCreate and collects
 * subscriptions through addDisposable. In onDestroy it is disposed, the fragment is unregistered
 * from the event bus and the root view reference is dropped. Permission results are forwarded to
 * PermissionUtils, and helpers post work to the UI thread or show and dismiss a request dialog
 * when the host is a BaseActivity.
 */
package com.jd.healthy.smartmedical.base.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jd.healthy.smartmedical.base.ui.activity.BaseActivity;
import com.jd.healthy.smartmedical.base.utils.PermissionUtils;
import com.jd.healthy.smartmedical.base.utils.EventBusUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    protected CompositeDisposable mDisposable;
    private boolean isHidden = false;
    private boolean isResume = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addDisposable depends on this field, so calling it before onCreate would hit a null.
        mDisposable = new CompositeDisposable();
        // Registration happens only when useEventBus returns true; it returns false unless a
        // subclass overrides it.
        EventBusUtils.registerIf(this, useEventBus());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is set here, before onViewCreated, so initViews in subclasses can look up
        // children through it.
        mRootView = initView(inflater, container, getLayoutId());
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run in order: beforeInitViews, initViews, afterInitViews.
        beforeInitViews();
        initViews();
        afterInitViews();
    }

    protected View initView(LayoutInflater inflater, final ViewGroup container, @LayoutRes int resId) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(resId, container, false);
    }

    public abstract int getLayoutId();

    protected void beforeInitViews(){}

    protected abstract void initViews();

    protected void afterInitViews(){}

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // A fragment that is resumed while hidden gets no onVisible here; it waits for
        // onHiddenChanged(false).
        if (!isHidden) {
            onVisible();

        }
    }

    protected void onVisible(){

    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // Disposing ends every subscription added through addDisposable.
        mDisposable.dispose();
        mRootView = null;
    }

    public void addDisposable(Disposable d){
        this.mDisposable.add(d);
    }

    protected boolean useEventBus() {
        return false;
    }

    /**
     * Reports visibility only while resumed and not hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden flag is stored so that a later onResume respects it.
        isHidden = hidden;
        if (isResume&&!hidden) {
            onVisible();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    public void runOnMainThread(Runnable runnable) {
        Activity activity = getActivity();
        // If the fragment is detached or the activity is finishing, the runnable is dropped
        // without running.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(runnable);
    }

    protected void showRequestDialog(String content) {
        Activity activity = getActivity();
        // Nothing happens when the host activity is not a BaseActivity.
        if (activity instanceof BaseActivity){
            ((BaseActivity) activity).getActivityHelper().show(content);
        }
    }

    protected void dismissRequestDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity){
            ((BaseActivity) activity).getActivityHelper().dismiss();
        }
    }
}
