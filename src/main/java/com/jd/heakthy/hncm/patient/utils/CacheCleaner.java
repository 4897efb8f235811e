/*
 * Empties the app's cache directory depth first, deleting each child before its parent. Every
 * directory is therefore already empty when its own delete runs. The cache directory itself is
 * kept.
 */
package com.jd.heakthy.hncm.patient.utils;

import com.jd.healthy.smartmedical.base.BaseApplication;

import java.io.File;

/**
 * 清理本地缓存（H5 更新后）
 */
public class CacheCleaner {

    public static void clearCache() {
        delete(BaseApplication.getContext().getCacheDir(), false);
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        // Only the top call passes false. Every nested call deletes its own file after its
        // children.
        if (self) {
            file.delete();
        }
    }
}
