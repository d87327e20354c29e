/*
 * Contract for an MVP view that shows one refreshable result, with error, loading and
 * refresh-finished callbacks.
 */
package com.rm.base.app.mvp;

public interface BaseRefreshView<T> extends BaseView {

    // 显示数据
    void showData(T tList);

    // 错误信息显示
    void showError(String msg);

    void showLoading();

    void hideLoading();

    void finishRefresh();

}
