/*
 * Checks CommandFrame's outgoing layout, chunking and reply handling through EchoFrame. A frame is
 * the 0x33 prefix, four magic bytes, a flag byte, a little-endian length, the little-endian
 * command, two sequence bytes, the payload and a little-endian 16-bit sum, and every chunk sent or
 * received starts with 0x33. Replies are built from the sent header by replyTo, so the command and
 * sequence match. The expected onResponse codes mark a partial reply, a complete one, one after
 * completion and a bad sum.
 */
package com.talbeto.sdk.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommandFrameTest {

    /** A frame for command 0x0102 with payload 01..05 that returns its reply payload. */
    private static class EchoFrame extends CommandFrame<byte[]> {
        EchoFrame() {
            super((short) 0x0102);
        }

        @Override
        protected byte[] buildPayload() {
            return new byte[]{1, 2, 3, 4, 5};
        }

        @Override
        protected byte[] parseResult(byte[] body) {
            // Index 11 is where the payload starts when the body leaves out the 0x33 prefix, as
            // the expected AA BB results require.
            return Arrays.copyOfRange(body, 11, body.length);
        }
    }

    /**
     * Adds bytes from to to-1 as unsigned values and keeps the low 16 bits, the same sum a frame
     * carries over the span from its first magic byte to the end of its payload.
     */
    private static int sum(byte[] data, int from, int to) {
        int s = 0;
        for (int i = from; i < to; i++) {
            s += data[i] & 0xFF;
        }
        return s & 0xFFFF;
    }

    @Test
    public void frameIsMagicFlagsLengthCommandSequencePayloadAndChecksum() {
        EchoFrame frame = new EchoFrame();
        byte[] chunk = frame.nextChunk(20);
        // 19 is the 0x33 prefix plus 18 frame bytes, under the 20-byte limit, so one chunk carries
        // the whole frame.
        assertEquals(19, chunk.length);
        assertArrayEquals(new byte[]{0x33, (byte) 0xDA, (byte) 0xAD, (byte) 0xDA, (byte) 0xAD, 0x01, 16, 0,
                0x02, 0x01}, Arrays.copyOf(chunk, 10));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, Arrays.copyOfRange(chunk, 12, 17));
        int checksum = (chunk[17] & 0xFF) | (chunk[18] & 0xFF) << 8;
        // The length 16 counts exactly the bytes the sum covers: 4 magic + 1 flag + 2 length + 2
        // command + 2 sequence + 5 payload.
        assertEquals(sum(chunk, 1, 17), checksum);
        // Once the last chunk has been taken, checkResponse(null) is expected to give 2; with
        // chunks still pending it gives 4, as the chunking case shows.
        assertEquals(2, frame.checkResponse(null));
        // The key is the prefix byte followed by the command, both as hex.
        assertEquals("330102", frame.getKey());
    }

    /** The device's reply to the sent frame: same flags, command and sequence, payload AA BB. */
    private static byte[] replyTo(byte[] sent) {
        // 15 frame bytes after the prefix: 11 header bytes copied from the sent frame, 2 payload
        // bytes and 2 sum bytes.
        byte[] reply = new byte[1 + 15];
        System.arraycopy(sent, 0, reply, 0, 12);
        // The length is set to 13 = 4 + 1 + 2 + 2 + 2 + 2, the span the sum below covers.
        reply[6] = 13;
        reply[12] = (byte) 0xAA;
        reply[13] = (byte) 0xBB;
        int checksum = sum(reply, 1, 14);
        reply[14] = (byte) checksum;
        reply[15] = (byte) (checksum >> 8);
        return reply;
    }

    @Test
    public void replyInTwoChunksIsReassembledAndBadChecksumIsRefused() {
        EchoFrame frame = new EchoFrame();
        byte[] reply = replyTo(frame.nextChunk(20));
        // The first chunk stops right after the header, so the frame must hold it and expect more.
        assertEquals(1024, frame.onResponse(Arrays.copyOf(reply, 12)));
        byte[] tail = new byte[1 + 4];
        // The tail gets its own 0x33 prefix, then the two payload bytes and the two sum bytes.
        tail[0] = 0x33;
        System.arraycopy(reply, 12, tail, 1, 4);
        assertEquals(2056, frame.onResponse(tail));
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB}, frame.getResult());
        // once complete, further chunks are refused
        assertEquals(0, frame.onResponse(reply));

        EchoFrame other = new EchoFrame();
        byte[] corrupted = replyTo(other.nextChunk(20));
        // A payload byte is changed after the sum was computed, so the carried sum no longer
        // matches; the exact code is asserted and no result may be kept.
        corrupted[13] = 0x00;
        assertEquals(656015616, other.onResponse(corrupted));
        assertNull(other.getResult());
    }

    @Test
    public void strictFrameTakesTheReplyTailThatHasNoHeader() {
        // The anonymous frame keeps the default buildPayload, which does not matter here because
        // replyTo copies only the first 12 bytes of what was sent.
        CommandFrame<byte[]> frame = new CommandFrame.StrictCommandFrame<byte[]>((short) 0x0102) {
            @Override
            protected byte[] parseResult(byte[] body) {
                return Arrays.copyOfRange(body, 11, body.length);
            }
        };
        byte[] reply = replyTo(frame.nextChunk(20));
        assertEquals(1024, frame.onResponse(Arrays.copyOf(reply, 12)));
        assertEquals(2056, frame.onResponse(new byte[]{0x33, reply[12], reply[13], reply[14], reply[15]}));
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB}, frame.getResult());
    }

    @Test
    public void longFrameIsCutIntoChunksOfTheMtu() {
        EchoFrame frame = new EchoFrame();
        // With a limit of 10, each chunk is the prefix plus 9 frame bytes.
        byte[] first = frame.nextChunk(10);
        assertEquals(10, first.length);
        assertEquals(4, frame.checkResponse(null));
        byte[] second = frame.nextChunk(10);
        // 18 frame bytes go out as 9 then 9, each after the 0x33 prefix
        assertEquals(10, second.length);
        assertEquals(0x33, second[0]);
        assertEquals(2, frame.checkResponse(null));
    }
}
