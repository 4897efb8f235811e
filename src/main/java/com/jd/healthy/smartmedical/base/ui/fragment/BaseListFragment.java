/*
 * Paged list screen built on BaseFragment. It inflates a fixed layout containing a RecyclerView
 * inside a SmartRefreshLayout, a failure panel, a notice panel and a return-to-top button. It then
 * creates the subclass's adapter and wires the refresh, load-more, retry and scroll listeners.
 * Subclasses implement loadData to fetch a page and must report the result through
 * onFirstPageLoaded or onFirstPageError for page 1, and through onMorePageLoaded or
 * onMorePageError for later pages. Those callbacks decide whether more pages remain by comparing
 * the item count with getPageSize. The page field is the shared cursor: refresh resets it to 1,
 * load-more increments it, and a failed load-more rolls it back.
 */
package com.jd.healthy.smartmedical.base.ui.fragment;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jd.healthy.smartmedical.base.R;
import com.jd.healthy.smartmedical.base.ui.recyclerview.adapter.BaseQuickAdapter;
import com.jd.healthy.smartmedical.base.utils.DensityUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:BaseListFragment</p>
 */
@SuppressWarnings({"rawtypes","unchecked"})
public abstract class BaseListFragment<T> extends BaseFragment {

    // This is the 1-based number of the page most recently requested.
    protected int page = 1;
    public BaseQuickAdapter adapter;
    public List<T> data;
    public RecyclerView recyclerView;
    public TextView failedTv;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout loadingFailLayout;
    public LinearLayout noticeMsgLayout;
    public TextView noticeMsgTv;
    public FloatingActionButton returnTopButton;
    private boolean firstLoad = true;
    protected boolean showReturnTop = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initViews() {
        recyclerView = mRootView.findViewById(R.id.recyclerview);
        failedTv = mRootView.findViewById(R.id.recyclerview_failed_tv);
        loadingFailLayout = mRootView.findViewById(R.id.llLoadingFail);
        noticeMsgLayout = mRootView.findViewById(R.id.noticeMsgLl);
        noticeMsgTv = mRootView.findViewById(R.id.noticeMsgTv);
        refreshLayout = mRootView.findViewById(R.id.recyclerview_ptr);
        // Refresh stays disabled until setRefreshListener, which bindListeners calls, turns it
        // back on.
        refreshLayout.setEnableRefresh(false);
        returnTopButton = mRootView.findViewById(R.id.recyclerview_return_top);

        // hasReturnTopButton defaults to false, so the button stays hidden unless a subclass opts
        // in.
        if (hasReturnTopButton()) {
            returnTopButton.setVisibility(View.VISIBLE);
        } else {
            if (returnTopButton != null) {
                returnTopButton.setVisibility(View.GONE);
            }
        }
        // initAdapter must run before bindListeners because bindListeners attaches the load-more
        // listener to the adapter.
        initAdapter();
        bindListeners();
        // autoRefresh fires the refresh listener installed by bindListeners, so the first page
        // loads through refreshData.
        if (isAutoRefresh()) {
            refreshLayout.autoRefresh();
        }
    }

