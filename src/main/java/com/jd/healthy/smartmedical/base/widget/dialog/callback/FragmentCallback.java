/*
 * Single-method callback through which a caller receives a Fragment instance.
 */
package com.jd.healthy.smartmedical.base.widget.dialog.callback;

import androidx.fragment.app.Fragment;

public interface FragmentCallback {

    void onFragment(Fragment fragment);
}
