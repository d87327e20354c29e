/*
 * Checks IotCodec in both directions: encodeFunction on a fluctuate function, and decodeFunction
 * on a feature-set record laid out by hand with little-endian lengths.
 */
package com.talbeto.sdk.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbeto.sdk.bean.TGIotFeatureSetFunction;
import com.talbeto.sdk.bean.TGIotFluctuateFunction;
import com.talbeto.sdk.bean.TGIotFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IotCodecTest {

    @Test
    public void fluctuateFunctionIsEncodedAfterTheFixedNameArea() {
        TGIotFluctuateFunction speed = new TGIotFluctuateFunction();
        speed.setName("Fan");
        speed.setNameEnum("FAN_SPEED");
        speed.setMaxValue(300);
        speed.setMinValue(0);
        speed.setStepValue(10);
        speed.setCurrentValue(120);

        // The asserts trace this layout: enum length 9 and name length 3 in bytes 0 and 1, then a
        // 255-byte area holding the enum, a zero separator and the name. The four little-endian
        // shorts therefore start at 2 + 255 = 257 and end at 265.
        byte[] bytes = IotCodec.encodeFunction(speed);
        assertEquals(257 + 8, bytes.length);
        assertEquals(9, bytes[0]);
        assertEquals(3, bytes[1]);
        assertEquals("FAN_SPEED", new String(bytes, 2, 9, StandardCharsets.UTF_8));
        // The separator sits at 2 + 9 = 11, so the name starts at 12.
        assertEquals(0, bytes[11]);
        assertEquals("Fan", new String(bytes, 12, 3, StandardCharsets.UTF_8));
        ByteBuffer values = ByteBuffer.wrap(bytes, 257, 8).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(300, values.getShort());
        assertEquals(0, values.getShort());
        assertEquals(10, values.getShort());
        assertEquals(120, values.getShort());
    }

    @Test
    public void featureSetFromTheWatchMatchesValuesToLabelsInOrder() {
        ByteBuffer wire = ByteBuffer.allocate(300).order(ByteOrder.LITTLE_ENDIAN);
        // name "Mode" (4), name enum "MODE" (4): name, separator, enum in the 255-byte area
        wire.put((byte) 4).put((byte) 4);
        byte[] area = new byte[255];
        System.arraycopy("Mode".getBytes(StandardCharsets.UTF_8), 0, area, 0, 4);
        // The enum follows the name and its separator at 4 + 1 = 5, the opposite order from what
        // encodeFunction writes above.
        System.arraycopy("MODE".getBytes(StandardCharsets.UTF_8), 0, area, 5, 4);
        wire.put(area);
        byte[] labels = "Low\0High\0".getBytes(StandardCharsets.UTF_8);
        // The escape \000 is octal zero, so this is "1", NUL, "2", NUL, "3", NUL: 6 bytes, while
        // the labels take 9.
        byte[] values = "1\0002\0003\0".getBytes(StandardCharsets.UTF_8);
        // The 1 after the name area comes back as getCurrentIndex, and each string list is
        // preceded by its byte length as a little-endian short.
        wire.put((byte) 1).put((byte) 2).putShort((short) labels.length).put(labels)
                .putShort((short) values.length).put(values);
        // flip sets the limit to the bytes written and rewinds, so decoding starts at the first
        // length byte.
        wire.flip();

        TGIotFunction decoded = IotCodec.decodeFunction(5, wire);
        assertTrue(decoded instanceof TGIotFeatureSetFunction);
        TGIotFeatureSetFunction mode = (TGIotFeatureSetFunction) decoded;
        assertEquals("Mode", mode.getName());
        assertEquals("MODE", mode.getNameEnum());
        assertEquals(1, mode.getCurrentIndex());
        assertEquals(2, mode.getFeatures().size());
        assertEquals("High", mode.getFeatures().get(1).getName());
        // the third value has no label and is dropped
        assertEquals("2", mode.getFeatures().get(1).getValue());
        // an unknown type reads nothing
        assertNull(IotCodec.decodeFunction(9, wire));
    }
}
