package com.selroza.risk.identity.verify;

import android.os.Bundle;

/**
 * 核验结果回调：resultCode 0 通过，1 失败，3 用户取消，4 无相机权限，6 环境风险，7 用户选择其他方式。
 */
public interface IdentityVerityCallback {
    /**
     * resultCode values are listed above; bundle and extraData carry extra result details.
     */
    void onVerifyResult(int resultCode, String message, String token, Bundle bundle, String extraData);
}
