/*
 * A plain holder of settings that JDDialogFragment's hooks read back. Every field is public and
 * starts at Java's default: gravity 0, heightMode 0 (a height of 0), false cancel flags, and null
 * class, view, tag and listener until a caller sets them.
 */
package com.jd.healthy.smartmedical.base.widget.dialog;

import android.os.Bundle;
import android.view.View;

import com.jd.healthy.smartmedical.base.widget.dialog.callback.FragmentCallback;

/**
 * 弹窗config
 */
public class DialogConfig {
    public int gravity;
    public boolean cancelable;
    public boolean cancelOnTouchOutside;
    /**
     * A height mode code as in BaseJDDialogFragment.getHeightMode, 1 to 4.
     */
    public int heightMode;
    /**
     * 1 enters from the right, 2 from the bottom; other values set no animation.
     */
    public int animationType;
    /**
     * Instantiated by reflection as the child fragment; when null, customView is shown instead.
     */
    public Class contentClass;
    public View customView;
    public Bundle arguments;
    public String tag;
    public float heightRatio;
    public int maxHeight;
    /**
     * Receives the content fragment when the dialog is dismissed.
     */
    public FragmentCallback dismissListener;

    public int getGravity() {
        return gravity;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    public int getHeightMode() {
        return heightMode;
    }

    public int getAnimationType() {
        return animationType;
    }

    public Class getContentClass() {
        return contentClass;
    }

    public View getCustomView() {
        return customView;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public String getTag() {
        return tag;
    }

    public FragmentCallback getDismissListener() {
        return dismissListener;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public int getMaxHeight() {
        return maxHeight;
    }
}
