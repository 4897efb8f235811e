/*
 * Holds one volatile status Bundle. The default and reset each store a fresh Bundle with isTimeout
 * false, and setDetectTimeout stores a non-null Bundle as given.
 */
package com.selroza.risk.identity.face.pool;

import android.os.Bundle;

/** 本次检测的状态：isTimeout 检测是否已超时。 */
public class FaceDetectStatusPool {
    private static volatile Bundle detectTimeout = status(false);

    public static void resetDetectStatus() {
        detectTimeout = status(false);
    }

    public static Bundle getDetectTimeout() {
        return detectTimeout;
    }

    /** 超时时页面传入 null：记为已超时。 */
    public static void setDetectTimeout(Bundle bundle) {
        detectTimeout = bundle != null ? bundle : status(true);
    }

    private static Bundle status(boolean timeout) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTimeout", timeout);
        return bundle;
    }
}
