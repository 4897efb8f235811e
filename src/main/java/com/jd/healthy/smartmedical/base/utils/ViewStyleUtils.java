package com.jd.healthy.smartmedical.base.utils;

import android.widget.TextView;

import androidx.annotation.DrawableRes;

public class ViewStyleUtils {

    /**
     * The drawable above the text; 0 removes it.
     */
    public static void setTopDrawable(TextView view, @DrawableRes int resId) {
        // Sets all four sides at once, so any other compound drawable is cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    /**
     * The drawable after the text; 0 removes it.
     */
    public static void setDrawableEnd(TextView view, @DrawableRes int resId) {
        // Relative form: the end side follows layout direction, and the other three sides are
        // cleared.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0);
    }
}
