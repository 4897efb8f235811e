package com.jd.healthy.smartmedical.base.utils.net;

/**
 * Receives network type changes from NetMonitor.
 */
public interface NetworkStateListener {
    /**
     * NetworkChanged类型回调
     *
     * @param currentType 当前网络类型
     * @param lastType    切换前网络类型
     */
    void onNetworkChanged(Network.Type currentType, Network.Type lastType);
}
