/*
 * Checks TL packet framing and OPPOv1Wrapper framing together. A Packet is turned into bytes with
 * a little-endian header, split by the wrapper into frames no longer than the MTU, parsed frame by
 * frame and joined back. The wrapper's pack() reassembles a frame cut across chunks, and
 * TLVDataProcesser is shown to drop a partial message on stop(). Further tests check the response
 * bit on replies and that short or wrongly led input parses to null.
 */
package com.lanmenix.iot.headset.tl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.datatype.BTResponse;
import com.lanmenix.iot.headset.tl.internal.message.transceiver.TLVDataProcesser;
import com.lanmenix.iot.headset.tl.internal.message.wrapper.OPPOv1Wrapper;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TlFramingTest {

    @Test
    public void packetHeaderIsLittleEndianAndSurvivesMultiFrameWrapping() {
        byte[] payload = new byte[40];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        Packet packet = PacketFactory.getInstance().create("framing-test", 0x0105, payload);
        // The header is 5 bytes: the command id low byte first in bytes 0 and 1, then the payload
        // length as a little-endian pair in bytes 3 and 4; byte 2 is not checked.
        byte[] bytes = packet.toBytes();
        assertEquals(0x05, bytes[0]);
        assertEquals(0x01, bytes[1]);
        assertEquals(40, bytes[3]);
        assertEquals(0, bytes[4]);

        OPPOv1Wrapper wrapper = new OPPOv1Wrapper();
        // 5 + 40 = 45 bytes of packet cannot fit in 20-byte frames, so the split must yield
        // several.
        wrapper.setMtu(20);
        List<byte[]> frames = wrapper.split(bytes);
        assertTrue(frames.size() > 1);

        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        BTResponse last = null;
        for (byte[] frame : frames) {
            assertEquals((byte) 0xAA, frame[0]);
            assertTrue(frame.length <= 20);
            // Each frame's parse gives only that frame's share of the data, and only the last
            // result is checked for completion.
            last = wrapper.parse(frame);
            joined.write(last.getData(), 0, last.getData().length);
        }
        assertTrue(last.isComplete());

        Packet parsed = PacketFactory.getInstance().parse(joined.toByteArray());
        assertEquals(0x0105, parsed.getCommandId());
        assertEquals(packet.getKey(), parsed.getKey());
        assertArrayEquals(payload, parsed.getData());
    }

    @Test
    public void frameSplitOverTwoChunksIsJoinedAndTheNextFrameIsKept() {
        OPPOv1Wrapper wrapper = new OPPOv1Wrapper();
        byte[] payload = new byte[30];
        Arrays.fill(payload, (byte) 7);
        // Without setMtu, the 30-byte payload comes back as a single frame of at least 20 bytes,
        // which the test then cuts in two.
        byte[] frame = wrapper.split(payload).get(0);
        byte[] next = wrapper.split(new byte[]{1, 2, 3, 4, 5, 6}).get(0);

        // The first 20 bytes are buffered and give no frame yet.
        assertTrue(wrapper.pack(Arrays.copyOf(frame, 20)).isEmpty());
        List<byte[]> joined = wrapper.pack(Arrays.copyOfRange(frame, 20, frame.length));
        assertEquals(1, joined.size());
        assertArrayEquals(frame, joined.get(0));
        // Once a frame completes, nothing is left buffered, so the next frame comes back alone and
        // unchanged.
        List<byte[]> after = wrapper.pack(next);
        assertEquals(1, after.size());
        assertArrayEquals(next, after.get(0));
    }

    @Test
    public void messageCutOffByStopLeavesNothingInTheNextOne() {
        OPPOv1Wrapper wrapper = new OPPOv1Wrapper();
        wrapper.setMtu(20);
        List<byte[]> received = new ArrayList<>();
        TLVDataProcesser processer = new TLVDataProcesser(new DeviceInfo(), null, wrapper);
        processer.setDataReceiveListener((source, message) -> received.add(message));
        byte[] cut = new byte[40];
        Arrays.fill(cut, (byte) 1);
        byte[] whole = new byte[40];
        Arrays.fill(whole, (byte) 2);

        // Only the first frame of the 40-byte message is fed in, so it is still incomplete when
        // stop() runs.
        processer.handleMtuData(wrapper.split(cut).get(0));
        processer.stop();
        for (byte[] frame : wrapper.split(whole)) {
            processer.handleMtuData(frame);
        }
        processer.release();
        // Exactly one message, filled with 2s, shows that the partial one filled with 1s was
        // dropped rather than joined to it.
        assertEquals(1, received.size());
        assertArrayEquals(whole, received.get(0));
    }

    @Test
    public void replyCarriesResponseBitAndSameKey() {
        Packet request = PacketFactory.getInstance().create("framing-test", 0x0404, new byte[]{1});
        Packet reply = PacketFactory.getInstance().parse(
                PacketFactory.getInstance().createReply(request, new byte[]{0}).toBytes());
        assertTrue(reply.isResponse());
        // The reply's raw id is the request's 0x0404 with the 0x8000 bit set.
        assertEquals(0x8404, reply.getRawCommandId());
        assertEquals(request.getKey(), reply.getKey());
    }

    @Test
    public void shortInputIsRejected() {
        // Four bytes is fewer than the 5-byte header.
        assertNull(PacketFactory.getInstance().parse(new byte[]{1, 2, 3, 4}));
        // 0xAA followed by only one byte is too short to be a frame.
        assertNull(new OPPOv1Wrapper().parse(new byte[]{(byte) 0xAA, 1}));
        // A lead byte of 0x55, instead of the 0xAA that split writes, is rejected.
        assertNull(new OPPOv1Wrapper().parse(new byte[]{0x55, 3, 0, 0, 9}));
    }
}
