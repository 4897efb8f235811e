/*
 * Callback that receives the dismissed fragment rather than a DialogInterface.
 */
package com.jd.healthy.smartmedical.base.widget.dialog.listener;

import androidx.fragment.app.Fragment;

public interface OnDismissListener {
    void onDismiss(Fragment fragment);
}
