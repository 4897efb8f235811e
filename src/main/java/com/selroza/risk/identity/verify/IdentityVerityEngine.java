/*
 * Single entry point for identity checks. It hands the params string and the callback to
 * VerityFaceEngine.startFaceVerify.
 */
package com.selroza.risk.identity.verify;

import android.content.Context;
import android.os.Bundle;

import com.selroza.risk.identity.face.VerityFaceEngine;

/**
 * 核验入口：params 为 {"IdentityParams":{...},"type":"51"}，type 51 为刷脸核验。
 */
public class IdentityVerityEngine {
    /**
     * Created when the class loads, so every caller shares this one instance.
     */
    private static final IdentityVerityEngine INSTANCE = new IdentityVerityEngine();

    public static IdentityVerityEngine getInstance() {
        return INSTANCE;
    }

    public void checkIdentityVerity(Context context, Bundle extra, String params, IdentityVerityCallback callback) {
        VerityFaceEngine.getInstance().startFaceVerify(context, params, callback);
    }
}
