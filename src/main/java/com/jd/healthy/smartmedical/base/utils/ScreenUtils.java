/*
 * Converts between dp, px and sp using the display density, and caches the window size in the
 * public static fields mWindowWidth and mWindowHeight. ensureWindowHeight fills that cache on the
 * first call with a non-null Context while the height is still 0, and the size getters call it
 * first. getImageMaxEdge and getImageMinEdge read the fields directly, so they return 0 until some
 * getter has filled them. Nothing here refreshes the cache, so a later rotation is not reflected.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕相关
 */
@SuppressWarnings({"deprecation", "unused"})
public class ScreenUtils {

    public static int mWindowWidth = 0;
    public static int mWindowHeight = 0;

    // 私有的无参构造
    private ScreenUtils() {
        // Throwing here also blocks creating an instance through reflection.
        throw new AssertionError();
    }

    /**
     * 根据手机的分辨率从 dpi 的单位 转成为 px(像素)
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            // A null context yields -1, which dpToPxInt then turns into (int)(-0.5) = 0.
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    public static float dpToPxInt(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values half up, e.g. 10 dp at density 2.75
        // = 27.5 → 28; the whole number comes back as a float.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    public static float pxToDpCeilInt(Context context, float pxValue) {
        return (int) (pxToDp(context, pxValue) + 0.5f);
    }

    public static int pixelToSp(Context context, float pixelValue) {
        // scaledDensity includes the user's font-size setting, so the same pixels give fewer sp
        // when fonts are enlarged.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pixelValue / fontScale + 0.5f);
    }

    /**
     * 获取设备的宽度（px）
     */
    public static int getDeviceWidth(Context context) {
        ensureWindowHeight(context);
        // The shorter side is reported as the width, so the result does not depend on the
        // orientation at caching time.
        if (mWindowWidth > mWindowHeight) {
            return mWindowHeight;
        }
        return mWindowWidth;
    }

    /**
     * 获取设备的高度（px）
     */
    public static int getDeviceHeight(Context context) {
        ensureWindowHeight(context);
        if (mWindowWidth > mWindowHeight) {
            return mWindowWidth;
        }
        return mWindowHeight;
    }

    /**
     * 获取屏幕的宽度（px）
     */
    public static int getWindowWidth(Context context) {
        ensureWindowHeight(context);

        return mWindowWidth;
    }

    /**
     * 获取屏幕的高度（px）
     */
    public static int getWindowHeight(Context context) {
        ensureWindowHeight(context);

        return mWindowHeight;
    }

    public static void ensureWindowHeight(Context context) {
        if (mWindowHeight == 0) {
            if (context == null) {
                return;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            mWindowWidth = dm.widthPixels;
            mWindowHeight = dm.heightPixels;
        }
    }

    public static String getResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        // Height comes first, e.g. "2340*1080"; this reads the display fresh and does not touch
        // the cache.
        return dm.heightPixels + "*" + dm.widthPixels;
    }

    /**
     * 图片最大边，按屏幕宽度的比例计算
     *
     * @return
     */
    public static int getImageMaxEdge() {
        // Example: a cached width of 1080 gives 556.875, truncated to 556.
        return (int) (mWindowWidth * 0.515625);
    }

    /**
     * 图片最小边，按屏幕高度的比例计算
     *
     * @return
     */
    public static int getImageMinEdge() {
        // Example: a cached height of 2340 gives 555.75, truncated to 555.
        return (int) (mWindowHeight * 0.2375);
    }
}
