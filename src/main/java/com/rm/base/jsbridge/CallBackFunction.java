package com.rm.base.jsbridge;

/**
 * webView 调用命令，需要返回数据的回调
 */
public interface CallBackFunction {

    /**
     * 处理数据并返回
     * @param data
     */
    void onCallBack(String data);
}
