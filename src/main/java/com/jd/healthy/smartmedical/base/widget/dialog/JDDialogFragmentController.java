/*
 * Holds the settings for a dialog fragment. A builder fills the public fields of DialogParams,
 * whose defaults are bottom gravity, height aspect 2, animation type 2 and both cancel options on.
 * apply() then copies every field into a controller in one pass, and the controller exposes them
 * through getters. The custom height fields and the dismiss listener are also public on the
 * controller, so they can still be changed after apply.
 */
package com.jd.healthy.smartmedical.base.widget.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.jd.healthy.smartmedical.base.widget.dialog.listener.OnDismissListener;

/**
 * DialogFragment Controller
 */
public class JDDialogFragmentController {

    private FragmentManager fragmentManager;
    /**
     * Stays 0 until apply copies mGravity into it.
     */
    private int gravity;
    /**
     * 内容高度占屏比
     */
    private int contentHeightAspect;

    /**
     * Custom content height as a fraction and as an absolute value. Both are copied from
     * DialogParams and default to 0 when the builder never sets them.
     */
    public float customPercentHeight;
    public int customValueHeight;

    /**
     * 动画类型
     */
    private int animState;

    private boolean isCancelableOutside;

    private boolean cancelable;

    /**
     * Raw Class of the fragment to attach, stored without any type check.
     */
    private Class attachFragment;
    private View attachView;
    private String tag;
    private Bundle bundle;
    public OnDismissListener onDismissListener;

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public int getGravity() {
        return gravity;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isCancelableOutside() {
        return isCancelableOutside;
    }

    public int getContentHeightAspect() {
        return contentHeightAspect;
    }

    public int getAnimState() {
        return animState;
    }

    public Class getAttachFragmentClass() {
        return attachFragment;
    }

    public View getAttachView() {
        return attachView;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getTag() {
        return tag;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public float getCustomPercentHeight() {
        return customPercentHeight;
    }

    public int getCustomValueHeight() {
        return customValueHeight;
    }

    public static class DialogParams{
        public FragmentManager mFragmentManager;
        /**
         * Defaults that stay in effect when the builder does not override them.
         */
        public int mGravity = Gravity.BOTTOM;
        /**
         * 内容高度占屏比
         */
        public int mContentHeightAspect = 2;
        /**
         * 动画类型
         */
        public int mAnimState = 2;

        public boolean mIsCancelableOutside = true;

        public boolean mCancelable = true;

        public Class mAttachFragment;
        public View mAttachView;
        public Bundle mBundle;
        public String mTag;

        public OnDismissListener mOnDismissListener;

        public float mCustomPercentHeight;
        public int mCustomValueHeight;


        /**
         * Copies every field, nulls included, so a second apply overwrites all of the controller's
         * earlier values.
         */
        public void apply(JDDialogFragmentController dialogController){
            dialogController.fragmentManager = this.mFragmentManager;
            dialogController.gravity = this.mGravity;
            dialogController.contentHeightAspect = this.mContentHeightAspect;
            dialogController.animState = this.mAnimState;
            dialogController.isCancelableOutside= this.mIsCancelableOutside;
            dialogController.cancelable = this.mCancelable;
            dialogController.attachFragment = this.mAttachFragment;
            dialogController.attachView = this.mAttachView;
            dialogController.bundle = this.mBundle;
            dialogController.tag = this.mTag;
            dialogController.customPercentHeight = this.mCustomPercentHeight;
            dialogController.customValueHeight = this.mCustomValueHeight;
            dialogController.onDismissListener = this.mOnDismissListener;
        }
    }
}
