package com.rm.base.jsbridge;

/**
 * JS 调用java
 * 客户端处理
 */
public interface BridgeHandler {

    /**
     * JS 调用java
     *
     * @param data             js 传递的数据
     * @param callBackFunction JS方接收返回数据
     */
    void handler(String data, CallBackFunction callBackFunction);
}
