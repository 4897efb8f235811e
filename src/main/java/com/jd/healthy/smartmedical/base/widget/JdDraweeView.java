/*
 * Fresco drawee view that applies rounded, non-circular corners with a radius of 16 before loading
 * an image given as a String; the Uri overload only delegates and adds no rounding of its own.
 */
package com.jd.healthy.smartmedical.base.widget;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class JdDraweeView extends SimpleDraweeView {
    /**
     * 自定义jdDraweeView，用于统一展示图片资源（比如处理圆角）
     */
    public JdDraweeView(Context context) {
        super(context);
    }

    @Override
    public void setImageURI(String uri) {
        // 为所有ImageView设置圆角
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setCornersRadius(16f).setRoundAsCircle(false);
        getHierarchy().setRoundingParams(roundingParams);

        super.setImageURI(uri);

    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }
}
