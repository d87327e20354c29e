package com.calrovia.weidong.lswebview.webview.jsbridge;

/**
 * Reply to one bridge call. The data goes to the other side as JSON (a String as it is).
 */
public interface CallBackFunction {
    void onCallBack(Object data);
}
