/*
 * Checks that `ATBuriedPointData` reads every eight-byte item after the frame's header. The test
 * frame is a seven-byte header followed by two items; the second item's UTC, menu code and event
 * code are checked.
 */
package com.calrovia.plugin.ble.data.tracker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuriedPointDataTest {

    @Test
    public void everyEightByteItemIsRead() {
        // header: cmd, remain count, offset, size; then two items of utc, menu code, event code
        byte[] frame = {0x10, 0, 0, 0, 0, 0, 2,
                0x65, (byte) 0xF3, (byte) 0xF8, (byte) 0xF8, 0, 1, 0, 2,
                0x65, (byte) 0xF3, (byte) 0xF9, 0x34, 0, 3, 0, 4};
        // After the seven header bytes the frame has 16 bytes left, which make two items of eight.
        ATBuriedPointData data = new ATBuriedPointData(frame);
        assertEquals(2, data.getItems().size());
        assertEquals(1710487860L, data.getItems().get(1).getUtc());
        assertEquals(3, data.getItems().get(1).getMenuCode());
        // Menu and event codes are two bytes each; the second item's 0, 3 and 0, 4 give 3 and 4.
        assertEquals(4, data.getItems().get(1).getEventCode());
    }
}
