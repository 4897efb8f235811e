/*
 * Footer view for a paging list that gives the shared load-more base class its layout and the ids
 * of its loading, failed and ended child views.
 */
package com.jd.heakthy.hncm.patient.ui.msg;

import com.jd.heakthy.hncm.patient.R;

public final class LoadMoreFooterAdapter extends com.jd.healthy.smartmedical.base.ui.recyclerview.loadmore.BaseLoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_fetch_more_hide;
    }

    /**
     * Each id returned here must exist inside the layout from getLayoutId, since the base class
     * uses these ids to find the views.
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
