package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.bracelet.ralvalia.model.PrefsDevice;
import com.lanmenix.iot.common.callback.IUnbindCallback;
import com.lanmenix.iot.common.devices.Device;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Unbinding (job 2) from the watch's device manager route: disconnectDevice2 stops any OTA, the
 * DeviceManager forgets the watch and acks the server step, DEV_UNBIND goes to the watch; once it
 * is written the token is dropped, from the device and from the store, and the caller is told.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceUnbindTest {
    private static final String MAC = "3A:7C:00:00:00:04";
    private volatile boolean unbound;

    @After
    public void tearDown() {
        FakeWatchGatt.forget(MAC);
    }

    @Test
    public void theWatchIsToldAndTheTokenDropped() throws Exception {
        RalvaliaWatchDMImpl adapter = FakeWatchGatt.adapter();
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(MAC, new byte[12]);
        WatchDevice device = DeviceManager.getInstance().getDevice(MAC);
        adapter.disconnectDevice2(FakeWatchGatt.routed(MAC), new IUnbindCallback() {
            @Override
            public void onUnbindSuccess(Device device) {
                unbound = true;
            }
        });
        watch.useOpen();
        assertEquals(PBRbp.CMD.DEV_UNBIND, watch.readRequest().getCmd());
        FakeWatchGatt.waitFor(() -> unbound);
        assertTrue(TextUtils.isEmpty(device.getToken()));
        assertEquals("", PrefsDevice.getString(MAC));
        assertTrue(DeviceManager.getInstance().isUnbind(MAC));
    }
}
