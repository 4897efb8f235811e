/*
 * Sets the OMP_PROC_BIND environment variable of this process to "false" and later puts back the
 * value it had before. disableAffinity must come before unsetAffinity, since the saved value lives
 * in the field old.
 */
package com.selroza.risk.identity.face.utils;

import android.system.ErrnoException;
import android.system.Os;

import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

/** 检测期间关闭 OpenMP 线程绑核（OMP_PROC_BIND=false），结束后恢复原值。须成对调用。 */
public class OMPAffinityOperator {
    private static final String KEY = "OMP_PROC_BIND";
    private String old;

    public void disableAffinity() {
        // Null when the variable was not set, so a later restore removes it.
        old = Os.getenv(KEY);
        set("false");
    }

    public void unsetAffinity() {
        set(old);
    }

    private static void set(String value) {
        try {
            // Restoring null removes the variable rather than setting it to an empty value.
            if (value == null) {
                Os.unsetenv(KEY);
            } else {
                Os.setenv(KEY, value, true);
            }
        } catch (ErrnoException e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "OMPAffinityOperator", e);
        }
    }
}
