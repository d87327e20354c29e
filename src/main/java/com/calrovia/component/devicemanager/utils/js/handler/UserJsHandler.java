/*
 * Lets a web page signal that user information changed. On the userInfoChangeEvent message, the
 * handler asks LZDeviceService to resync user info from the server, passing null for the callback
 * argument and ignoring the message's param.
 */
package com.calrovia.component.devicemanager.utils.js.handler;

import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.weidong.lswebview.webview.LSWebView;
import com.calrovia.weidong.lswebview.webview.base.BaseLSBridgeJs;
import com.calrovia.weidong.lswebview.webview.delegate.BaseJsDelegate;
import com.calrovia.weidong.lswebview.webview.jsbridge.CallBackFunction;

/**
 * 同步用户信息
 */
public class UserJsHandler extends BaseLSBridgeJs {

    public static final String USER_INFO_CHANGED = "userInfoChangeEvent";

    public UserJsHandler(LSWebView mLSWebView, BaseJsDelegate mIDelegate) {
        super(mLSWebView, mIDelegate);
    }

    @Override
    public void handler(String data, String param, CallBackFunction function) {
        // Exact, case-sensitive match on the message name, unlike the case-insensitive check in
        // DeviceJSHandler.
        if (data.equals(USER_INFO_CHANGED)) {
            handleUserInfoChangeEvent(param);
        }
    }

    @Override
    public void registerHandler(LSWebView webView) {
        webView.registerHandler(USER_INFO_CHANGED, this);
    }

    /**
     * 用户信息变更时，从服务同步一次用户信息
     *
     * @param param
     */
    private void handleUserInfoChangeEvent(String param) {
        LZDeviceService.getInstance().syncUserInfoFromService(null);
    }
}
