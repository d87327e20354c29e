/*
 * Tests SimpleSpp's frame parsing on its own, without a connection. Each test gets a fresh
 * SimpleSpp whose callback is a dynamic proxy that logs every method name in order and keeps the
 * DeviceInfo passed to onDeviceInfo. Frames are built by the private buildCommandFrame, so they
 * carry the library's own header and checksum. They are then passed to onDataReceived. One test
 * decodes a battery entry; the other tampers with a frame's checksum and its header and expects
 * error callbacks with no device info.
 */
package com.lanmenix.iot.headset.wm.spplibrary.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.headset.wm.spplibrary.bean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SppBatteryParseTest {

    /**
     * The names in call order, so a test can check both which callbacks fired and that no others
     * did.
     */
    private final List<String> calls = new ArrayList<>();
    private DeviceInfo received;

    private SimpleSpp newSpp() {
        SimpleSpp spp = new SimpleSpp();
        // Every interface method lands here and returns null; only onDeviceInfo's first argument
        // is kept, for the assertions.
        InvocationHandler handler = (proxy, method, args) -> {
            calls.add(method.getName());
            if (method.getName().equals("onDeviceInfo")) {
                received = (DeviceInfo) args[0];
            }
            return null;
        };
        spp.setCallBack((SimpleSpp.ISimpleSppCallBack) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SimpleSpp.ISimpleSppCallBack.class}, handler));
        return spp;
    }

    private static byte[] frame(SimpleSpp spp, int type, byte[] payload) throws Exception {
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        return (byte[]) build.invoke(spp, (byte) type, payload);
    }

    @Test
    public void batteryEntryGivesLevelsWithoutTheChargingBit() throws Exception {
        SimpleSpp spp = newSpp();
        // status 0, one entry of 4 bytes: key 0x03, left 80 charging, right 55, box absent (0xFF).
        spp.onDataReceived(frame(spp, 0x03, new byte[]{0, 4, 0x03, (byte) (0x80 | 80), 55, (byte) 0xFF}));
        assertNotNull(received);
        assertEquals(80, received.getLeftBattery());
        // Levels are shown rounded up to the next ten.
        assertEquals(60, received.getRightBattery());
        // The text shows the left charging flag true (from that high bit) and the right flag
        // false.
        assertTrue(received.toString().contains("左耳充电状态:true"));
        assertTrue(received.toString().contains("右耳充电状态:false"));
    }

    @Test
    public void corruptedOrForeignFramesAreReported() throws Exception {
        SimpleSpp spp = newSpp();
        byte[] bad = frame(spp, 0x03, new byte[]{0, 4, 0x03, 80, 55, 60});
        // Flipping one bit of the trailing byte leaves the payload intact but breaks the checksum,
        // which is expected to raise onCrcError.
        bad[bad.length - 1] ^= 0x01;
        spp.onDataReceived(bad);
        byte[] foreign = frame(spp, 0x03, new byte[]{0, 2, 0x03, 80});
        // Zeroing the first header byte makes the frame unrecognised, which is expected to raise
        // onProtocolError rather than a checksum error.
        foreign[0] = 0x00;
        spp.onDataReceived(foreign);
        // Exactly two calls, in frame order, so neither tampered frame produced device info or any
        // other callback.
        assertEquals(2, calls.size());
        assertEquals("onCrcError", calls.get(0));
        assertEquals("onProtocolError", calls.get(1));
        assertFalse(calls.contains("onDeviceInfo"));
    }
}
