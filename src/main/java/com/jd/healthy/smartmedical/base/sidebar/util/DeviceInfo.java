/*
 * Exposes static device and app queries that each forward unchanged to the matching
 * DeviceInfoSource method, so callers depend on one facade rather than on the source class.
 * getPhoneNumber is the one exception and answers without consulting the source.
 */
package com.jd.healthy.smartmedical.base.sidebar.util;

import android.annotation.SuppressLint;
import android.content.Context;

public class DeviceInfo {

    public static String getDeviceId() {
        return DeviceInfoSource.getDeviceId();
    }

    public static String getAppVersion() {
        return DeviceInfoSource.getAppVersion();
    }

    public static int getVersionCode() {
        return DeviceInfoSource.getVersionCode();
    }

    public static boolean hasPermission(Context context, String permission) {
        return DeviceInfoSource.hasPermission(context, permission);
    }

    public static String getOsVersion() {
        return DeviceInfoSource.getOsVersion();
    }

    public static String getBrand() {
        return DeviceInfoSource.getBrand();
    }

    public static String getModel() {
        return DeviceInfoSource.getModel();
    }

    public static String getManufacturer() {
        return DeviceInfoSource.getManufacturer();
    }

    public static String getSerialNumber() {
        return DeviceInfoSource.getSerialNumber();
    }

    public static String getNetworkType() {
        return DeviceInfoSource.getNetworkType();
    }

    /**
     * Returns a constant empty string and reads no device state, whatever permissions the app
     * holds.
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber() {
        return "";
    }

}
