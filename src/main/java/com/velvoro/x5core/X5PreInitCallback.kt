/*
 * Logs whether QbSdk reports the X5 web view as ready; completion of core initialization is
 * ignored.
 */
package com.velvoro.x5core

import android.util.Log
import com.tencent.smtt.sdk.QbSdk

internal class X5PreInitCallback : QbSdk.PreInitCallback {

    override fun onViewInitFinished(isX5: Boolean) {
        Log.i("X5ProcessInitService", "init web process x5: $isX5")
    }

    override fun onCoreInitFinished() {

    }

}
