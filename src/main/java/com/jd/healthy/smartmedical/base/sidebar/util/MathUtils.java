/*
 * Offers an inclusive float tolerance check and holds one shared PathMeasure.
 */
package com.jd.healthy.smartmedical.base.sidebar.util;

import android.graphics.PathMeasure;

public class MathUtils {

    private static final PathMeasure pathMeasure;

    static {
        pathMeasure = new PathMeasure();
    }

    /**
     * Inclusive bound: isNear(1f, 1.5f, 0.5f) is true.
     */
    public static boolean isNear(float t1, float t2, float r) {
        float diff = Math.abs(t1 - t2);
        return diff <= r;
    }

}
