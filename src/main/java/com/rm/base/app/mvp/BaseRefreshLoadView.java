/*
 * Contract for an MVP view that shows a paged list: showData for a first page, appendData for
 * later pages, plus load-more, error and loading states.
 */
package com.rm.base.app.mvp;

import java.util.List;

/**
 * <h2>描述：最基本的mvp view刷新加载方式</h2>
 */
public interface BaseRefreshLoadView<T> extends BaseView {

    // 显示数据
    void showData(List<T> tList);

    // 错误信息显示
    void showError(boolean refresh, String msg);

    // 加载更多控制
    void setLoadState(boolean enableLoadMore, boolean autoLoadMore);

    // 追加数据
    void appendData(List<T> tList);

    void showLoading();

    void hideLoading();

}
