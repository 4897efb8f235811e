/*
 * Draws a round progress arc from the top, clockwise, with a sweep gradient. value is kept within
 * 0..100, and any change redraws the view.
 */
package com.selroza.risk.identity.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/** 人脸框外的进度环：value 为 0..getMaxValue()，环用渐变色绘制。 */
public class CircleProgress extends View {
    private static final float MAX_VALUE = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int[] colors = {Color.parseColor("#3967ff"), Color.parseColor("#3967ff")};
    private float value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // An 8 dp stroke converted to pixels.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public float getMaxValue() {
        return MAX_VALUE;
    }

    public void setValue(float value) {
        // Clamped: 150 becomes 100 and -5 becomes 0.
        this.value = Math.max(0f, Math.min(MAX_VALUE, value));
        // postInvalidate may be called from any thread, so setters are not tied to the UI thread.
        postInvalidate();
    }

    public void reset() {
        setValue(0f);
    }

    public void setGradientColors(int[] colors) {
        this.colors = colors;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke, so the stroke is not cut off at the view edges.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // With null positions the colours are spread evenly. SweepGradient needs at least two
        // colours, so setGradientColors needs two or more.
        paint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), colors, null));
        // Starts at -90, the top. A value of 50 draws 180 degrees.
        canvas.drawArc(oval, -90, 360 * value / MAX_VALUE, false, paint);
    }
}
