package com.ralvalia.watch.adapter.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.ralvalia.ble.common.device.IResultCallback;
import com.ralvalia.ble.common.stack.Base64Coder;
import com.ralvalia.ble.connector.BleEngine;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.transfer.FakeWatchGatt;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;
import com.ralvalia.watch.protocol.pb.entity.PBDataUpload;
import com.ralvalia.watch.protocol.pb.entity.PBRbp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Uploading health data from the watch (job 4) through WatchDevice.fetchDeviceData: the phone
 * starts the upload, the watch pushes its data sets as its own requests, then tells the phone it
 * is done and the listener gets the raw and parsed sets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchDeviceDataUploadTest {
    private static final byte[] TOKEN = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private volatile int total = -1;
    private volatile List<byte[]> raw;
    private volatile List<DeviceDataSet> parsed;

    @Test
    public void dataSetsPushedByTheWatchReachTheListener() throws Exception {
        BleEngine.init(RuntimeEnvironment.getApplication(), false, null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WatchDevice device = new WatchDevice();
        device.setMac("11:22:33:44:55:66");
        device.setToken(Base64Coder.encode(TOKEN));
        FakeWatchGatt watch = FakeWatchGatt.watch(device);
        watch.connect();
        device.setLogin(true);
        watch.useRc4(TOKEN);
        device.fetchDeviceData(true, new OnDeviceDataFetchListener() {
            @Override
            public void onStart(int count) {
                total = count;
            }

            @Override
            public void onProgress(float progress, int total, int current) {
            }

            @Override
            public void onSuccess(List<byte[]> rawData, List<DeviceDataSet> deviceDataSets, IResultCallback callback) {
                parsed = deviceDataSets;
                raw = rawData;
            }

            @Override
            public void onFailure(BleError error) {
            }
        });

        PBRbp.RbpMsg start = watch.readRequest();
        assertEquals(PBRbp.CMD.DEV_UPLOAD_DATA_START, start.getCmd());
        watch.answer(start, PBDataUpload.UploadDataStartParam.newBuilder().setDatasetNum(1).build().toByteString());
        FakeWatchGatt.waitFor(() -> total == 1);

        PBDataUpload.DataSet set = PBDataUpload.DataSet.newBuilder().setDid("watch-1").build();
        watch.request(PBRbp.CMD.APP_UPLOAD_DATA_LOCAL, set.toByteString());
        // the phone holds its answers while the sync runs: the watch goes on without them
        watch.request(PBRbp.CMD.APP_UPLOAD_DATA_REMOTE, com.google.protobuf.ByteString.EMPTY);

        FakeWatchGatt.waitFor(() -> raw != null);
        assertEquals(1, raw.size());
        assertArrayEquals(set.toByteArray(), raw.get(0));
        assertEquals(1, parsed.size());
    }
}
