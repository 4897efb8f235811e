/*
 * Callback that receives both the previous and the new network type whenever the network changes.
 */
package com.jd.healthy.smartmedical.base.utils.net;

/**
 * 网络状态变化监听器
 */
public interface OnNetworkChangedListener {

    void onNetworkChange(Network.Type oldState,Network.Type newState );
}
