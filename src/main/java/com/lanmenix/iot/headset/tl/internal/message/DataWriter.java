package com.lanmenix.iot.headset.tl.internal.message;

import com.lanmenix.iot.headset.tl.internal.connect.common.Callback;

/**
 * The result of the write is reported through the callback.
 */
public interface DataWriter {

    /**
     * 写入数据。
     *
     * @param processor  指定的数据处理组件。
     * @param data         要发送的数据。
     * @param cb           写入的回调。
     */
    int write(IDataProcesser processor, byte[] data, Callback<Void> cb);

}
