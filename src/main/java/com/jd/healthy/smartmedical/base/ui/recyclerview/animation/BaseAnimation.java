/*
 * Contract for item animations, which return the animators to run on a given view.
 */
package com.jd.healthy.smartmedical.base.ui.recyclerview.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
