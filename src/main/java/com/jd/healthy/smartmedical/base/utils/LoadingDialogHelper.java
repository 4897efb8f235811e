/*
 * Keeps one loading dialog per activity. The first show creates it through DialogFactory. Later
 * calls dismiss and show that same dialog again, so the message from the first call stays.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Activity;
import android.app.Dialog;

/**
 * 加载框
 */
public class LoadingDialogHelper {
    private Dialog dialog = null;
    private Activity activity;

    public LoadingDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void show(String msg) {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            // The result stays null when the activity is finishing, which is why the next check is
            // needed.
            dialog = DialogFactory.createLoadingDialog(activity, msg);
        }
        if (dialog != null) {
            dialog.show();
            // Back presses are blocked, so only dismiss closes the dialog.
            dialog.setCancelable(false);
        }

    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
