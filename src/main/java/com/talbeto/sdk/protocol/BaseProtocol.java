/*
 * Base classes for commands whose packets start with a fixed two-byte prefix. BaseProtocol
 * supplies the key, prefix matching and a default two-byte chunk, and holds the finished flag that
 * the subclasses share. ChunkedSendProtocol spreads data over several mtu-sized chunks and counts
 * acknowledgements. AbstractResponseProtocol collects a multi-packet reply until a completing
 * packet arrives, and BufferedResponseProtocol sends an optional little-endian buffer and parses a
 * single reply. Each onResponse returns 0 for packets it does not take, 2056 when the exchange
 * ends, and 512 or 1024 for intermediate steps.
 */
package com.talbeto.sdk.protocol;

import com.talbeto.sdk.util.ByteUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BaseProtocol<T> implements Packet2<T> {
    /**
     * Set once the last expected response has been handled; after that, the onResponse of each
     * subclass here returns 0.
     */
    protected boolean finished = false;
    private final byte firstByte;
    private final byte secondByte;
    private final int headerSize;

    public BaseProtocol(byte firstByte, byte secondByte) {
        this(firstByte, secondByte, 2);
    }

    public BaseProtocol(byte firstByte, byte secondByte, int headerSize) {
        this.firstByte = firstByte;
        this.secondByte = secondByte;
        this.headerSize = headerSize;
    }

    @Override
    public String getKey() {
        // The key is the hex text of the two prefix bytes, so protocols with the same prefix share
        // a key.
        return ByteUtils2.toHex(new byte[]{firstByte, secondByte});
    }

    @Override
    public boolean matches(byte[] value) {
        // Only the first two bytes are compared; anything after the prefix is not inspected.
        return value[0] == getFirstByte() && value.length > 1 && value[1] == getSecondByte();
    }

    @Override
    public byte[] nextChunk(int mtu) {
        return buildChunk(mtu, getFirstByte(), getSecondByte());
    }

    /**
     * The default chunk is the bare prefix with no payload and ignores mtu; subclasses override it
     * to append data.
     */
    public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
        return new byte[]{firstByte, secondByte};
    }

    @Override
    public int getHeaderSize() {
        return headerSize;
    }

    public byte getFirstByte() {
        return firstByte;
    }

    public byte getSecondByte() {
        return secondByte;
    }

    public static class ChunkedSendProtocol extends BaseProtocol {
        private int totalChunks = 0;
        private int chunkIndex = 0;
        private int ackedChunks = 0;
        private byte[] data;

        public ChunkedSendProtocol(byte firstByte, byte secondByte) {
            super(firstByte, secondByte);
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        @Override
        public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
            if (data != null) {
                // 4 header bytes: command, total chunk count, 1-based chunk number
                int payloadSize = mtu - 4;
                // Ceiling division, for example mtu 20 gives payloadSize 16, and 40 bytes of data
                // give (40+15)/16 = 3 chunks. Both counts are stored as single bytes.
                totalChunks = (data.length + payloadSize - 1) / payloadSize;
                byte[] chunk = new byte[mtu];
                chunk[0] = firstByte;
                chunk[1] = secondByte;
                chunk[2] = (byte) totalChunks;
                chunk[3] = (byte) (chunkIndex + 1);
                int base = payloadSize * chunkIndex;
                // On the third chunk of that example base is 32 and 32+16 exceeds 40, so only 8
                // bytes are copied. The rest of the mtu-sized chunk stays zero.
                int chunkLength = base + payloadSize > data.length ? data.length - base : payloadSize;
                System.arraycopy(data, base, chunk, 4, chunkLength);
                chunkIndex += 1;
                return chunk;
            }
            return super.buildChunk(mtu, firstByte, secondByte);
        }

        @Override
        public final int checkResponse(byte[] data) {
            if (!matches(data)) {
                return 0;
            }
            return 2;
        }

        @Override
        public Object getResult() {
            return emptyResult();
        }

        @Override
        public final int onResponse(byte[] value) {
            if (!matches(value) || finished) {
                return 0;
            }
            // Each matching acknowledgement counts one chunk, and one beyond the number of chunks
            // already built is ignored. With 3 chunks, the first two acks return 512, the third
            // sets finished and returns 2056, and later ones return 0.
            int acked = ackedChunks + 1;
            if (acked > chunkIndex) {
                return 0;
            }
            ackedChunks = acked;
            if (totalChunks == ackedChunks) {
                finished = true;
                return 2056;
            }
            return 512;
        }

        public Void emptyResult() {
            return null;
        }
    }

    public static abstract class AbstractResponseProtocol<T> extends BaseProtocol<T> {
        public AbstractResponseProtocol(byte firstByte, byte secondByte, int headerSize) {
            super(firstByte, secondByte, headerSize);
        }

        protected abstract void onPartialResponse(byte[] value);

        public abstract boolean isResponseComplete(byte[] value);

        @Override
        public boolean matches(byte[] value) {
            // This also accepts whatever isResponseComplete recognizes, so a completing packet
            // without the two-byte prefix still reaches onResponse.
            return super.matches(value) || isResponseComplete(value);
        }

        public void onFinished() {

        }

        @Override
        public final int onResponse(byte[] value) {
            if (!matches(value) || finished) {
                return 0;
            }
            // The completing packet is not passed to onPartialResponse. onFinished runs once,
            // before 2056 is returned.
            boolean complete = isResponseComplete(value);
            if (complete) {
                finished = true;
                onFinished();
                return 2056;
            }
            onPartialResponse(value);
            return 1024;
        }

        @Override
        public final int checkResponse(byte[] data) {
            return (matches(data)) ? 2 : 0;
        }
    }

    public static class BufferedResponseProtocol<T> extends BaseProtocol<T> {
        private ByteBuffer buffer;
        private T result;

        public BufferedResponseProtocol(byte firstByte, byte secondByte) {
            super(firstByte, secondByte);
        }

        public BufferedResponseProtocol(byte firstByte, byte secondByte, int headerSize) {
            super(firstByte, secondByte, headerSize);
        }

        @Override
        public final int checkResponse(byte[] data) {
            return (matches(data)) ? 2 : 0;
        }

        @Override
        public T getResult() {
            return result;
        }

        /**
         * Sends the prefix followed by the buffer's whole backing array, however much was written,
         * and ignores mtu. With getDefaultBuffer that is 2+18 = 20 bytes.
         */
        @Override
        public byte[] buildChunk(int mtu, byte firstByte, byte secondByte) {
            if (buffer != null) {
                byte[] bytes = buffer.array();
                byte[] sendBuffer = new byte[2 + bytes.length];
                sendBuffer[0] = firstByte;
                sendBuffer[1] = secondByte;
                System.arraycopy(bytes, 0, sendBuffer, 2, bytes.length);
                return sendBuffer;
            }
            return super.buildChunk(mtu, firstByte, secondByte);
        }

        @Override
        public final int onResponse(byte[] value) {
            // Only the first matching packet is parsed into result; the default parseResult yields
            // null.
            if (matches(value) && !finished) {
                result = parseResult(value);
                finished = true;
                return 2056;
            }
            return 0;
        }

        protected T parseResult(byte[] value) {
            return null;
        }

        /**
         * The buffer is allocated on the first call only; later calls return the same buffer even
         * if initSize differs.
         */
        public ByteBuffer ensureBuffer(int initSize) {
            if (buffer == null) {
                buffer = ByteBuffer.allocate(initSize);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
            }
            return buffer;
        }

        public ByteBuffer getDefaultBuffer() {
            return ensureBuffer(18);
        }
    }
}
