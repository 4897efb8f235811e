/*
 * Runs the request that starts identity verification on a background thread and returns the
 * resulting Bundle. The constructor calls forceLoad, so loading begins as soon as the loader is
 * built, without waiting for a start call.
 */
package com.selroza.risk.identity.face.loader;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.identity.face.protocol.RequestIdentityVerityProtocol;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;

/*
 * 创建启动验证流程的Loader
 */
public class ReqIdentityVerifyLoader extends AsyncTaskLoader {
    private Context mContext;

    public ReqIdentityVerifyLoader(Context context) {
        super(context);
        this.mContext = context;
        this.forceLoad();
    }

    @Nullable
    @Override
    public Bundle loadInBackground() {
        Bundle bundle;
        try {
            bundle = RequestIdentityVerityProtocol.requestIdentityVerity(mContext);
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "ReqIdentityVerifyLoader", e);
            // Any exception from the request is logged and replaced by an empty Bundle, so the
            // loader never delivers null.
            bundle = new Bundle();
        }
        return bundle;
    }
}
