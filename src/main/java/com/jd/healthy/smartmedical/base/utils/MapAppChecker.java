package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;

/**
 * The map apps offered for the route to the clinic: Baidu, AMap (Gaode) and Tencent.
 */
public class MapAppChecker {

    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";

    public static boolean isPackageInstalled(Context context, String packageName) {
        return SystemUtils.isAppInstalled(packageName);
    }

    /**
     * The Baidu web route page to the clinic, for devices with none of the map apps.
     */
    public static String buildMapUri() {
        // The destination is fixed: its latitude, longitude and display name are written into the
        // text, with driving mode and HTML output.
        return "https://api.map.baidu.com/direction?destination=latlng:12.345678,98.765432|name:示例诊所"
                + "&mode=driving&output=html";
    }
}
