package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.provider.Settings;

import com.google.protobuf.ByteString;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBProperty;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;
import com.ralvalia.watch.protocol.pb.entity.PBTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/**
 * Syncing the time (job 3) through WatchDevice.syncTime over the RC4 characteristic: the phone's
 * 24-hour setting first, then the time and the zone's offset; a refused hour format stops there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceSyncTimeTest {
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private final FakeWatchGatt.Result<Void> result = new FakeWatchGatt.Result<>();
    private WatchDevice device;
    private FakeWatchGatt watch;

    @Before
    public void setUp() {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        device.setToken(Base64Coder.encode(TOKEN));
        watch = FakeWatchGatt.watch(device);
        watch.useRc4(TOKEN);
        watch.connect();
        // as after the login handshake (job 2): RC4 requests need it
        device.setLogin(true);
        device.syncTime(false, result);
    }

    private PBRbp.RbpMsg hourFormatRequest() throws Exception {
        PBRbp.RbpMsg hour = watch.readRequest();
        assertEquals(PBRbp.CMD.PROP_SET, hour.getCmd());
        PBProperty.PropSetParam param = PBProperty.PropSetParam.parseFrom(hour.getReq().getVal());
        assertEquals(PBProperty.PROP_ID.DEVCIE_HOUR_SHOW_TYPE, param.getPropId());
        assertEquals(PBProperty.DevHourShowMessage.DevHourShowType.Hour24,
                PBProperty.DevHourShowMessage.parseFrom(param.getPropVal()).getType());
        return hour;
    }

    @Test
    public void syncTimeWritesHourFormatThenTimeWithTheZoneOffset() throws Exception {
        watch.answer(hourFormatRequest(), ByteString.EMPTY);
        PBRbp.RbpMsg time = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_SET_TIME_PARAM, time.getCmd());
        PBTime.TimeParam param = PBTime.TimeParam.parseFrom(time.getReq().getVal());
        assertEquals(9 * 3600, param.getDeviation());
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - param.getUtcTime()) < 60);
        watch.answer(time, ByteString.EMPTY);
        FakeWatchGatt.waitFor(result::done);
        assertTrue(result.success);
    }

    @Test
    public void aRefusedHourFormatFailsAndSendsNoTime() throws Exception {
        watch.answer(hourFormatRequest(), ByteString.EMPTY, -1);
        FakeWatchGatt.waitFor(result::done);
        assertNotNull(result.error.get());
        // no session packet of a time request follows the acks
        assertTrue(watch.written() == null || watch.written().length != 8);
    }
}
