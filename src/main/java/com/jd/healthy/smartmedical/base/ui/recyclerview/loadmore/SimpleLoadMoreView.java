/*
 * Supplies the footer the adapter uses by default: the base_load_more layout and its loading,
 * failed and end view ids, which BaseLoadMoreView switches between by status.
 */
package com.jd.healthy.smartmedical.base.ui.recyclerview.loadmore;

import com.jd.healthy.smartmedical.base.R;

public class SimpleLoadMoreView extends BaseLoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.base_load_more;
    }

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