    private void bindListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is incremented before the request; onMorePageError decrements it
                // again after a failure.
                page++;
                // Requests use a fixed size of 10, while onFirstPageLoaded and onMorePageLoaded compare against
                // getPageSize(); keep the two equal or paging will end early or never.
                loadData(page, 10);
            }
        });

        failedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the failure panel, shows the list again and reloads page 1.
                loadingFailLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                refreshData();
            }
        });

        setRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        if (returnTopButton != null) {
            returnTopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyclerView.scrollToPosition(0);
                }
            });
        }
        noticeMsgLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is consumed in both branches; a touch on a visible notice hides it.
                if (noticeMsgLayout.getVisibility() == View.VISIBLE) {
                    noticeMsgLayout.setVisibility(View.GONE);
                    return true;
                } else {
                    return true;
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (hasReturnTopButton()) {
                    if (returnTopButton != null) {
                        // While the list scrolls, the button is disabled and drawn at half
                        // opacity; when scrolling goes idle it is enabled at full opacity.
                        returnTopButton.setEnabled(newState == RecyclerView.SCROLL_STATE_IDLE);
                        returnTopButton.setAlpha(newState == RecyclerView.SCROLL_STATE_IDLE ? 1 : 0.5f);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateReturnTopButton();
            }
        });
    }

    public void initAdapter() {
        recyclerView.setLayoutManager(createLayoutManager());
        data = new ArrayList<T>();
        adapter = createAdapter();
        adapter.setHeaderAndEmpty(false);
        recyclerView.setAdapter(adapter);
        // A header is added only when hasHeaderView returns true and createHeaderView returns a
        // view; with both defaults there is no header.
        if (hasHeaderView()) {
            View headerView = createHeaderView();
            if (headerView != null) {
                adapter.addHeaderView(headerView);
            }
        }
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected void refreshData() {
        // Refresh always restarts from page 1 with the same fixed size of 10 that load-more uses.
        page = 1;
        loadData(page, 10);
    }

    protected void updateReturnTopButton() {
        if (!showReturnTop || returnTopButton == null) {
            return;
        }
        // The offset is in pixels, so an offset of 800 hides the button and 2000 shows it.
        boolean nearTop = recyclerView.computeVerticalScrollOffset() < 1500;
        if (nearTop) {
            if (hasReturnTopButton()) {
                returnTopButton.hide();
            }
        } else {
            if (hasReturnTopButton()) {
                returnTopButton.show();
                // The button's enabled state and opacity follow the current scroll state, as in
                // onScrollStateChanged.
                returnTopButton.setEnabled(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
                returnTopButton.setAlpha(recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ? 1 : 0.5f);
            }
        }
    }

    protected boolean hasHeaderView() {
        return false;
    }

    protected boolean isAutoRefresh() {
        return true;
    }

    protected boolean hasReturnTopButton() {
        return false;
    }

    protected abstract BaseQuickAdapter createAdapter();

    public void setRefreshListener(OnRefreshListener listener) {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    protected void onFirstPageLoaded(List<T> items) {
        if (firstLoad) {
            refreshLayout.finishRefresh();
        }
        // A null or empty first page installs the empty view and clears the adapter's data.
        if (items == null || items.size() == 0) {
            adapter.setEmptyView(createEmptyView());
            adapter.setNewData(items);
            return;
        }
        // With a page size of 10, 7 items are shown and paging ends, while exactly 10 items are
        // shown and load-more stays open.
        if (items.size() < getPageSize()) {
            adapter.setNewData(items);
            adapter.loadMoreEnd();
        } else if (items.size() == getPageSize()) {
            adapter.setNewData(items);
        }
    }

    protected void onFirstPageError() {
        if (firstLoad) {
            refreshLayout.finishRefresh();
        }
        // The failure panel replaces the list only when no rows are shown; otherwise the existing
        // rows stay visible.
        if (adapter.getData().size() == 0) {
            refreshLayout.setVisibility(View.GONE);
            loadingFailLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void onMorePageLoaded(List<T> items) {
        // An empty later page means there is nothing more to load.
        if (items == null || items.size() == 0) {
            adapter.loadMoreEnd();
            return;
        }
        // With a page size of 10, 4 items are appended and paging ends; 10 items are appended and
        // loadMoreComplete lets the next scroll to the end call onLoadMore.
        if (items.size() < getPageSize()) {
            adapter.addData(items);
            adapter.loadMoreEnd();
        } else if (items.size() == getPageSize()) {
            adapter.addData(items);
            adapter.loadMoreComplete();
        }
    }

    protected void onMorePageError() {
        adapter.loadMoreFail();
        // Rolling the page back makes the next load-more request the same page again: if page 3
        // fails, page becomes 2 and the retry asks for 3.
        page--;
    }

    protected View createHeaderView() {
        return null;
    }

    protected View createEmptyView() {
        TextView emptyView = new TextView(getActivity());
        // The 30 dp height is converted to pixels for the current screen density.
        emptyView.setHeight(DensityUtils.dp2px(getContext(), 30));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("查询内容为空");
        return emptyView;
    }

    // Implementations fetch the given page and must report the outcome through the matching loaded
    // or error callback.
    protected abstract void loadData(int page, int pageSize);

    // The page size is the threshold that decides whether a page was full and more pages may
    // follow.
    protected abstract int getPageSize();
}
