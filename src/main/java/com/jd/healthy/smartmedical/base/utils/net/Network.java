/*
 * Classifies the active connection as Wi-Fi, another type or none, using the active NetworkInfo
 * from ConnectivityManager; a missing permission, a missing service or an exception all count as
 * no network.
 */
package com.jd.healthy.smartmedical.base.utils.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class Network {
    public enum Type {
        Wifi,
        NonWifi,
        None
    }

    static NetworkInfo getNetworkInfo(Context context) {
        // Runtime permission checks exist only from API 23, so older versions count as granted,
        // and the short-circuit keeps checkSelfPermission from being called there.
        boolean hasPermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) ==
                PackageManager.PERMISSION_GRANTED;
        if (hasPermission) {
            try {
                ConnectivityManager manager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (manager != null) {
                    return manager.getActiveNetworkInfo();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Type getNetworkType(Context context) {
        if (!isNetworkAvailable(context)) {
            return Type.None;
        }
        NetworkInfo info = getNetworkInfo(context);
        // The info is fetched a second time after the availability check, so it is null-checked
        // again; a null here falls through to NonWifi.
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) ? Type.Wifi : Type.NonWifi;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isAvailable() && info.isConnected();
    }
}
