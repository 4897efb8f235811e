/*
 * Relays RecyclerView scroll events to a BaseListActivity: state changes toggle the fab's enabled
 * state and alpha, and each scroll step reruns updateFabVisibility.
 */
package com.jd.healthy.smartmedical.base.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

class BaseListActivityScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Must be assigned before the listener is attached, since both callbacks dereference it
     * without a null check.
     */
    BaseListActivity activity;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (activity.isFabVisibleOnScroll() && activity.fab != null) {
            activity.fab.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
            activity.fab.setAlpha(newState == RecyclerView.SCROLL_STATE_IDLE ? 1.0f : 0.5f);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        activity.updateFabVisibility();
    }
}
