/*
 * Two static helpers: one decodes a drawable resource into a Bitmap, the other encodes a Bitmap as
 * PNG bytes in memory.
 */
package com.jd.heakthy.hncm.patient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的图片：资源图转 Bitmap，Bitmap 转 PNG 字节
 */
public class ImageUtils {

    public static Bitmap getResBitmap(Context context, int resId) {
        // decodeResource returns null when the resource cannot be decoded as a bitmap, for example
        // a vector drawable.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
