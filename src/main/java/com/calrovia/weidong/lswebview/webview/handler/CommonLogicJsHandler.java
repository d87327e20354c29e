/*
 * Bridges the page's screen life. Two page calls, pull-to-refresh settings and silent-refresh
 * data, are parsed and handed to an ICommonLogicDelegate. Three app-to-page events (show,
 * hide-or-close, and the result of a screen the page opened) are sent without callbacks.
 * registerHandler binds only the two setter names.
 */
package com.calrovia.weidong.lswebview.webview.handler;

import com.alibaba.fastjson.JSON;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.ICommonLogicDelegate;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsRefreshDataForSilentAuto;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsResult;
import com.calrovia.weidong.lswebview.webview.handler.entity.JsWebViewPullToRefreshData;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;

/**
 * Screen life of the page: it is told when it shows, hides or closes, and what a page that it
 * opened handed back; it sets pull-to-refresh and silent refresh data of its screen.
 */
public class CommonLogicJsHandler extends BaseLSBridgeJs<ICommonLogicDelegate> {
    public static final String ON_CLOSE_BEFORE_BACK = "onCloseBeforeBack";
    public static final String ON_SHOW = "onShow";
    public static final String ON_HIDE_OR_CLOSE = "onHideOrClose";
    public static final String ON_VIEW_RESULT = "onViewResult";
    public static final String SET_WEB_VIEW_PULL_TO_REFRESH = "setWebViewPullToRefresh";
    public static final String SET_REFRESH_DATA_FOR_SILENT_AUTO = "setRefreshDataForSilentAuto";

    public CommonLogicJsHandler(LSWebView webView, ICommonLogicDelegate delegate) {
        super(webView, delegate);
    }

    @Override
    public void registerHandler(LSWebView webView) {
        webView.registerHandler(SET_WEB_VIEW_PULL_TO_REFRESH, this);
        webView.registerHandler(SET_REFRESH_DATA_FOR_SILENT_AUTO, this);
    }

    @Override
    public void handler(String name, String data, CallBackFunction function) {
        // Without a delegate the call is dropped, and the page gets no reply at all.
        ICommonLogicDelegate delegate = getDelegate();
        if (delegate == null) {
            return;
        }
        try {
            if (SET_WEB_VIEW_PULL_TO_REFRESH.equals(name)) {
                // When isInvalidObj reports the parsed object invalid, the handler stops without a
                // success reply.
                JsWebViewPullToRefreshData refresh = JSON.parseObject(data, JsWebViewPullToRefreshData.class);
                if (isInvalidObj(refresh, function)) {
                    return;
                }
                delegate.handleSetWebViewPullToRefresh(refresh);
            } else if (SET_REFRESH_DATA_FOR_SILENT_AUTO.equals(name)) {
                // Silent refresh data is kept as the raw string and not parsed, so this branch
                // cannot fail on malformed JSON.
                JsRefreshDataForSilentAuto silent = new JsRefreshDataForSilentAuto();
                silent.setData(data);
                delegate.handleSetRefreshDataForSilentAuto(silent);
            } else {
                // A name with no branch returns with no reply.
                return;
            }
        } catch (RuntimeException e) {
            // Any runtime failure, including one thrown by the delegate, is answered as a parse
            // error with the raw data.
            callBackParseError(function, data);
            return;
        }
        callBackSucceed(function);
    }

    public void onShow() {
        // Sends empty data with no callback, so nothing waits for the page's answer.
        mLSWebView.callHandler(ON_SHOW, "", null);
    }

    public void onHideOrClose() {
        mLSWebView.callHandler(ON_HIDE_OR_CLOSE, "", null);
    }

    public void onViewResult(JsResult result) {
        // A null result still tells the page, with empty data.
        mLSWebView.callHandler(ON_VIEW_RESULT, result == null ? "" : result.getData(), null);
    }
}
