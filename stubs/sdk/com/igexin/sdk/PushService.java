// Stand-in for the Getui push SDK (not served by any registry): the core push service the app subclasses and
// declares in its manifest. The stand-in keeps no connection of its own (PushManager delivers in-process), so
// it only runs as a started, unbound service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
