/*
 * Sends one packet made of the two-byte prefix and an optional little-endian buffer. The first
 * matching incoming packet, seen through checkResponse, counts as its acknowledgement. onResponse
 * only logs and returns 0.
 */
package com.talbeto.sdk.protocol;

import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.util.ByteUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SendOnlyProtocol implements Packet2 {

    private final byte firstByte;
    private final byte secondByte;
    /**
     * Set by the first matching packet, so the acknowledgement is reported only once.
     */
    protected boolean sent = false;
    private final int headerSize;
    private ByteBuffer buffer;

    public SendOnlyProtocol(byte firstByte, byte secondByte) {
        this(firstByte, secondByte, 2);
    }

    public SendOnlyProtocol(byte firstByte, byte secondByte, int headerSize) {
        this.firstByte = firstByte;
        this.secondByte = secondByte;
        this.headerSize = headerSize;
    }

    @Override
    public String getKey() {
        return ByteUtils2.toHex(new byte[]{firstByte, secondByte});
    }

    @Override
    public boolean matches(byte[] data) {
        return data[0] == firstByte && data.length > 1 && data[1] == secondByte;
    }

    @Override
    public final byte[] nextChunk(int mtu) {
        if (buffer != null) {
            byte[] bytes = buffer.array();
            byte[] arrayToSend = new byte[2 + bytes.length];
            arrayToSend[0] = firstByte;
            arrayToSend[1] = secondByte;
            System.arraycopy(bytes, 0, arrayToSend, 2, bytes.length);
            return arrayToSend;
        }
        return new byte[]{firstByte, secondByte};
    }

    /**
     * The buffer is allocated on the first call only; later values of initSize are ignored.
     */
    public ByteBuffer ensureBuffer(int initSize) {
        if (buffer == null) {
            buffer = ByteBuffer.allocate(initSize);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        return buffer;
    }

    @Override
    public int getHeaderSize() {
        return headerSize;
    }

    @Override
    public final int checkResponse(byte[] value) {
        // The first matching packet returns 2056. Later matches and non-matching packets return 0.
        if (matches(value) && !sent) {
            sent = true;
            return 2056;
        }
        return 0;
    }

    @Override
    public Object getResult() {
        return emptyResult();
    }

    public Void emptyResult() {
        return null;
    }

    @Override
    public final int onResponse(byte[] value) {
        TGLogger.e("don't call this method, this protocol only send data.");
        return 0;
    }

    public ByteBuffer getDefaultBuffer() {
        return ensureBuffer(18);
    }
}
