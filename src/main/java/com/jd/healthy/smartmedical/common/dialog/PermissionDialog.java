/*
 * Supplies the dialog_permission layout to its CommonDialog base and stops taps outside the dialog
 * from closing it.
 */
package com.jd.healthy.smartmedical.common.dialog;

import android.content.Context;

import com.jd.healthy.smartmedical.common.R;

public class PermissionDialog extends CommonDialog {

    public PermissionDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permission;
    }

}
