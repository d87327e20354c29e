package com.lanmenix.iot.headset.tl.internal.message;

/**
 * 接收响应。收到了数据时调用。
 */
public interface DataReceiveListener {

    /**
     * On data received.
     *
     * @param processor the processor
     * @param source      the source
     */
    void onDataReceived(IDataProcesser processor, byte[] source);

}
