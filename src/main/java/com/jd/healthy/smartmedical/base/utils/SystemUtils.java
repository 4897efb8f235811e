/*
 * Gathers device and app helpers. It checks installed apps through launch intents, passes device
 * details on from DeviceInfo, gets the device ID from DeviceIdProvider, uses reflection to mark
 * the hidden-API warning as shown on Android P and later, and starts an APK install intent.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jd.healthy.smartmedical.base.BaseApplication;
import com.jd.healthy.smartmedical.base.sidebar.util.DeviceInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @code SystemUtils 系统相关操作工具
 *
 */
public final class SystemUtils {

    /**
     * 判断app是否安装
     *
     * @param packageName 包名
     * @return 是否安装
     */
    public static boolean isAppInstalled(String packageName) {
        // A null or all-whitespace name returns false before the package manager is asked.
        if (isBlank(packageName)) {
            return false;
        }
        // Only apps with a launcher activity count as installed, because the check asks for their
        // launch intent.
        return AppLaunchUtils.getLaunchIntent(packageName) != null;
    }
    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return DeviceInfo.getModel();
    }
    /**
     * 获取设备品牌
     */
    public static String getDeviceBrand() {
        return DeviceInfo.getBrand();
    }
    /**
     * 获取API级别
     */
    public static int getDeviceApiLevel() {
        return Build.VERSION.SDK_INT;
    }
    /**
     * 获取设备SN号
     */
    public static String getDeviceSerial() {
        return DeviceInfo.getSerialNumber();
    }

    /**
     * Example: null, "" and "  " all return true, while " a" returns false at its second
     * character.
     */
    private static boolean isBlank(String string) {
        if (string == null) {
            return true;
        }

        int strLen = string.length();
        for (int i = 0; i < strLen; ++i) {
            if (!Character.isWhitespace(string.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 获取设备ID
     */
    public static String getDeviceId() {
        return DeviceIdProvider.getDeviceId(BaseApplication.getContext());
    }

    /**
     * 关闭隐藏 Api 调用的警告提示。
     *
     * 适用于 Android P 或以上版本。
     */
    public static void disableHiddenApiWarning() {
        // Both reflective steps run only on API 28 and later, and each one has its own try block,
        // so a failure in the first does not stop the second.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
                Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Gets the current ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown field to true so the warning is treated as
            // already shown.
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread");
                Method method = clazz.getDeclaredMethod("currentActivityThread");
                method.setAccessible(true);
                Object activityThread = method.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 安装应用
     */
    public static void installApk(Context context, String filePath) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-activity context such as the application context.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The file and the APK MIME type are handed to FileUriHelper, which fills in the intent's
        // data before launch.
        FileUriHelper.setDataAndType(context, install,
                "application/vnd.android.package-archive", new File(filePath), false);
        context.startActivity(install);
    }

    /**
     * 判断当前手机是否安装微信
     */
    public static boolean isWeChatInstalled() {
        // WeChat counts as installed only when its package has a launch intent.
        return isAppInstalled("com.tencent.mm");
    }
}
