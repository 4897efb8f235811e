// Stand-in for the Getui GY one-key login SDK (not served by any registry): the result callback.
package com.g.gysdk;

public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
