/*
 * Interface holding three string constants that identify popup dialog fragments.
 */
package com.jd.healthy.smartmedical.base.widget.dialog.contants;

public interface DialogFragmentContants {
    String DISEASE_FILTER_POPU = "disease_filter_popu";
    String ARTIVCAL_COMMENT_POPU = "artical_commnet_popu";
    String ARTIVCAL_SHARE_POPU = "artical_share_popu";
}
