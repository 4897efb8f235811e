/*
 * Checks and requests Android runtime permissions for an Activity, an androidx Fragment or a
 * platform Fragment, and routes each result to a PermissionCallback. If the permission is already
 * held, requestPermission calls the callback at once. Otherwise it adds a PermissionListener to
 * the static sListenerList and asks the host to request it. Callbacks fire only when
 * onPermissionResult is called with that result; it matches listeners by request code and first
 * permission, calls those whose host is still reachable, then drops all matches. Below API 23
 * every permission counts as granted.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jd.healthy.smartmedical.base.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Shared by all callers for the life of the process; entries leave only through
     * onPermissionResult, so a request whose result is never forwarded stays in the list.
     */
    private static List<PermissionListener> sListenerList = new ArrayList<>();

    public static boolean isActivityOrFragment(Object o) {
        return o instanceof Activity || o instanceof Fragment || o instanceof android.app.Fragment;
    }

    public static Context getContextFromActivityOrFragment(Object o) {
        if (!isActivityOrFragment(o)) {
            return null;
        }
        if (o instanceof Activity) {
            return (Activity) o;
        }
        if (o instanceof Fragment) {
            // Fragment.getActivity returns null while the fragment is detached, so callers can get
            // a null Context here.
            return ((Fragment) o).getActivity();
        }
        return ((android.app.Fragment) o).getActivity();
    }

    public static boolean hasPermission(Context context, String permission) {
        // Before Android 6.0, permissions are granted at install time, so the check reports true
        // without asking the system.
        if (!isDynamicPermission()) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(String permission) {
        // Checks against the application context rather than a particular screen.
        return hasPermission(BaseApplication.getContext(), permission);
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasCoarseLocationPermission(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(context, Manifest.permission.CAMERA);
    }

    public static boolean hasWriteStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static void requestCameraPermission(Object activityOrFragment, int requestCode, final PermissionCallback cb) {
        requestPermission(activityOrFragment, requestCode, Manifest.permission.CAMERA, cb);
    }

    public static void requestPermission(Object activityOrFragment, int requestCode, String permission, final PermissionCallback cb) {
        // Objects that are not a supported host are ignored, and the callback is never invoked.
        if (!isActivityOrFragment(activityOrFragment)) {
            return;
        }
        Context context = getContextFromActivityOrFragment(activityOrFragment);
        // If the permission is already granted, the callback runs synchronously before this method
        // returns.
        if (hasPermission(context, permission)) {
            cb.onCallback(true);
        } else if (isDynamicPermission()) {
            // 登记回调后动态申请权限
            PermissionListener listener = new PermissionListener(requestCode, permission, cb, activityOrFragment);
            // The listener is registered before the request so that onPermissionResult can find it
            // when the result arrives.
            sListenerList.add(listener);
            if (activityOrFragment instanceof Activity) {
                ((Activity) activityOrFragment).requestPermissions(new String[]{permission}, requestCode);
            } else if (activityOrFragment instanceof android.app.Fragment) {
                ((android.app.Fragment) activityOrFragment).requestPermissions(new String[]{permission}, requestCode);
            } else if (activityOrFragment instanceof Fragment) {
                ((Fragment) activityOrFragment).requestPermissions(new String[]{permission}, requestCode);
            }
        }
    }

    public static void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result returns early and leaves any matching listeners registered.
        if (permissions.length < 1) {
            return;
        }
        // Only the first permission and its grant result are read, which matches the
        // single-permission arrays built by requestPermission.
        String permission = permissions[0];
        boolean success = grantResults[0] == PackageManager.PERMISSION_GRANTED;
        List<PermissionListener> list = new ArrayList<>();
        for (PermissionListener listener : sListenerList) {
            if (listener.reqCode == requestCode && listener.permission.equals(permission)) {
                // If the host has been garbage-collected, its callback is skipped, but the
                // listener is still removed below.
                if (listener.host.get() != null) {
                    listener.cb.onCallback(success);
                }
                list.add(listener);
            }
        }
        // Matches are collected and removed after the loop, because removing while iterating the
        // ArrayList would throw ConcurrentModificationException.
        sListenerList.removeAll(list);
    }

    public static boolean isDynamicPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        // less android-6.0
        return false;
    }

    public static boolean isPermissionNotRemind(Activity activity, String permission) {
        // True when the permission is not granted and the system offers no rationale, as after the
        // user chose not to be asked again.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) && !hasPermission(activity, permission);
    }

    public interface PermissionCallback {
        void onCallback(boolean success);
    }

    private static class PermissionListener {
        private final int reqCode;
        private final String permission;
        private final PermissionCallback cb;
        /**
         * Held weakly so a pending listener does not keep a finished Activity or Fragment in
         * memory.
         */
        private final WeakReference<Object> host;

        PermissionListener(
                int reqCode,
                String permission,
                PermissionCallback cb,
                Object host) {
            this.reqCode = reqCode;
            this.permission = permission;
            this.cb = cb;
            this.host = new WeakReference<>(host);
        }
    }

    public static boolean hasStoragePermission(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * android6.0及以上读写内存卡权限
     */
    public static void checkStoragePermissionForNecessary(Activity activity, final PermissionCallback cb) {
        if (PermissionHelper.hasStoragePermission(activity)) {
            cb.onCallback(true);
        } else {
            // Uses the fixed request code 10000, so the host must forward results for that code to
            // onPermissionResult.
            PermissionHelper.requestPermission(activity, 10000, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionHelper.PermissionCallback() {
                @Override
                public void onCallback(boolean success) {
                    if (success) {
                        cb.onCallback(true);
                    } else {
                        cb.onCallback(true);
                    }
                }
            });
        }
    }

    /**
     * 去系统设置
     *
     * @param context
     */
    public static void goSystemSetting(Context context) {
        try {
            Intent localIntent = new Intent();
            // NEW_TASK lets this start from a non-Activity context such as the application.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // Points the settings screen at this app's own package details page; any failure to
            // start it is swallowed, and nothing happens.
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent);
        } catch (Exception localException) {
        }
    }
}
