/*
 * Wraps a ListView in a SmartRefreshLayout that supports both pull-to-refresh and load-more, using
 * RefreshHeaderView and RefreshFooterView. The ListView is created in code and added as the
 * layout's content. Its own scroll listener forwards to whatever AbsListView.OnScrollListener a
 * caller registers later. Callers set an XListViewListener to receive refresh and load requests,
 * then report each result through stopRefresh or stopLoadMore, which also set the no-more-data
 * flag.
 */
package com.rm.base.widget.refresh.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.rm.base.widget.refresh.RefreshFooterView;
import com.rm.base.widget.refresh.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 刷新加载ListView
 */
public class XListView extends SmartRefreshLayout {

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private ListView mListView;
    private XListViewListener mListener;
    private AbsListView.OnScrollListener mOnScrollListener;

    private void initView(Context context) {
        initSelf(context);
        initListView(context);
    }

    private void initSelf(Context context) {
        setRefreshHeader(new RefreshHeaderView(context));
        setRefreshFooter(new RefreshFooterView(context));
    }

    private void initListView(Context context) {
        mListView = new ListView(context);
        mListView.setOverScrollMode(OVER_SCROLL_NEVER);
        // The ListView keeps this one listener. setOnScrollListener only swaps the target it
        // forwards to, and events are dropped while that target is null.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        mListView.setVerticalScrollBarEnabled(true);
        mListView.setHorizontalScrollBarEnabled(false);
        mListView.setDividerHeight(0);
        addView(mListView);
    }

    public ListView getListView() {
        return mListView;
    }

    public void setAdapter(BaseAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Both callbacks read mListener when they run, so setting it to null simply silences them.
     */
    public void setXListViewListener(XListViewListener listener) {
        mListener = listener;
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mListener != null) {
                    mListener.onLoad();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setIsCanRefresh(boolean enabled) {
        setEnableRefresh(enabled);
    }

    public interface XListViewListener {
        void onRefresh();

        void onLoad();
    }

    /**
     * Starts a refresh after a 150 ms delay, and the refresh then reaches the listener's
     * onRefresh.
     */
    public void startRefresh() {
        autoRefresh(150);
    }

    public void stopRefresh(boolean isRequestSuccess, boolean hasMoreData) {
        finishRefresh(isRequestSuccess);
        // After either kind of finish, hasMoreData false puts the layout into its no-more-data
        // state and true clears that state. So a successful refresh turns loading back on after a
        // final page.
        setNoMoreData(!hasMoreData);
    }

    public void stopLoadMore(boolean isRequestSuccess, boolean hasMoreData) {
        finishLoadMore(isRequestSuccess);
        setNoMoreData(!hasMoreData);
    }

    /**
     * Message text that callers can show when a request fails.
     */
    public static final String REQUEST_ERROR = "网络异常，请重试！";
}
