/*
 * JPEG helpers. yuv2JpegRotaingWithoutMirror encodes an NV21 crop and, only when a rotation is
 * needed, passes it through jpegRotaing. jpegRotaing decodes with subsampling, scales the long
 * side to maxSide, rotates, and lowers quality in steps of 10 to fit maxBytes. Both return null
 * when encoding or decoding fails.
 */
package com.selroza.risk.jdcn.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/** 图片处理：NV21 转 JPEG 并旋转（不做镜像），JPEG 缩放旋转并压到限定大小。失败时返回 null。 */
public class JDCNImageUtils {

    /** 取 NV21 帧左上 cropWidth x cropHeight 区域编码为 JPEG，再按 degrees 旋转。 */
    public static byte[] yuv2JpegRotaingWithoutMirror(byte[] nv21, int width, int height, int quality, int cropWidth, int cropHeight, int degrees) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (nv21 == null || !new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, cropWidth, cropHeight), quality, out)) {
            return null;
        }
        // With no rotation the first JPEG is returned as it is, without decoding it again.
        if (degrees % 360 == 0) {
            return out.toByteArray();
        }
        // maxSide equals the crop's long side and maxBytes has no limit, so this call only rotates
        // and compresses once at quality.
        return jpegRotaing(out.toByteArray(), cropWidth, cropHeight, quality, Math.max(cropWidth, cropHeight), Integer.MAX_VALUE, degrees);
    }

    /** 解码 JPEG（原尺寸 width x height），长边缩到 maxSide 以内并旋转，降低质量直到不超过 maxBytes。 */
    public static byte[] jpegRotaing(byte[] jpeg, int width, int height, int quality, int maxSide, int maxBytes, int degrees) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A coarse integer reduction during decode: 1280x720 with maxSide 640 gives 2, and 1000
        // with 640 gives 1.
        options.inSampleSize = Math.max(1, Math.max(width, height) / maxSide);
        Bitmap bitmap = jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        if (bitmap == null) {
            return null;
        }
        // Scales the rest of the way down and never up: a 900 px long side with maxSide 640 gives
        // about 0.71.
        float scale = Math.min(1f, maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int q = quality; ; q -= 10) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, out);
            // Stops at the first result within maxBytes, or at quality 10 or below even if it is
            // still too large. A starting quality of 10 or below compresses only once.
            if (out.size() <= maxBytes || q <= 10) {
                return out.toByteArray();
            }
        }
    }
}
