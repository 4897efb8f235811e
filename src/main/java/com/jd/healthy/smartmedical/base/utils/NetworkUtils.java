/*
 * Answers whether any network, or Wi-Fi in particular, is connected, with false for a null
 * context.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.content.Context;

import com.jd.healthy.smartmedical.base.utils.net.Network;

public class NetworkUtils {

    /**
     * False without a context.
     */
    public static boolean isNetworkConnected(Context context) {
        return context != null && Network.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        // Any type other than Wifi also gives false.
        return context != null && Network.getNetworkType(context) == Network.Type.Wifi;
    }
}
