/*
 * A concrete dialog fragment in which each overridden hook reads the mutable config, so a caller
 * fills config before showing it. The values are read at lifecycle points: content and tag at
 * onCreateView, cancel flags at onViewCreated, and gravity, height and animation on each onStart.
 * On dismiss it hands the content fragment to the configured callback.
 */
package com.jd.healthy.smartmedical.base.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.jd.healthy.smartmedical.base.widget.dialog.callback.FragmentCallback;

public class JDDialogFragment extends BaseJDDialogFragment {
    protected DialogConfig config = new DialogConfig();
    private static final String TAG = "JDDialogFragment";

    @Override
    protected Class getContentClass() {
        return config.getContentClass();
    }

    @Override
    protected View getCustomView() {
        return config.getCustomView();
    }

    @Override
    public int getGravity() {
        return config.getGravity();
    }

    @Override
    public int getAnimationType() {
        return config.getAnimationType();
    }

    @Override
    public String getDialogTag() {
        return config.getTag();
    }

    @Override
    public Bundle getContentArguments() {
        return config.getArguments();
    }

    @Override
    public boolean isCancelable() {
        // This overrides DialogFragment's flag; the setCancelable(isCancelable()) call in
        // onViewCreated copies the config value into the dialog.
        return config.isCancelable();
    }

    @Override
    public int getHeightMode() {
        return config.getHeightMode();
    }

    @Override
    protected boolean shouldCancelOnTouchOutside() {
        return config.isCancelOnTouchOutside();
    }

    @Override
    protected float getHeightRatio() {
        return config.getHeightRatio();
    }

    @Override
    protected int getMaxHeight() {
        return config.getMaxHeight();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super runs first to reset resumed; the fragment passed on is null when no content class
        // was set or onDestroyView already ran.
        super.onDismiss(dialog);
        FragmentCallback dismissListener = config.getDismissListener();
        if (dismissListener != null) {
            dismissListener.onFragment(getContentFragment());
        }
    }
}
