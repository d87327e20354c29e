/*
 * Builds framed commands and exchanges them in chunks, each starting with the byte 51. On its
 * first call nextChunk lays out the whole frame: magic, flags, length, command, sequence, payload
 * and checksum. It then hands the frame out one mtu-sized piece per call. processResponse
 * reassembles reply chunks in receiveBuffer, checks the trailing checksum and passes the frame to
 * parseResult. StrictCommandFrame narrows matching to replies carrying this frame's own header and
 * their continuation chunks.
 */
package com.talbeto.sdk.protocol;

import com.talbeto.sdk.util.BcdUtils;
import com.talbeto.sdk.util.ByteUtils2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CommandFrame<T> implements Packet2<T> {
    private short command;
    private byte flags;
    /**
     * Shared by all frames; incrementAndGet gives concurrent frames distinct values.
     */
    private static final AtomicInteger sequenceCounter = new AtomicInteger(1);
    /**
     * 0 marks a frame that has not been built yet; nextChunk never assigns 0, so the frame is
     * built only once.
     */
    private short sequence = 0;
    private int offset = 0;
    private ByteBuffer sendBuffer = null;
    private ByteBuffer receiveBuffer = null;
    private boolean sendComplete = false;
    private boolean receiveComplete = false;
    private T result;
    private int payloadLength;

    public CommandFrame(short command) {
        this(command, 1);
    }

    public CommandFrame(short command, int flags) {
        this.command = command;
        this.flags = (byte) flags;
    }

    public static int nextSequence() {
        return sequenceCounter.incrementAndGet();
    }

    /**
     * A reply chunk has byte 0 = 51, bytes 1-4 magic, 5 flags, 6-7 length, 8-9 command and 10-11
     * sequence, all little-endian; only the length is returned.
     */
    private int readPayloadLength(byte[] value) {
        ByteBuffer buffer = ByteBuffer.wrap(value);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(5);
        buffer.get();
        int length = buffer.getShort() & 0xFFFF;
        buffer.getShort();
        buffer.getShort();
        return length;
    }

    protected boolean acceptsAfterDone() {
        return false;
    }

    protected byte[] buildPayload() {
        return new byte[0];
    }

    @Override
    public final int checkResponse(byte[] value) {
        return sendComplete ? 2 : 4;
    }

    @Override
    public String getKey() {
        return ByteUtils2.toHex(new byte[]{51, (byte) ((65280 & command) >> 8), (byte) (command & 255)});
    }

    @Override
    public int getHeaderSize() {
        return 1;
    }

    @Override
    public T getResult() {
        return result;
    }

    /**
     * True when this chunk, minus its 51 prefix, fills the buffer exactly. Example with length 21:
     * 19 stored bytes plus a 5-byte chunk give 19+5-1 = 23 = 21+2.
     */
    protected boolean isComplete(byte[] value) {
        return ((receiveBuffer.position() + value.length) - 1) == payloadLength + 2;
    }

    protected boolean matchesHeader(byte[] value) {
        ByteBuffer buffer = ByteBuffer.wrap(value);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(5);
        byte receivedFlags = buffer.get();
        buffer.getShort();
        short receivedCommand = buffer.getShort();
        short receivedSequence = buffer.getShort();
        return (flags == receivedFlags) && (command == receivedCommand) && (sequence == receivedSequence);
    }

    protected boolean matchesFrame(byte[] value) {
        return value.length > 1 && (value[1] == -38)
                && (value[2] == -83)
                && (value[3] == -38)
                && (value[4] == -83)
                && matchesHeader(value);
    }

    @Override
    public boolean matches(byte[] value) {
        // Any chunk starting with 51 matches, including other frames' replies; header checks
        // happen only in matchesFrame.
        return value[0] == 51;
    }

    @Override
    public byte[] nextChunk(int mtu) {
        int position;
        if (sequence == 0) {
            // Example: the counter starts at 1, so the first frame gets 2 % 65534 + 1 = 3. The
            // range 1..65534 keeps 0 free as the not-built marker.
            this.sequence = (short) ((nextSequence() % 65534) + 1);
            byte[] data = buildPayload();
            position = data == null ? 0 : data.length;
            // The 13 fixed bytes are 4 magic, 1 flags, 2 length, 2 command, 2 sequence and 2
            // checksum.
            this.sendBuffer = ByteBuffer.allocate(position + 13);
            sendBuffer.order(ByteOrder.LITTLE_ENDIAN);
            // frame magic, checked on the receiving side by matchesFrame
            sendBuffer.putInt(-1378177574);
            sendBuffer.put(this.flags);
            // The length field counts the 11 header bytes plus the payload, but not the checksum.
            sendBuffer.putShort((short) (position + 11));
            sendBuffer.putShort(this.command);
            sendBuffer.putShort(this.sequence);
            if (position > 0) {
                sendBuffer.put(data);
            }
            ByteBuffer tmp = sendBuffer;
            this.sendBuffer.putShort(
                    BcdUtils.checksum(tmp.array(), tmp.position())
            );
            position = 1;
        } else {
            position = 0;
        }
        ByteBuffer chunkBuffer = ByteBuffer.allocate(mtu);
        chunkBuffer.order(ByteOrder.LITTLE_ENDIAN);
        chunkBuffer.put((byte) 51);
        if (position != 0) {
            // Example: a 10-byte payload gives a 23-byte frame. With mtu 20 the first chunk is 51
            // plus 19 bytes and offset becomes 19. The next call sends 51 plus the last 4 bytes
            // and sets sendComplete.
            if (sendBuffer.array().length + 1 <= mtu) {
                chunkBuffer.put(sendBuffer.array());
                sendComplete = true;
            } else {
                chunkBuffer.put(sendBuffer.array(), offset, mtu - 1);
                offset += mtu - 1;
            }
        } else if (sendBuffer.array().length - offset + 1 > mtu) {
            chunkBuffer.put(sendBuffer.array(), offset, mtu - 1);
            offset += mtu - 1;
        } else {
            int remainingLength = sendBuffer.array().length - offset;
            chunkBuffer.put(sendBuffer.array(), offset, remainingLength);
            offset += remainingLength;
            sendComplete = true;
        }
        // Trimmed to the bytes written, so the final chunk is not padded to mtu.
        byte[] out = new byte[chunkBuffer.position()];
        System.arraycopy(chunkBuffer.array(), 0, out, 0, chunkBuffer.position());
        return out;
    }

    protected int processResponse(byte[] value) {
        // A header chunk restarts reassembly and discards any partial reply. Chunks seen before
        // any header return 1024 and are not stored.
        if (matchesFrame(value)) {
            this.payloadLength = readPayloadLength(value);
            this.receiveBuffer = ByteBuffer.allocate(payloadLength + 2);
            receiveBuffer.order(ByteOrder.LITTLE_ENDIAN);
        }
        if (this.receiveBuffer != null) {
            if (isComplete(value)) {
                receiveBuffer.put(value, 1, value.length - 1);
                //校验和
                receiveBuffer.position(receiveBuffer.position() - 2);
                // The last two bytes hold the received checksum, which is compared with one
                // computed over the preceding payloadLength bytes. On a mismatch result stays
                // unset, but the reply still counts as complete.
                int calcSum = receiveBuffer.getShort() & 0xffff;
                int cmpSum = BcdUtils.checksum(receiveBuffer.array(), receiveBuffer.position() - 2) & 0xffff;
                if (calcSum != cmpSum) {
                    receiveComplete = true;
                    return 656015616;
                }
                // The body starts at the magic, so parseResult sees the header fields as well as
                // the payload.
                byte[] body = new byte[payloadLength];
                System.arraycopy(receiveBuffer.array(), 0, body, 0, payloadLength);
                result = parseResult(body);
                receiveComplete = true;
                return 2056;
            } else {
                receiveBuffer.put(value, 1, value.length - 1);
                return 1024;
            }
        }
        return 1024;
    }

    @Override
    public final int onResponse(byte[] value) {
        if (matches(value)) {
            // Once a reply is complete, further chunks return 0 unless acceptsAfterDone allows
            // them.
            if (receiveComplete && !acceptsAfterDone()) {
                return 0;
            }
            return processResponse(value);
        }
        return 0;
    }

    protected abstract T parseResult(byte[] body);

    public static abstract class StrictCommandFrame<T> extends CommandFrame<T> {
        public StrictCommandFrame(short command) {
            super(command);
        }

        @Override
        public boolean matches(byte[] value) {
            // A chunk with the frame header starts a reply; further chunks starting with 51 continue
            // a reply whose buffer is not yet full.
            return (matchesFrame(value) && matchesHeader(value))
                    || (value[0] == 51 && super.receiveBuffer != null && super.receiveBuffer.hasRemaining());
        }

        /**
         * A new matching header after completion therefore starts a fresh reassembly.
         */
        @Override
        protected boolean acceptsAfterDone() {
            return true;
        }
    }
}
