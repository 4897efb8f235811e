/*
 * Item animation that grows a view from a starting scale factor to full size on both axes.
 */
package com.jd.healthy.smartmedical.base.ui.recyclerview.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimation implements BaseAnimation {
    private final float scale;

    public ScaleInAnimation() {
        // 默认是从0.5的位置开始放大的
        this(0.5f);
    }

    public ScaleInAnimation(float scale) {
        this.scale = scale;
    }

    @Override
    public Animator[] getAnimators(View view) {
        // Both animators run from scale to 1f on X and Y, so with the default of 0.5 the view
        // starts at half size.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", scale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", scale, 1f)
        };
    }
}
