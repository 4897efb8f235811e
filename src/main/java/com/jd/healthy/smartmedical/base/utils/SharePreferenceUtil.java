/*
 * Opens app-private SharedPreferences files, either the "daily" file by default or one named by
 * the caller, and defines the key names callers use for the first-install flag, push client id,
 * device id and token.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {

    private static final String DAILY_SP = "daily";
    public static final String KEY_IS_FIRST_INSTALL = "is_first_install";

    public static final String KEY_PUSH_CLIENT_ID = "push_cid";   //push的云推送ID

    public static final String KEY_DEVICE_ID = "deviceId";       //设备Id
    public static final String KEY_TOKEN = "token";       //串码

    public static SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences(DAILY_SP, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSharePreference(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
