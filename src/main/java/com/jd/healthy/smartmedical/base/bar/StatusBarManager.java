/*
 * Collects status and navigation bar settings for one activity through chained setters and writes
 * them to its window in one apply call. The setters only record values, and nothing reaches the
 * window until apply runs. apply colors the bars and, when translucent, swaps the status bar
 * color's alpha. It then sets or clears the light-status-bar and layout flags on the decor view.
 * After destroy, apply does nothing.
 */
package com.jd.healthy.smartmedical.base.bar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Collects status and navigation bar settings for one activity and applies them to its window.
 */
public class StatusBarManager {

    private Activity activity;
    private boolean lightStatusBar;
    /**
     * Null until a color is given, so apply leaves the status bar color alone; Integer rather than
     * int keeps "unset" apart from any real color.
     */
    private Integer statusBarColor;
    private Integer navigationBarColor;
    private boolean translucent;
    /**
     * Read only when translucent is on, where it replaces the alpha channel of statusBarColor;
     * expected in 0..1 and scaled to 0..255 in apply.
     */
    private float alpha = 1.0f;

    private StatusBarManager(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarManager with(Activity activity) {
        return new StatusBarManager(activity);
    }

    public StatusBarManager setLightStatusBar(boolean light) {
        lightStatusBar = light;
        return this;
    }

    public StatusBarManager setStatusBarColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so a bad
        // string fails here at the call site, not later in apply.
        statusBarColor = Color.parseColor(color);
        return this;
    }

    public StatusBarManager setNavigationBarColor(String color) {
        navigationBarColor = Color.parseColor(color);
        return this;
    }

    public StatusBarManager setStatusBarTranslucent(boolean translucent, float alpha) {
        this.translucent = translucent;
        this.alpha = alpha;
        return this;
    }

    public void apply() {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // The window must draw its own bar backgrounds for the colors set below to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColor != null) {
            int color = statusBarColor;
            if (translucent) {
                // Keeps the RGB and replaces only the alpha: alpha 0.5 gives Math.round(127.5) =
                // 128, so "#FF0000" becomes 0x80FF0000.
                color = Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
            }
            window.setStatusBarColor(color);
        }
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        View decor = window.getDecorView();
        // Starts from the current flags so other system UI bits already on the decor view are
        // kept.
        int flags = decor.getSystemUiVisibility();
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Cleared explicitly so an earlier light setting on the same window is undone.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (translucent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void destroy() {
        // With the activity gone, apply returns at its first check.
        activity = null;
    }
}
