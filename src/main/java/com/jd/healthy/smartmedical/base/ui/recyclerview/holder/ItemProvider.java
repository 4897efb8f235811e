package com.jd.healthy.smartmedical.base.ui.recyclerview.holder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds the rows of one view type of a multi-type adapter, which creates it with itself as the
 * only constructor argument.
 */
public abstract class ItemProvider<A, VH, T> {

    protected final RecyclerView.Adapter<?> adapter;

    /**
     * The adapter looks for a public constructor whose one parameter accepts it; subclasses must
     * keep this signature.
     */
    public ItemProvider(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public abstract void convert(VH helper, T data, int position, boolean isScrolling);
}
