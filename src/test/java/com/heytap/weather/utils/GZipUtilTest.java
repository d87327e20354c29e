/*
 * Round-trips repeated JSON text through GZipUtil.compress and decompress, and checks what
 * decompress gives for an empty array.
 */
package com.heytap.weather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GZipUtilTest {

    @Test
    public void compressedTextComesBackWhole() throws Exception {
        String text = "{\"city\":\"Shenzhen\",\"aqi\":42}".repeat(100);
        byte[] packed = GZipUtil.compress(text.getBytes(StandardCharsets.UTF_8));
        // These two bytes are the gzip magic number that opens every gzip stream.
        assertEquals((byte) 0x1f, packed[0]);
        assertEquals((byte) 0x8b, packed[1]);
        assertEquals(text, GZipUtil.decompress(packed, "UTF-8"));
    }

    @Test
    public void emptyInputDecompressesToNull() throws Exception {
        // An empty array gives null, not an empty string or an exception.
        assertNull(GZipUtil.decompress(new byte[0], "UTF-8"));
    }
}
