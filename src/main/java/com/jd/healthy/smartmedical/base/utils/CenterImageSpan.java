/*
 * Draws an image span centred vertically on the text line instead of sitting on the baseline.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the drawable on the midpoint between ascent and descent. For example, with
        // y=100, ascent=-40, descent=10 and a drawable bottom of 30, this gives (110+60)/2 - 15 =
        // 70, so the image covers 70 to 100 and is centred on 85.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore keep the translation from shifting whatever is drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
