/*
 * Shows and hides one blocking loading dialog per Activity.
 */
package com.jd.healthy.smartmedical.base.utils;

import android.app.Activity;
import android.app.Dialog;

public class BaseHelper {

    private Dialog mDialog = null;
    private Activity mActivity;

    public BaseHelper(Activity activity) {
        mActivity = activity;
    }

    public void showRequestDialog(String msg) {
        // The dialog is created lazily on the first call and reused after that. Later calls
        // dismiss and reshow the same dialog, so msg only takes effect on the first call.
        if (mDialog != null) {
            mDialog.dismiss();
        } else {
            mDialog = DialogFactory.createLoadingDialog(mActivity, msg);
        }

        if (mDialog != null) {
            mDialog.show();
            // Once shown, the dialog cannot be cancelled by the user; only dismissRequestDialog
            // closes it.
            mDialog.setCancelable(false);
        }
    }

    public void dismissRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
