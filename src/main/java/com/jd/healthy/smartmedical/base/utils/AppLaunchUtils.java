package com.jd.healthy.smartmedical.base.utils;

import android.content.Intent;

import com.jd.healthy.smartmedical.base.BaseApplication;

/**
 * @code AppLaunchUtils 应用启动操作工具
 *
 */
public final class AppLaunchUtils {
    /**
     * 根据包名获取 Intent
     *
     * @param packageName 包名
     * @return Intent
     */
    public static Intent getLaunchIntent(String packageName) {
        // Returns null when the package has no launcher activity or is not installed.
        return BaseApplication.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
