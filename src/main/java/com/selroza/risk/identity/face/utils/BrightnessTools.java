/*
 * Reads the system brightness and its auto mode, switches the system to manual mode, and sets the
 * brightness of this window only.
 */
package com.selroza.risk.identity.face.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/** 屏幕亮度：读系统亮度与自动调节，设置本窗口亮度（0..255）。 */
public class BrightnessTools {

    public static int getScreenBrightness(Activity activity) {
        // Returns 255 when the setting cannot be read.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    public static boolean isAutoBrightness(Activity activity) {
        // An absent mode setting counts as manual.
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    /** 需要修改系统设置的权限，否则抛出 SecurityException。 */
    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The value is clamped to 0..255 and scaled to the window's 0..1 range: 300 gives 1.0 and
        // 128 gives about 0.502.
        params.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
