// Stand-in for the Getui push SDK (not served by any registry): the client side gives this install a client id
// and hands push events to the app's GTIntentService subclass, which it finds among the manifest's services
// (PackageManager, GET_SERVICES) and runs in-process on the main thread (created and attached once, as a
// started service is); the static sendTransmission is the push server's side, for a test or the start.
package com.igexin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "getui_push";

    private Context context;
    private IUserLoggerInterface logger;
    private String onlineClientId;
    private GTIntentService service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context) {
        bind(context);
        log("preInit " + context.getPackageName());
    }

    public void initialize(Context context) {
        bind(context);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = newId();
            prefs.edit().putString("cid", cid).apply();
        }
        onlineClientId = cid;
        log("initialize, clientid = " + cid);
        String id = cid;
        post(s -> {
            s.onReceiveServicePid(this.context, Process.myPid());
            s.onReceiveClientId(this.context, id);
            s.onReceiveOnlineState(this.context, true);
        });
    }

    public String getClientid(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("cid", null);
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }

    /** Reports a user action on a message to the push server; refused before initialize or without ids. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        if (onlineClientId == null || TextUtils.isEmpty(taskid) || TextUtils.isEmpty(messageid)) {
            return false;
        }
        log("feedback " + taskid + " " + messageid + " " + actionid);
        return true;
    }

    public boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system notification settings of this app. */
    public void openNotification(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- push server side (a test or the start plays it) ----

    /** Sends a pass-through message to the device with client id cid; false if no running client has that id. */
    public static boolean sendTransmission(String cid, String payload) {
        GTTransmitMessage msg = new GTTransmitMessage(newId(), newId(), payload.getBytes(StandardCharsets.UTF_8));
        return INSTANCE.deliver(cid, s -> s.onReceiveMessageData(INSTANCE.context, msg));
    }

    private boolean deliver(String cid, Consumer<GTIntentService> event) {
        if (onlineClientId == null || !onlineClientId.equals(cid)) {
            return false;
        }
        post(event);
        return true;
    }

    private void bind(Context context) {
        Context app = context.getApplicationContext();
        if (app != this.context) {
            if (service != null) {
                service.onDestroy();
                service = null;
            }
            onlineClientId = null;
        }
        this.context = app;
    }

    private void post(Consumer<GTIntentService> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            GTIntentService s = service();
            if (s != null) {
                event.accept(s);
            }
        });
    }

    private GTIntentService service() {
        if (service != null) {
            return service;
        }
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            for (ServiceInfo info : services == null ? new ServiceInfo[0] : services) {
                Class<?> c = Class.forName(info.name, false, GTIntentService.class.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(c)) {
                    service = (GTIntentService) c.getDeclaredConstructor().newInstance();
                    service.attach(context);
                    return service;
                }
            }
            log("no GTIntentService declared in the manifest");
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            log("cannot start the intent service: " + e);
        }
        return null;
    }

    private void log(String message) {
        Log.d("GetuiPush", message);
        if (logger != null) {
            logger.log(message);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
