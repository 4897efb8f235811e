package app.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

/**
 * 按设定宽高比测量尺寸的TextureView
 * TextureView that measures itself to keep the configured aspect ratio
 */
public abstract class AspectRatioTextureView extends TextureView {
    /**
     * 设置的宽高比
     * The configured width and height ratio
     */
    public int aspectWidth = 0;
    public int aspectHeight = 0;

    public AspectRatioTextureView(final Context context, final AttributeSet attributes, final int defStyle) {
        super(context, attributes, defStyle);
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);

        // A zero in either part means no ratio is set, so the view takes the full measured size
        // and never divides by zero.
        if (aspectWidth == 0 || aspectHeight == 0) {
            setMeasuredDimension(width, height);
            return;
        }

        // Example: with a 4:3 ratio and height 600, the width would be 800. If only 720 is
        // available, the height becomes 3 * 720 / 4 = 540 instead.
        final int newWidth = aspectWidth * height / aspectHeight;
        if (width < newWidth) {// 根据宽计算高 / Height derived from width
            setMeasuredDimension(width, aspectHeight * width / aspectWidth);
        } else {// 根据高计算宽 / Width derived from height
            setMeasuredDimension(newWidth, height);
        }
    }

    /**
     * 设置宽高比
     * Set aspect ratio
     *
     * @param width width
     * @param height height
     */
    public void setAspectRatio(final int width, final int height) {
        // Zero is accepted and turns the ratio off, as onMeasure shows.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        aspectWidth = width;
        aspectHeight = height;
        // A new measure pass is needed so the ratio takes effect.
        requestLayout();
    }
}
