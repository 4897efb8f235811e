/*
 * Describes a load-more footer. Subclasses give a layout and the ids of its loading, failed and
 * end views. convert shows the one view that matches the adapter's status and sets the other two
 * to GONE. The adapter also takes the failed view from here to attach its retry click.
 */
package com.jd.healthy.smartmedical.base.ui.recyclerview.loadmore;

import android.view.View;

import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder;

/**
 * A load-more footer layout and the ids of its loading, failed and end views; the one matching
 * the adapter's load-more state is shown.
 */
public abstract class BaseLoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    public void convert(BaseViewHolder holder, int status) {
        // DEFAULT shows the loading view too, because the adapter turns DEFAULT into a request as
        // soon as the footer binds.
        show(holder, getLoadingViewId(), status == STATUS_DEFAULT || status == STATUS_LOADING);
        show(holder, getLoadFailViewId(), status == STATUS_FAIL);
        show(holder, getLoadEndViewId(), status == STATUS_END);
    }

    public View getLoadFailView(BaseViewHolder holder) {
        return holder.getView(getLoadFailViewId());
    }

    private static void show(BaseViewHolder holder, int id, boolean visible) {
        // All three ids must exist in the layout, since getView returns null for a missing one.
        holder.getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
