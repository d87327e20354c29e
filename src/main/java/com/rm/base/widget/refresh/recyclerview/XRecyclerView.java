/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this frame and sends both gestures to one
 * XRecyclerViewListener. The adapter given to setAdapter is shown through a HeaderAndFooterWrapper
 * that carries the stored header views, and any change the inner adapter reports makes the wrapper
 * refresh all its rows. onLoad fires at most once until stopLoadMore clears the loading flag, and
 * only while canLoadMore holds, which the two-argument stop methods set from hasMore. The refresh
 * spinner stops only when stopRefresh is called, except when no listener is set.
 */
package com.rm.base.widget.refresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with pull to refresh and load more: onRefresh runs when the list is pulled down,
 * onLoad when it is scrolled to its last row while more can be loaded. stopRefresh and
 * stopLoadMore end each state. Header views sit above the adapter's rows.
 */
public class XRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final List<View> headViews = new ArrayList<>();
    private RecyclerView.Adapter<?> innerAdapter;
    private HeaderAndFooterWrapper wrapper;
    private RecyclerView.AdapterDataObserver innerObserver;
    private XRecyclerViewListener listener;
    /**
     * Stays true until setIsCanLoadmore or a two-argument stop method says no more pages follow.
     */
    private boolean canLoadMore = true;
    /**
     * Set when onLoad is called and cleared only by stopLoadMore, so repeated calls are blocked
     * while one page loads.
     */
    private boolean loadingMore;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(() -> {
            if (listener != null) {
                listener.onRefresh();
            } else {
                // With no listener nothing would ever end the refresh, so the spinner is stopped
                // at once.
                refreshLayout.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Goes on only for a downward scroll that has reached the end:
                // canScrollVertically(1) is false when there is no more content below.
                if (dy <= 0 || !canLoadMore || loadingMore || listener == null || rv.canScrollVertically(1)) {
                    return;
                }
                // Set before calling out, so scroll events during the call or the load do not call
                // onLoad again.
                loadingMore = true;
                listener.onLoad();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    /**
     * Shows the adapter's rows below the header views.
     */
    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // innerObserver is only ever set together with a non-null innerAdapter. Unregistering it
        // stops the old adapter from refreshing a wrapper that is no longer shown.
        if (innerObserver != null) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
            innerObserver = null;
        }
        innerAdapter = adapter;
        wrapper = adapter == null ? null : new HeaderAndFooterWrapper(adapter);
        if (wrapper != null) {
            // The callers tell the adapter they hand in of their changes: the wrapper shows them.
            HeaderAndFooterWrapper shown = wrapper;
            // Every kind of change is passed on as a full refresh of the wrapper, not by position.
            innerObserver = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    shown.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    shown.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    shown.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    shown.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    shown.notifyDataSetChanged();
                }
            };
            adapter.registerAdapterDataObserver(innerObserver);
            // Headers are kept in headViews so they can be added again to each new wrapper when
            // the adapter is replaced.
            for (View view : headViews) {
                wrapper.addHeaderView(view);
            }
        }
        // A null adapter leaves the RecyclerView with no adapter.
        recyclerView.setAdapter(wrapper);
    }

    public RecyclerView.Adapter<?> getAdapter() {
        // Returns the inner adapter, not the wrapper the RecyclerView holds. RecyclerView
        // positions, such as those for findViewHolderForLayoutPosition, refer to the wrapper.
        return innerAdapter;
    }

    public void addHeadView(View view) {
        headViews.add(view);
        // Before setAdapter the view is only stored, and it is added once a wrapper is built.
        if (wrapper != null) {
            wrapper.addHeaderView(view);
            wrapper.notifyDataSetChanged();
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        recyclerView.addOnScrollListener(scrollListener);
    }

    public RecyclerView.ViewHolder findViewHolderForLayoutPosition(int position) {
        return recyclerView.findViewHolderForLayoutPosition(position);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    public void setXRecyclerViewListener(XRecyclerViewListener listener) {
        this.listener = listener;
    }

    public void setIsCanRefresh(boolean canRefresh) {
        refreshLayout.setEnabled(canRefresh);
    }

    public void setIsCanLoadmore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setEnableNestedScroll(boolean enabled) {
        recyclerView.setNestedScrollingEnabled(enabled);
    }

    public void startRefresh() {
        // setRefreshing(true) does not call the refresh listener, so onRefresh is called here
        // directly.
        refreshLayout.setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /**
     * Ends the pull-down refresh; hasMore says whether a load-more may follow.
     */
    public void stopRefresh(boolean success, boolean hasMore) {
        stopRefresh();
        // hasMore alone decides whether reaching the end of the list calls onLoad again.
        canLoadMore = hasMore;
    }

    public void stopLoadMore(boolean success, boolean hasMore) {
        stopLoadMore();
        canLoadMore = hasMore;
    }

    public interface XRecyclerViewListener {
        void onRefresh();

        void onLoad();
    }
}
