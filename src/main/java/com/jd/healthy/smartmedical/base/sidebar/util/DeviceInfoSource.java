/*
 * Gathers device and app facts for the sidebar utilities. Build fields are read straight from
 * android.os.Build, and the version name and code come from this app's own PackageInfo. The device
 * id, the permission check and the network type are handed to helpers with the application
 * context. Each call reads the value afresh.
 */
package com.jd.healthy.smartmedical.base.sidebar.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jd.healthy.smartmedical.base.BaseApplication;
import com.jd.healthy.smartmedical.base.utils.DeviceIdProvider;
import com.jd.healthy.smartmedical.base.utils.PermissionHelper;
import com.jd.healthy.smartmedical.base.utils.net.Network;

/**
 * Device and app facts from Build, the package info and the connectivity service.
 */
class DeviceInfoSource {

    static String getDeviceId() {
        return DeviceIdProvider.getDeviceId(BaseApplication.getContext());
    }

    static String getAppVersion() {
        PackageInfo info = packageInfo();
        // A failed package lookup gives "" here and 0 in getVersionCode rather than throwing.
        return info == null ? "" : info.versionName;
    }

    static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    static boolean hasPermission(Context context, String permission) {
        return PermissionHelper.hasPermission(context, permission);
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    static String getBrand() {
        return Build.BRAND;
    }

    static String getModel() {
        return Build.MODEL;
    }

    static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    static String getSerialNumber() {
        return Build.SERIAL;
    }

    static String getNetworkType() {
        // Callers get the enum constant's name, such as "Wifi", as the type string.
        return Network.getNetworkType(BaseApplication.getContext()).name();
    }

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.getContext();
        try {
            // Flags 0 asks only for the basic package info; NameNotFoundException is turned into
            // null for the two version getters.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
