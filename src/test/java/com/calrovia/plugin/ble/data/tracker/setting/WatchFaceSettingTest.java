/*
 * Checks how watch-face dial info is sent and read back. `ATFileTransmitSetting` encodes an
 * `ATDialInfo` as a command byte followed by its fields, each string prefixed by its length.
 * Parsing those same bytes gives the same index, id, name and style. A dial info with nothing set
 * encodes to null.
 */
package com.calrovia.plugin.ble.data.tracker.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calrovia.plugin.ble.data.tracker.ATDialInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WatchFaceSettingTest {

    @Test
    public void dialInfoIsSentLengthPrefixedAndReadBack() {
        ATDialInfo info = new ATDialInfo();
        info.setIndex(3);
        info.setId("12");
        info.setType(1);
        info.setName("Sky");
        info.setBackgroundName("12");
        info.setStyleId(1);
        byte[] bytes = new ATFileTransmitSetting(info).encodeCmdBytes();
        // The layout is: command 0x42, index 3, id "12" with length 2, type 1, name "Sky" with
        // length 3, background "12" with length 2, style 1.
        assertArrayEquals(new byte[]{0x42, 3, 2, '1', '2', 1, 3, 'S', 'k', 'y', 2, '1', '2', 1}, bytes);

        // The parsing constructor takes the whole encoded array, including the leading command
        // byte.
        ATDialInfo parsed = new ATDialInfo(bytes);
        assertEquals(3, parsed.getIndex());
        assertEquals("12", parsed.getId());
        assertEquals("Sky", parsed.getName());
        assertEquals(1, parsed.getStyleId());
        // A default `ATDialInfo` produces no command at all: null rather than an empty array.
        assertNull(new ATFileTransmitSetting(new ATDialInfo()).encodeCmdBytes());
    }
}
