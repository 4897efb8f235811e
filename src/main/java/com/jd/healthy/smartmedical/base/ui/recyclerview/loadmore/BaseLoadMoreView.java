package com.jd.healthy.smartmedical.base.ui.recyclerview.loadmore;

/**
 * A load-more footer layout and the ids of its loading, failed and end views.
 */
public abstract class BaseLoadMoreView {

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
