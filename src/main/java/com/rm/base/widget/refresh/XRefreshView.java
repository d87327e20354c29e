/*
 * Configures a SmartRefreshLayout for pull-to-refresh only. Each constructor installs a
 * RefreshHeaderView and turns load-more off. Callers register an XRefreshViewListener, which is
 * reached through an internal OnRefreshListener, and then drive the cycle with startRefresh and
 * stopRefresh.
 */
package com.rm.base.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XRefreshView extends SmartRefreshLayout {
    public XRefreshView(Context context) {
        super(context);
        initView(context);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private XRefreshViewListener mListener;

    private void initView(Context context) {
        initRefresh(context);
    }

    /**
     * 初始化刷新组件
     *
     * @param context
     */
    private void initRefresh(Context context) {
        setRefreshHeader(new RefreshHeaderView(context));
        setEnableLoadMore(false);
        // Keeps the content in place instead of moving it with the footer.
        setEnableFooterTranslationContent(false);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener){
        mListener = listener;
        // The callback reads mListener when it runs, so a later call just swaps the listener, and
        // passing null leaves refreshes running with no callback.
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(mListener != null){
                    mListener.onRefresh();
                }
            }
        });
    }

    public interface XRefreshViewListener {
        void onRefresh();
    }

    public void startRefresh(){
        // Starts a refresh from code after a 150 ms delay, which ends in the listener's onRefresh.
        autoRefresh(150);
    }

    public void stopRefresh(){
        // Ends the current refresh and reports it as successful.
        finishRefresh(true);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        return super.setEnableRefresh(enabled);
    }
}
