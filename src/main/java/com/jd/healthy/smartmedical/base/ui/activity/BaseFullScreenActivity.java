/*
 * Full-screen activity base that removes the title bar before BaseActivity.onCreate runs and sets
 * FLAG_FULLSCREEN again on every onResume. On KitKat and later, when immersiveMode is set, it
 * instead hides the status and navigation bars with sticky immersive flags, repeating this each
 * time the window regains focus.
 */
package com.jd.healthy.smartmedical.base.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseFullScreenActivity extends BaseActivity {

    private boolean immersiveMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before content is created, which BaseActivity.onCreate does through setLayout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        applyFullScreen();
    }

    private void applyFullScreen() {
        // immersiveMode is never set true in this class, so this path always uses
        // FLAG_FULLSCREEN.
        if (isImmersiveSupported() && immersiveMode) {
            hideSystemUi();
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Redone on each focus gain because dialogs or other windows that take focus can bring the
        // system bars back.
        if (isImmersiveSupported() && hasFocus && immersiveMode) {
            hideSystemUi();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    private static boolean isImmersiveSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
