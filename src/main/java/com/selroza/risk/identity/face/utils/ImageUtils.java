/*
 * Turns an NV21 preview frame into a Bitmap by way of an in-memory JPEG, and rotates bitmaps.
 */
package com.selroza.risk.identity.face.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/** NV21 预览帧转 Bitmap，Bitmap 旋转；失败时返回 null。 */
public class ImageUtils {

    public static Bitmap nv21ToBitmap(Context context, byte[] nv21, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null is checked before the YuvImage is built. The whole frame is encoded at quality 90,
        // and a failed encode returns null.
        if (nv21 == null || !new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, returns the same bitmap object.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Returns a new bitmap; the input is not recycled.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
