/*
 * Feeds hand-built two-ear replies for command 287 through the shared HearingFreqDataManager and
 * checks when a complete FreqPacket comes out. Each ear part is built by part() and wrapped as a
 * reply to one request. The manager should return null until both sides for the same address have
 * arrived. The finished packet is then converted with ParamsConverter. A second test checks that
 * input that is too short, or that names an unknown side, produces nothing.
 */
package com.lanmenix.iot.headset.tl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket;
import com.lanmenix.iot.headset.tl.hearid.FreqPacket;
import com.lanmenix.iot.headset.tl.hearid.HearingFreqDataManager;
import com.lanmenix.iot.headset.tl.protocol.packet.Packet;
import com.lanmenix.iot.headset.tl.protocol.packet.PacketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Job 6: the ear-scan filter reply (287) comes in one part per ear and reaches the result screen's packet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EarScanFreqPacketTest {
    private static final String MAC = "E5:C4:11:00:2C:01";

    /**
     * Builds one ear part: an 11-byte header (a zero byte, the uid as an int, the side, two fixed
     * byte pairs and a trailing 2) followed by 4 bytes per float, so three values give 11 + 12 =
     * 23 bytes.
     */
    private static byte[] part(int uid, int side, float... values) {
        ByteBuffer buffer = ByteBuffer.allocate(11 + 4 * values.length);
        buffer.put((byte) 0).putInt(uid).put((byte) side);
        buffer.put(new byte[]{0x14, 0x00}).put(new byte[]{(byte) 0x80, (byte) 0xBB}).put((byte) 2);
        // Only the floats are little-endian, because the header was already written in
        // ByteBuffer's default big-endian order; moving this call up would change the byte order
        // of the uid.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        for (float value : values) {
            buffer.putFloat(value);
        }
        return buffer.array();
    }

    @Test
    public void bothEarsCompleteThePacketWithUidAndSamplingFrequency() {
        HearingFreqDataManager manager = HearingFreqDataManager.getInstance();
        PacketFactory factory = PacketFactory.getInstance();
        Packet request = factory.create(MAC, 287, new byte[]{1, 0, 9, 0, 0, 0x1B, 0x59});
        byte[] left = part(7001, 1, 1.0f, -0.5f, 0.25f);
        // The left part (side 1) alone yields null because the right side has not arrived.
        assertNull(manager.handleFreqPacketV2(MAC, factory.createReply(request, left), left));
        byte[] right = part(7001, 2, 2.0f, 0.5f);
        // The right part (side 2) for the same uid and address completes the pair, and each side
        // keeps its own list length, three and two.
        FreqPacket packet = manager.handleFreqPacketV2(MAC, factory.createReply(request, right), right);
        assertNotNull(packet);

        HearIdFreqPacket result = ParamsConverter.toHearIdFreqPacket(packet);
        assertEquals(7001, result.getMUid());
        assertEquals(48000, result.getMSamplingFrequency());
        assertEquals(2, result.getMFreqType());
        assertEquals(2, result.getMEnhanceType());
        assertEquals(Arrays.asList(1.0f, -0.5f, 0.25f), result.getMLeftFreqPacket());
        assertEquals(Arrays.asList(2.0f, 0.5f), result.getMRightFreqPacket());
    }

    @Test
    public void shortPartIsDroppedAndUnknownSideCompletesNothing() {
        HearingFreqDataManager manager = HearingFreqDataManager.getInstance();
        byte[] tooShort = {0, 0, 0, 1};
        // Four bytes is shorter than the 11-byte header part() writes. The manager is a shared
        // instance, so this test uses a different address from the first one.
        assertNull(manager.handleFreqPacketV2("E5:C4:11:00:2C:02", PacketFactory.getInstance().create("E5:C4:11:00:2C:02", 287, tooShort), tooShort));
        // Side 3 is neither the left 1 nor the right 2 used above, so the part should complete
        // nothing.
        byte[] noSide = part(7002, 3, 1.0f);
        assertNull(manager.handleFreqPacketV2("E5:C4:11:00:2C:02", PacketFactory.getInstance().create("E5:C4:11:00:2C:02", 287, noSide), noSide));
    }
}
