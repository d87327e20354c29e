/*
 * Web-page bridge handler that wires nothing: registerHandler adds no handler names and handler
 * ignores every call. Constructing it only sets up the base class with the web view and delegate.
 */
package com.calrovia.component.devicemanager.utils.js.handler;

import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;

/**
 * @description: 首页h5一些接口初始化
 */
@SuppressWarnings("unused")
public class HomeInitJSHandler extends BaseLSBridgeJs {

    public HomeInitJSHandler(LSWebView mLSWebView, BaseJsDelegate mIDelegate) {
        super(mLSWebView, mIDelegate);
    }

    @Override
    public void registerHandler(LSWebView webView) {

    }

    @Override
    public void handler(String data, String param, CallBackFunction function) {

    }

}
