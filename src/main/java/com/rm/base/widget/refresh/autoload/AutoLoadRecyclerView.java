/*
 * Extends RecyclerView so that scrolling near the end asks an OnLoadMoreListener for the next
 * page. It works with a HeaderAndFooterWrapper adapter: setAdapter appends an AutoLoadFooter to
 * it, and the scroll listener measures positions against the wrapper's count. Scrolling or tapping
 * retry starts a load through doLoad. The caller ends it with stop, which sets the footer state
 * and whether more pages exist.
 */
package com.rm.base.widget.refresh.autoload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rm.base.util.LogUtils;
import com.rm.base.widget.refresh.recyclerview.adapter.wrapper.HeaderAndFooterWrapper;

/**
 * 可自动加载的RecyclerView
 */
public class AutoLoadRecyclerView extends RecyclerView {
    private static final String TAG = AutoLoadRecyclerView.class.getSimpleName();
    /**
     * True from doLoad until stop. While it is set, scroll callbacks return early, so only one
     * page is requested at a time.
     */
    private boolean mIsLoading;
    /**
     * Starts false, so scrolling triggers no load until stop has been called with hasMore true.
     */
    private boolean mHasLoadMore;
    private OnLoadMoreListener mListener;
    private AutoLoadFooter mFooterView;

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLoadRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSelf();
    }

    private void initSelf(){
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(!mHasLoadMore || mIsLoading){
                    return;
                }

                LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager == null){
                    return;
                }
                Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof HeaderAndFooterWrapper) {
                    HeaderAndFooterWrapper headerAndFooterWrapper = (HeaderAndFooterWrapper) adapter;

                    int itemCount = headerAndFooterWrapper.getItemCount();
                    LogUtils.log(TAG, "itemCount:" + itemCount);
                    if(itemCount <= 0){
                        return;
                    }

                    //最后一个可见的ItemPosition
                    int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    LogUtils.log(TAG, "lastVisibleItemPosition:" + lastVisibleItemPosition);
                    // Skips position 0, and also RecyclerView.NO_POSITION (-1), which comes back
                    // when no child is laid out.
                    if(lastVisibleItemPosition <= 0){
                        return;
                    }

                    // Loads once the last visible row is within the final three positions of the
                    // wrapper, and those positions include the header and footer rows. With 20
                    // items, positions 17, 18 and 19 trigger a load.
                    if(lastVisibleItemPosition >= (itemCount - 3)){
                        doLoad();
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if(adapter instanceof HeaderAndFooterWrapper){
            HeaderAndFooterWrapper headerAndFooterWrapper = (HeaderAndFooterWrapper) adapter;
            // The footer is added only when this adapter is not attached yet, so setting the same
            // adapter again never adds a second footer.
            if(getAdapter() != adapter){
                headerAndFooterWrapper.addFootView(getFooterView());
            }
        }
        super.setAdapter(adapter);
    }

    private View getFooterView(){
        // Builds a new footer on each call and replaces the stored reference, so the later footer
        // methods act on the most recently added one.
        mFooterView = new AutoLoadFooter(getContext());
        // Retry calls doLoad directly and skips the mHasLoadMore and mIsLoading checks used by
        // scrolling.
        mFooterView.setOnRetryClickListener(view -> {
            doLoad();
        });
        return mFooterView;
    }

    /**
     * Nothing happens while no listener is set. Otherwise the flag and the spinner are set before
     * onLoad runs, so a listener that calls stop synchronously still ends in its reported state.
     */
    private void doLoad(){
        if(mListener != null){
            mIsLoading = true;
            mFooterView.changeState(AutoLoadState.Loading);
            mListener.onLoad();
        }
    }

    public void setFooterTextColor(String textColor){
        if(mFooterView != null){
            mFooterView.setTextColor(textColor);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener){
        mListener = listener;
    }

    /**
     * Needs the footer to exist, so a HeaderAndFooterWrapper must have been set first. A failure
     * shows the retry label and a success shows the no-more label.
     */
    public void stop(boolean isSuccess, boolean hasMore){
        mFooterView.changeState(isSuccess ? AutoLoadState.None : AutoLoadState.Error);
        mIsLoading = false;
        mHasLoadMore = hasMore;
    }
}
