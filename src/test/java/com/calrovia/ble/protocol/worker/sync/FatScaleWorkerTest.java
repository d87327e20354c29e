/*
 * Checks the scale engine end to end on Robolectric's Bluetooth shadows. Each test binds a scale
 * to a signed-in user through the singleton `LZDeviceService` and starts data receiving, which
 * leaves a GATT on the shadow device. The test then plays the scale's side by calling the captured
 * GATT callback directly. It idles every looper so the engine's queued work runs before each
 * assert. The tests share singletons (user, device service, weight manager), so each one ends by
 * destroying the service and clearing the user.
 */
package com.calrovia.ble.protocol.worker.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.parser.A6ProtocolParser;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.data.weight.WeightDataManager;
import com.calrovia.component.devicemanager.data.weight.observer.IWeightDataUpdateObserver;
import com.calrovia.component.devicemanager.infrastructure.bean.BindRespondData;
import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.calrovia.component.devicemanager.infrastructure.entity.User;
import com.calrovia.component.devicemanager.user.UserManager;
import com.calrovia.component.devicemanager.device.dto.receive.WeightData;
import com.lanmenix.iot.common.LibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A weighing of a bound scale travels the scale engine that the device service starts: GATT link, service
 * discovery, notification, A6 frame, ACK, weight record; a corrupt packet gets a failure ACK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FatScaleWorkerTest {
    /**
     * The same address as the bind record's MAC "C10203040506", written with colons; the engine
     * opens its GATT on this device.
     */
    private static final String MAC = "C1:02:03:04:05:06";

    /**
     * Builds one characteristic of the A6 service with a client-characteristic-config descriptor.
     * The engine can then turn on indication or notification by writing that descriptor. The
     * characteristic is added to the service and returned, so the caller can keep the data
     * characteristic and feed values through it.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(IDeviceServiceProfiles.CLIENT_CHARACTERISTIC_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    /** Runs what the worker's thread has queued. */
    private static void idle() {
        // Idles every looper rather than only the main one, because the worker runs on its own
        // thread and its queued steps would otherwise stay pending.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void weighingFromScale_isAckedAndBecomesWeightRecord() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // Bluetooth is switched on in the shadow adapter before any of the engine's setup runs.
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);

        // The user is saved before the bind record, so the record and later weighings belong to
        // "u7".
        UserManager.getInstance(app).saveUserInfo("u7", "token", new User("u7", "Al", 0, 175f, 70f, null));
        BindRespondData bind = new BindRespondData();
        bind.setDevice(new Device("c10203040506", "C10203040506", "Scale", "A6", "1.0.0", null));
        LZDeviceService deviceService = LZDeviceService.getInstance();
        deviceService.saveBindRespondData(bind);
        List<WeightData> records = new ArrayList<>();
        // Only `onWeightDataUpdate` collects records; `records` is the count checked after each
        // weighing. The success and fail callbacks are left empty.
        WeightDataManager.getInstance().addWeightDataUpdateObserver(new IWeightDataUpdateObserver() {
            @Override
            public void onWeightDataUpdate(List<WeightData> weightDataList) {
                records.addAll(weightDataList);
            }

            @Override
            public void onWeightDataUpdateSuccess(List<WeightData> weightDataList) {
            }

            @Override
            public void onWeightDataUpdateFail(List<WeightData> weightDataList) {
            }
        });
        // as the scale home does once the user is signed in to the scale service
        deviceService.restartDataReceive();

        BluetoothDevice remote = adapter.getRemoteDevice(MAC);
        // Taking the first GATT assumes `restartDataReceive` made exactly one connection to this
        // scale.
        BluetoothGatt gatt = shadowOf(remote).getBluetoothGatts().get(0);
        // The discoverable A6 service carries the indicate data characteristic, the write
        // characteristic and the write-without-response ACK characteristic. Service discovery then
        // finds all three.
        BluetoothGattService service = new BluetoothGattService(IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = characteristic(service, IDeviceServiceProfiles.DEVICE_A6_NOTIFY_DATA_UUID, BluetoothGattCharacteristic.PROPERTY_INDICATE);
        characteristic(service, IDeviceServiceProfiles.DEVICE_A6_WRITE_DATA_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE);
        characteristic(service, IDeviceServiceProfiles.DEVICE_A6_WRITE_ACK_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        shadowOf(gatt).addDiscoverableService(service);
        // Without this the shadow would refuse to enable updates on the data characteristic.
        shadowOf(gatt).allowCharacteristicNotification(data);

        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Reports a successful connection straight to the engine's callback; the following idle
        // runs the discovery and enabling steps that this queues.
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        idle();

        // 73.00 kg, as one A6 frame on the data characteristic
        data.setValue(DataUtils.hexStringToBytes("100D48020000000000841C840100C8"));
        callback.onCharacteristicChanged(gatt, data);
        idle();
        // A second pass runs work that was queued while the first pass ran, so the record and the
        // ACK both exist before the asserts.
        idle();

        assertEquals(1, records.size());
        assertEquals(73.0, records.get(0).getWeight(), 0.001);
        // The last bytes written to the GATT are the success ACK; a refused packet gives the
        // failure ACK {0, 1, 2}.
        assertArrayEquals(new byte[]{0, 1, 1}, shadowOf(gatt).getLatestWrittenBytes());

        // a two-frame weighing whose CRC does not match is refused (failure ACK) and recorded nowhere
        byte[] payload = DataUtils.hexStringToBytes("4802" + "0001" + "000000CD" + "3A98" + "02" + "5F5E1000" + "00E6" + "00C8");
        // A parser with no listener is used here only to build the frames for the payload.
        byte[] frames = new A6ProtocolParser(MAC, null).generateResponsePackage("1.0.0", payload);
        // Flipping the low bit of the last byte breaks the checksum; the frames stay the same
        // length.
        frames[frames.length - 1] ^= 0x01;
        // The frames go out as a 20-byte piece and then the rest, so the engine has to join two
        // notifications into one packet.
        data.setValue(Arrays.copyOfRange(frames, 0, 20));
        callback.onCharacteristicChanged(gatt, data);
        data.setValue(Arrays.copyOfRange(frames, 20, frames.length));
        callback.onCharacteristicChanged(gatt, data);
        idle();
        assertArrayEquals(new byte[]{0, 1, 2}, shadowOf(gatt).getLatestWrittenBytes());
        // The count stays at one: the refused packet added no record.
        assertEquals(1, records.size());
        // Tears down the shared singletons so the next test starts with no running service, no
        // bound scale and no user.
        deviceService.destroy();
        deviceService.unBindDevice("c10203040506", "C10203040506", null);
        UserManager.getInstance(app).clearUserInfo();
    }

    @Test
    public void unbindingAScale_closesItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        UserManager.getInstance(app).saveUserInfo("u8", "token", new User("u8", "Bo", 0, 175f, 70f, null));
        BindRespondData bind = new BindRespondData();
        bind.setDevice(new Device("c10203040506", "C10203040506", "Scale", "A6", "1.0.0", null));
        LZDeviceService deviceService = LZDeviceService.getInstance();
        deviceService.saveBindRespondData(bind);
        deviceService.restartDataReceive();
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // Only the connection is reported; no service is offered, because this test checks the
        // link's end and not a weighing.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        idle();
        try {
            // Unbinding uses the bind record's id and colon-free MAC, the same pair that
            // `saveBindRespondData` stored.
            deviceService.unBindDevice("c10203040506", "C10203040506", null);
            idle();
            // the unbound scale's link ends, so no more of its weighings are recorded
            assertTrue(shadowOf(gatt).isClosed());
        } finally {
            // The `finally` block clears the service and user even when the close assert fails, so
            // the singletons don't leak into other tests.
            deviceService.destroy();
            UserManager.getInstance(app).clearUserInfo();
        }
    }
}
