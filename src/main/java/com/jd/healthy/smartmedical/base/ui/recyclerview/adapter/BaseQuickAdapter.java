/*
 * Lays positions out as the header views, then either the data rows or one empty view, then an
 * optional load-more footer. Headers, the empty view and the footer get fixed large type
 * constants, with header i using HEADER_VIEW + i. Data rows take their type from
 * getDefItemViewType, which is 0 by default. onCreateViewHolder reuses the caller's header and
 * empty views and inflates the footer from a BaseLoadMoreView. onBindViewHolder skips headers and
 * the empty view, advances the load-more state when the footer binds and passes data rows to
 * convert with their index in the list.
 */
package com.jd.healthy.smartmedical.base.ui.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.healthy.smartmedical.base.ui.recyclerview.holder.BaseViewHolder;
import com.jd.healthy.smartmedical.base.ui.recyclerview.loadmore.BaseLoadMoreView;
import com.jd.healthy.smartmedical.base.ui.recyclerview.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * One row layout bound by {@link #convert}, with header views, an empty view and load-more: once a
 * listener is set, a footer follows the rows; when it comes into view the listener is asked for
 * the next page, once, until the page is reported with loadMoreComplete, loadMoreFail (the footer
 * then offers a retry) or loadMoreEnd (no more requests until new data is set).
 */
@SuppressWarnings("unchecked")
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Header types run upward from HEADER_VIEW, so three headers use HEADER_VIEW, +1 and +2; data
     * row types must stay clear of these and the other two constants.
     */
    private static final int HEADER_VIEW = 0x10000111;
    private static final int EMPTY_VIEW = 0x10000555;
    private static final int LOADING_VIEW = 0x10000222;

    protected final RecyclerView recyclerView;
    private final int layoutResId;
    /**
     * Held by reference: addData and clearData change the very list passed to the constructor or
     * setNewData.
     */
    private List<T> data;
    private final List<View> headerViews = new ArrayList<>();
    private View emptyView;
    private boolean headerAndEmpty = true;
    private OnLoadMoreListener loadMoreListener;
    private final BaseLoadMoreView loadMoreView = new SimpleLoadMoreView();
    /**
     * Becomes LOADING when the footer binds in DEFAULT, then DEFAULT, FAIL or END through the
     * loadMore calls; setNewData and the retry click set it back to DEFAULT.
     */
    private int loadMoreStatus = BaseLoadMoreView.STATUS_DEFAULT;

    public BaseQuickAdapter(RecyclerView recyclerView, @LayoutRes int layoutResId, List<T> data) {
        this.recyclerView = recyclerView;
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(VH helper, T item, int position, boolean isScrolling);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        // Resetting lets a list that had reached END request pages again.
        loadMoreStatus = BaseLoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        // The insert position counts the headers: with 2 headers and 5 rows, adding 3 rows
        // announces positions 7 to 9.
        int start = getHeaderCount() + data.size();
        boolean wasEmpty = data.isEmpty();
        data.addAll(newData);
        // Coming from empty changes the layout's shape, since the empty view leaves and the footer
        // may appear, so a full refresh is used instead of a range insert.
        if (wasEmpty) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /**
     * Whether the header views stay above the empty view (the default); otherwise an empty list shows only it.
     */
    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        this.headerAndEmpty = headerAndEmpty;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Nothing is notified here, so the footer only shows from the next refresh on.
        this.loadMoreListener = listener;
    }

    public void loadMoreComplete() {
        setLoadMoreStatus(BaseLoadMoreView.STATUS_DEFAULT);
    }

    public void loadMoreFail() {
        setLoadMoreStatus(BaseLoadMoreView.STATUS_FAIL);
    }

    public void loadMoreEnd() {
        setLoadMoreStatus(BaseLoadMoreView.STATUS_END);
    }

    private void setLoadMoreStatus(int status) {
        loadMoreStatus = status;
        // With no footer there is nothing to redraw, but the status is still kept for when one
        // appears.
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private boolean hasFooter() {
        // An empty list gets no footer, so load-more cannot start until the first rows are in.
        return loadMoreListener != null && !data.isEmpty();
    }

    private boolean showEmpty() {
        return emptyView != null && data.isEmpty();
    }

    private int getHeaderCount() {
        // With 2 headers, no data, an empty view set and headerAndEmpty false, this gives 0, so
        // the empty view is the only row.
        return showEmpty() && !headerAndEmpty ? 0 : headerViews.size();
    }

    @Override
    public int getItemCount() {
        // For example, 1 header, 10 rows and a listener give 1 + 10 + 1 = 12.
        return getHeaderCount() + (showEmpty() ? 1 : data.size()) + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_VIEW + position;
        }
        if (showEmpty()) {
            return EMPTY_VIEW;
        }
        // The position just past the last row is the footer: with 1 header and 10 rows, position
        // 11.
        if (position - headerCount == data.size()) {
            return LOADING_VIEW;
        }
        return getDefItemViewType(position - headerCount);
    }

    protected int getDefItemViewType(int dataPosition) {
        return 0;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            // The same view object is handed out each time, so it is first removed from any
            // previous parent, as a view can have only one.
            return (VH) new BaseViewHolder(detach(emptyView));
        }
        if (viewType == LOADING_VIEW) {
            BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(loadMoreView.getLayoutId(), parent, false));
            // Retry: tapping the failed view sets DEFAULT and rebinds the footer, whose bind then
            // starts a new load.
            loadMoreView.getLoadFailView(holder).setOnClickListener(v -> {
                loadMoreStatus = BaseLoadMoreView.STATUS_DEFAULT;
                notifyItemChanged(getItemCount() - 1);
            });
            return (VH) holder;
        }
        if (viewType >= HEADER_VIEW && viewType < HEADER_VIEW + headerViews.size()) {
            return (VH) new BaseViewHolder(detach(headerViews.get(viewType - HEADER_VIEW)));
        }
        return (VH) new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(viewType), parent, false));
    }

    protected int getLayoutResId(int viewType) {
        return layoutResId;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int viewType = holder.getItemViewType();
        // Header and empty views belong to the caller, so nothing is bound into them.
        if (viewType == EMPTY_VIEW || (viewType >= HEADER_VIEW && viewType < HEADER_VIEW + headerViews.size())) {
            return;
        }
        if (viewType == LOADING_VIEW) {
            // Only DEFAULT starts a request, so rebinding the footer while LOADING, FAIL or END
            // does not call the listener again.
            if (loadMoreStatus == BaseLoadMoreView.STATUS_DEFAULT) {
                loadMoreStatus = BaseLoadMoreView.STATUS_LOADING;
                // posted: the listener changes the data, which may not happen during a layout pass
                holder.itemView.post(loadMoreListener::onLoadMore);
            }
            loadMoreView.convert(holder, loadMoreStatus);
            return;
        }
        int dataPosition = position - getHeaderCount();
        // Tells convert whether the list is moving; false when no RecyclerView was given.
        boolean scrolling = recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        convert(holder, data.get(dataPosition), dataPosition, scrolling);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
