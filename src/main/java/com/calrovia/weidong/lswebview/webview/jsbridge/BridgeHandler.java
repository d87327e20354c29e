package com.calrovia.weidong.lswebview.webview.jsbridge;

/**
 * A native handler that the page calls by name through LSWebView. One handler may be registered
 * under several names: it gets the name that was called, the page's data and the reply function.
 */
public interface BridgeHandler {
    void handler(String name, String data, CallBackFunction function);

    void destroy();
}
