/*
 * Contract for one command exchange: build outgoing chunks for an mtu, recognize and consume
 * incoming packets, and expose a lookup key and the parsed result.
 */
package com.talbeto.sdk.protocol;

import java.io.IOException;

public interface Packet2<T> {

    /**
     * 校验接收的数据是否合法
     */
    int checkResponse(byte[] data);

    /**
     * 结果索引，用于该命令的数据判断
     */
    String getKey();

    T getResult();

    int getHeaderSize();

    /**
     * 如果该次传输还未结束，就返回下一次要传输的数据
     */
    byte[] nextChunk(int mtu);

    boolean matches(byte[] value);

    int onResponse(byte[] value) throws IOException;

    default void release() {

    }
}
