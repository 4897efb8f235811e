package com.jd.heakthy.hncm.patient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.heakthy.hncm.patient.api.ApiConst;
import com.jd.healthy.smartmedical.base.utils.PreferenceStore;
import com.jd.healthy.smartmedical.jddoctor.network.NetworkManager;
import com.jd.healthy.smartmedical.login_by_account.UserManager;
import com.jd.healthy.smartmedical.login_by_account.api.UserInfo;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * The app as it starts once its settings (what the debug screen writes) point it at the backend stand-in: ApiConst
 * reads them at its first use, in App.onCreate, so they are in place before it. One stand-in per test JVM.
 */
public class BackendApp extends App {
    /**
     * Phone of the account seeded on the server, used by login().
     */
    public static final String PHONE = "13800000001";
    /**
     * Static, so each application Robolectric creates in this JVM reuses the server already
     * started.
     */
    public static StubServer server;

    @Override
    public void onCreate() {
        try {
            // Robolectric creates a new application for every test; only the first starts the
            // server.
            if (server == null) {
                server = new StubServer();
                server.start();
            }
        } catch (IOException e) {
            // Unchecked, since onCreate cannot throw IOException.
            throw new IllegalStateException(e);
        }
        // API host and web domain both point at the server, written before super.onCreate where
        // ApiConst reads them.
        PreferenceStore.open(this, "setting").putString(PreferenceStore.apiKey, server.url())
                .putString(PreferenceStore.domainKey, server.url());
        super.onCreate();
    }

    /** Logs in with the seeded password (PHONE), and keeps the user as the login screen's answer is saved. */
    public static void login() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("phone", PHONE);
        body.addProperty("password", "abc12345");
        body.addProperty("loginType", 1);
        Request request = new Request.Builder().url(ApiConst.ServerHost + "/p/user/login")
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // Blocking call on the test thread, through the app's own client.
        try (Response response = NetworkManager.getClient().getOkHttpClient().newCall(request).execute()) {
            JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
            // The "data" object is saved as the user, as the login screen saves its answer.
            UserManager.saveUser(new Gson().fromJson(json.get("data"), UserInfo.class));
        }
    }

    /** Runs the main looper until the condition holds (five seconds at most), then asserts it. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; idle() runs only what is due and does
        // not move the clock.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A later launch: the privacy notice was agreed to in an earlier run. */
    public static class Agreed extends BackendApp {
        @Override
        public void onCreate() {
            // Written before super.onCreate so the app starts as if consent had been given.
            PreferenceStore.open(this, "hnPatient").putBoolean("will_show_privacy", false);
            super.onCreate();
        }
    }
}
