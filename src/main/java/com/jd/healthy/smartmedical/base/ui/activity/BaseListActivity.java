/*
 * Adds a floating action button whose visibility follows a RecyclerView's vertical scroll offset,
 * plus a page counter starting at 1.
 */
package com.jd.healthy.smartmedical.base.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * T is not used by any member here.
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    private boolean autoHideFab = true;
    protected boolean scrollFabEnabled = true;

    public FloatingActionButton fab;
    public RecyclerView recyclerView;

    protected int pageNumber = 1;

    protected boolean isFabVisibleOnScroll() {
        return false;
    }

    /**
     * At an offset of 1500 or more the fab is shown, enabled and fully opaque only while scrolling
     * is idle and half transparent otherwise; below 1500 it is hidden. Both branches act only when
     * isFabVisibleOnScroll is overridden to return true, and recyclerView must be set whenever fab
     * is.
     */
    protected void updateFabVisibility() {
        if (scrollFabEnabled && fab != null) {
            int scrollY = recyclerView.computeVerticalScrollOffset();
            if (scrollY >= 1500) {
                if (isFabVisibleOnScroll()) {
                    fab.show();
                    fab.setEnabled(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
                    fab.setAlpha(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ? 1.0f : 0.5f);
                }
            } else {
                if (isFabVisibleOnScroll()) {
                    fab.hide();
                }
            }
        }
    }

}
