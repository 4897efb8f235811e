package com.jd.heakthy.hncm.patient;

import com.jd.healthy.smartmedical.base.utils.PreferenceStore;

import java.io.IOException;

import stubserver.StubServer;

/**
 * The app as it starts once its settings (what the debug screen writes) point it at the backend stand-in: ApiConst
 * reads them at its first use, in App.onCreate, so they are in place before it. One stand-in per test JVM.
 */
public class BackendApp extends App {
    public static StubServer server;

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = new StubServer();
                server.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        PreferenceStore.open(this, "setting").putString(PreferenceStore.apiKey, server.url())
                .putString(PreferenceStore.domainKey, server.url());
        super.onCreate();
    }

    /** A later launch: the privacy notice was agreed to in an earlier run. */
    public static class Agreed extends BackendApp {
        @Override
        public void onCreate() {
            PreferenceStore.open(this, "hnPatient").putBoolean("will_show_privacy", false);
            super.onCreate();
        }
    }
}
