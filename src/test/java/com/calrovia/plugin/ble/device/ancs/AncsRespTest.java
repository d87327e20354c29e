/*
 * Checks how AncsResp frames a status reply and how it splits notification text or image data into
 * packets for a given MTU. Every packet starts with a sequence number. The first packet also
 * carries the total length, in one byte for text and in two bytes for images.
 */
package com.calrovia.plugin.ble.device.ancs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AncsRespTest {

    @Test
    public void subscriptionReplyCarriesLengthPayloadAndChecksum() {
        // A response built from a code and a flag, with the command set afterwards, is a status
        // reply. In its bytes the second byte, 5, counts the three payload bytes plus the two
        // checksum bytes.
        AncsResp resp = new AncsResp(0x05, true);
        resp.setCmd(0xC0);
        // payload C0 05 01, checksum 0xC0 + 0x05 + 0x01 = 0x00C6
        assertArrayEquals(new byte[]{0x01, 0x05, (byte) 0xC0, 0x05, 0x01, 0x00, (byte) 0xC6},
                resp.toRespBytes());
    }

    @Test
    public void shortTextGoesAsOnePacketAndLongTextIsNumbered() {
        byte[] text = "hello".getBytes();
        List<byte[]> single = new AncsResp(text).formatTextMessagePacket(20);
        assertEquals(1, single.size());
        // Five bytes fit in one packet: sequence 1, length 5, then the text, with no padding.
        assertArrayEquals(new byte[]{0x01, 0x05, 'h', 'e', 'l', 'l', 'o'}, single.get(0));

        byte[] longText = new byte[25];
        for (int i = 0; i < longText.length; i++) {
            longText[i] = (byte) (i + 1);
        }
        List<byte[]> packets = new AncsResp(longText).formatTextMessagePacket(20);
        assertEquals(2, packets.size());
        assertEquals(0x01, packets.get(0)[0]);
        // With an MTU of 20 the first packet holds the sequence, the length and 18 text bytes, so
        // its last slot holds the value 18.
        assertEquals(25, packets.get(0)[1]);
        assertEquals(18, packets.get(0)[19]);
        // the second packet is numbered 2 and holds bytes 19..25, zero padded to the MTU
        assertEquals(20, packets.get(1).length);
        assertEquals(2, packets.get(1)[0]);
        // The second packet has sequence 2 and the seven remaining values 19 to 25 in slots 1 to
        // 7. Slots 8 to 19 are zero.
        assertEquals(19, packets.get(1)[1]);
        assertEquals(25, packets.get(1)[7]);
        assertEquals(0, packets.get(1)[8]);
    }

    @Test
    public void imageHeaderHasTwoByteLengthAndReplyWithoutDataFormatsNothing() {
        List<byte[]> packets = new AncsResp(new byte[]{9, 8, 7}).formatImageMessagePacket(20);
        // The image header is 01 followed by the length 3 written as two bytes, 00 03.
        assertArrayEquals(new byte[]{0x01, 0x00, 0x03, 9, 8, 7}, packets.get(0));
        // A reply built from a code and a flag holds no text, so formatting it returns null.
        assertNull(new AncsResp(1, false).formatTextMessagePacket(20));
    }
}
