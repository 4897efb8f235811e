/*
 * Returns a device ID that is worked out once and then cached in a private preferences file, so
 * later calls read the stored value. With phone-state permission it first tries the phone number.
 * Without the permission, or if that number is empty, it hashes the OS version, Build.SERIAL,
 * brand, model, manufacturer and serial number joined into one string.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.jd.healthy.smartmedical.base.sidebar.util.DeviceInfo;

/**
 * 全局设备ID
 */
public class DeviceIdProvider {

    private static final String TAG = "ap";

    /**
     * 获取全局唯一设备ID
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("my_phone_device_id", Context.MODE_PRIVATE);
        // Trimming means a stored value made only of spaces counts as absent, so a new ID is
        // worked out.
        String id = sp.getString("my_phone_device_id", "").trim();
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        if (PermissionHelper.hasPhoneStatePermission(context)) {
            id = DeviceInfo.getPhoneNumber();
        }
        if (TextUtils.isEmpty(id)) {
            id = HashUtils.hash(new StringBuffer()
                .append(DeviceInfo.getOsVersion())
                .append(Build.SERIAL)
                .append(DeviceInfo.getBrand())
                .append(DeviceInfo.getModel())
                .append(DeviceInfo.getManufacturer())
                .append(DeviceInfo.getSerialNumber()).toString());
        }
        // commit writes synchronously, so the ID is on disk before it is returned and later calls
        // find it.
        sp.edit().putString("my_phone_device_id", id).commit();
        return id;
    }
}
