/*
 * Service whose creation starts QbSdk pre-initialization with a logging callback. Binding only
 * logs and returns null, so clients get no interface.
 */
package com.velvoro.x5core

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.tencent.smtt.sdk.QbSdk

class X5ProcessInitService : Service() {


    companion object {
        private const val TAG = "X5ProcessInitService"
    }

    override fun onCreate() {
        QbSdk.preInit(applicationContext, X5PreInitCallback())
    }

    override fun onBind(intent: Intent): IBinder? {
        Log.i(TAG, "Service OnBind")
        return null
    }

}
