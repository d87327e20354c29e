package com.calrovia.weidong.lswebview.webview.delegate;

import com.calrovia.weidong.lswebview.webview.handler.entity.JsRefreshDataForSilentAuto;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsWebViewPullToRefreshData;

/**
 * 通用逻辑 delegate(与js 声明周期）
 */

public interface ICommonLogicDelegate extends BaseJsDelegate {


    /**
     * 设置内容页静默更新
     *
     * @param data
     */
    void handleSetRefreshDataForSilentAuto(JsRefreshDataForSilentAuto data);


    /**
     * 设置内容页的下拉刷新
     *
     * @param data
     */
    void handleSetWebViewPullToRefresh(JsWebViewPullToRefreshData data);


}
