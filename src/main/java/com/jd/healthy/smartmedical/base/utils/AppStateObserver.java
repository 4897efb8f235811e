/*
 * Keeps a static set of listeners and, once observe is called with the application, relays
 * ForegroundObserver's foreground and background events to every listener in the set at that
 * moment. The set is a CopyOnWriteArraySet, so a listener may register or unregister during a
 * delivery without disturbing that loop. A listener added twice is held once.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Application;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tells registered listeners when the whole app goes to the foreground or the background (built on
 * {@link ForegroundObserver}); leaving by finishing the last screen counts as going to the
 * background.
 */
public class AppStateObserver {

    private static final Set<AppStateListener> listeners = new CopyOnWriteArraySet<>();

    public static void register(AppStateListener listener) {
        listeners.add(listener);
    }

    public static void unregister(AppStateListener listener) {
        listeners.remove(listener);
    }

    public static void observe(Application app, AppStateListener callback) {
        // The callback joins the shared set, so it hears the same events as listeners registered
        // before or after it.
        register(callback);
        ForegroundObserver.observe(app, new ForegroundObserver.ForegroundStatusChangeListener() {
            @Override
            public void onForeground() {
                for (AppStateListener listener : listeners) {
                    listener.onForegrounded();
                }
            }

            @Override
            public void onBackground() {
                for (AppStateListener listener : listeners) {
                    listener.onBackgrounded();
                }
            }

            @Override
            public void onExit() {
                // Exit is delivered as a background event; listeners have no separate exit method.
                onBackground();
            }
        });
    }

    public interface AppStateListener {
        void onBackgrounded();

        void onForegrounded();

        void onLoginStateChanged();
    }

    /**
     * Implements all three methods as no-ops, so subclasses override only the events they need.
     */
    public static class StartupCallback implements AppStateListener {
        @Override
        public void onBackgrounded() {
        }

        @Override
        public void onForegrounded() {
        }

        @Override
        public void onLoginStateChanged() {
        }
    }
}
