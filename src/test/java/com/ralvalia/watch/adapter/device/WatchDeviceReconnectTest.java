/*
 * Checks that a logged-in watch whose link drops is both reported and reconnected. A status
 * listener, kept registered by returning true from isRetryEnabled, collects every status in a
 * thread-safe list. The test then waits for the adapter to open a second GATT link and accepts
 * that link.
 */
package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothGatt;

import com.lanmenix.iot.bracelet.ralvalia.RalvaliaWatchDMImpl;
import com.lanmenix.iot.common.callback.IStatusCallback;
import com.lanmenix.iot.common.devices.ConnectStatus;
import com.lanmenix.iot.common.devices.Device;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reconnecting (job 2) from the watch's device manager route: the link of a logged-in watch drops,
 * the status listeners hear DISCONNECTED and the DeviceManager logs in again over a new GATT link,
 * starting with the watch's status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceReconnectTest {
    private static final String MAC = "3A:7C:00:00:00:03";
    private final List<ConnectStatus> statuses = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() {
        FakeWatchGatt.forget(MAC);
    }

    @Test
    public void aDroppedLinkIsReportedAndLoggedInAgain() throws Exception {
        RalvaliaWatchDMImpl adapter = FakeWatchGatt.adapter();
        FakeWatchGatt watch = FakeWatchGatt.loggedIn(MAC, new byte[12]);
        adapter.listenStatus(FakeWatchGatt.routed(MAC), new IStatusCallback() {
            @Override
            public void onStatusChanged(Device device, ConnectStatus status) {
                statuses.add(status);
            }

            @Override
            public boolean isRetryEnabled() {
                return true;
            }
        });
        // The first gatt is kept so the later wait can tell a new link from the old one.
        BluetoothGatt first = watch.currentGatt();
        watch.dropLink();
        FakeWatchGatt.waitFor(() -> statuses.contains(ConnectStatus.DISCONNECTED));

        // Only a non-null gatt other than the first passes, so neither a cleared link nor the old
        // one can satisfy the wait.
        FakeWatchGatt.waitFor(() -> watch.currentGatt() != null && watch.currentGatt() != first);
        watch.acceptConnection();
        // Before any login on the new link, the status request is read in open mode.
        watch.useOpen();
        assertEquals(PBRbp.CMD.DEV_GET_DEV_STATUS, watch.readRequest().getCmd());
    }
}
