/*
 * Checks and requests the camera, microphone and audio-settings permissions through
 * PermissionHelper. Every request goes through one private method that wraps the caller's
 * callbacks. A grant, or a denial the system would still explain, goes to GrantCallback. A denial
 * with no rationale left goes to DenyCallback instead, but only when one was given and the host is
 * an Activity. Results arrive only after the host passes its permission results to
 * onRequestPermissionsResult.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permissions on top of {@link PermissionHelper}: a request reports its result to
 * GrantCallback, except a denial the system will no longer ask about, which goes to DenyCallback
 * when one is given. Hosts forward their results to {@link #onRequestPermissionsResult}.
 */
public class PermissionUtils {

    public static boolean hasCameraPermission(Context context) {
        return PermissionHelper.hasCameraPermission(context);
    }

    public static boolean hasAudioPermission(Context context) {
        return PermissionHelper.hasPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasAudioSettingPermission(Context context) {
        return PermissionHelper.hasPermission(context, Manifest.permission.MODIFY_AUDIO_SETTINGS);
    }

    public static void requestCameraPermission(Activity activity, int requestCode, GrantCallback grant) {
        // No DenyCallback here, so every outcome, a lasting denial included, reaches grant.
        request(activity, requestCode, Manifest.permission.CAMERA, grant, null);
    }

    public static void requestCameraPermission(Activity activity, int requestCode, GrantCallback grant, DenyCallback deny) {
        request(activity, requestCode, Manifest.permission.CAMERA, grant, deny);
    }

    public static void requestAudioPermission(Context context, int requestCode, GrantCallback grant, DenyCallback deny) {
        // The host is a Context; unless it is an Activity, a denial always goes to grant, since
        // the rationale check needs an Activity.
        request(context, requestCode, Manifest.permission.RECORD_AUDIO, grant, deny);
    }

    public static void requestAudioSettingPermission(Context context, int requestCode, GrantCallback grant, DenyCallback deny) {
        request(context, requestCode, Manifest.permission.MODIFY_AUDIO_SETTINGS, grant, deny);
    }

    private static void request(final Object host, int requestCode, final String permission,
                                final GrantCallback grant, final DenyCallback deny) {
        PermissionHelper.requestPermission(host, requestCode, permission, new PermissionHelper.PermissionCallback() {
            @Override
            public void onCallback(boolean success) {
                // After a denial, a false rationale means the system will not ask again, the case
                // where openAppSettings is the remaining route.
                if (!success && deny != null && host instanceof Activity
                        && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) host, permission)) {
                    deny.onDenied();
                } else {
                    // grant must be given on every path, since it receives both true and false.
                    grant.onResult(success);
                }
            }
        });
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionHelper.onPermissionResult(requestCode, permissions, grantResults);
    }

    public static void openAppSettings(Context context) {
        PermissionHelper.goSystemSetting(context);
    }

    public interface GrantCallback {
        void onResult(boolean granted);
    }

    public interface DenyCallback {
        void onDenied();
    }
}
