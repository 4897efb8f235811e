/*
 * Broadcast receiver that, on every broadcast it gets, re-reads the network type and notifies all
 * registered listeners with the new and previous type whenever it differs from the last one
 * stored.
 */
package com.jd.healthy.smartmedical.base.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class NetMonitor extends BroadcastReceiver {
    private Set<NetworkStateListener> listeners = new HashSet<>();

    private Network.Type currentType;

    private void updateNetworkState(Context context) {
        try {
            Network.Type type = Network.getNetworkType(context);
            // currentType starts null, so the first broadcast always notifies, with lastType null.
            if (type != currentType) {
                for (NetworkStateListener listener : listeners) {
                    listener.onNetworkChanged(type, currentType);
                }
            }
            currentType = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateNetworkState(context);
    }
}
