/*
 * Receive-only protocol whose nextChunk always throws. A packet whose first two bytes match is
 * parsed into result and returns 2056; other packets return 0.
 */
package com.talbeto.sdk.protocol;

public class ResponseOnlyProtocol<T> extends BaseProtocol<T> {

    private T result;

    public ResponseOnlyProtocol(byte firstByte, byte secondByte) {
        super(firstByte, secondByte);
    }

    @Override
    public final int checkResponse(byte[] value) {
        return 0;
    }

    @Override
    public byte[] nextChunk(int mtu) {
        throw new IllegalStateException("do not call the method");
    }

    /**
     * 解析数据结果
     */
    protected T parseResult(byte[] value) {
        throw null;
    }

    @Override
    public T getResult() {
        return result;
    }

    @Override
    public final int onResponse(byte[] value) {
        // There is no finished flag, so every later matching packet is parsed again and replaces
        // result.
        if (matches(value)) {
            result = parseResult(value);
            return 2056;
        }
        return 0;
    }
}
