/*
 * Runs one whole scale bind under Robolectric. A signed-in user is saved and LZDeviceService binds
 * a search result. The test then plays the scale's side: it adds GATT services to the shadow
 * connection and feeds frames on the data characteristic. After each step all live loopers are
 * drained, so the SDK's queued work finishes before the next frame arrives. At the end the bound
 * device and the service's bonded list are checked.
 */
package com.calrovia.ble.protocol.worker.pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.tools.DataUtils;
import com.calrovia.component.devicemanager.application.interfaces.callback.BindResultCallback;
import com.calrovia.component.devicemanager.application.service.LZDeviceService;
import com.calrovia.component.devicemanager.device.dto.device.LSEDeviceInfo;
import com.calrovia.component.devicemanager.infrastructure.entity.Device;
import com.calrovia.component.devicemanager.infrastructure.entity.User;
import com.calrovia.component.devicemanager.user.UserManager;
import com.lanmenix.iot.common.LibApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.UUID;

/**
 * Binding a found scale runs the pair worker's handshake with the scale (auth, registration, the user's
 * confirmation, bind result) and ends with the scale as the user's bound scale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScalePairingTest {
    private static final String MAC = "C1:02:03:04:05:07";

    /**
     * Builds the UUID from a short id through the SDK's base format and adds the client
     * configuration descriptor, which a client writes to turn on indications or notifications.
     */
    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String shortId, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                UUID.fromString(String.format(IDeviceServiceProfiles.BASE_UUID_FORMAT, shortId)), properties, BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(IDeviceServiceProfiles.CLIENT_CHARACTERISTIC_CONFIG_UUID,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    private static void idle() {
        // Three passes, since a task run on one looper may post to another looper that this pass
        // has already idled.
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (!looper.getThread().isAlive()) {
                    continue;
                }
                try {
                    shadowOf(looper).idle();
                } catch (IllegalStateException quitByAnEarlierTest) {
                    // a looper that an earlier test in this JVM quit: nothing of this test runs on it
                }
            }
        }
    }

    /** The scale sends a frame on its data characteristic. */
    private static void scaleSends(BluetoothGattCallback callback, BluetoothGatt gatt, BluetoothGattCharacteristic data, String hex) {
        // Delivers the frame as if the scale had indicated it, then idles so the worker's answer
        // goes out before the next frame.
        data.setValue(DataUtils.hexStringToBytes(hex));
        callback.onCharacteristicChanged(gatt, data);
        idle();
    }

    @Test
    public void foundScale_isPairedAndBecomesBoundScale() {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        UserManager.getInstance(app).saveUserInfo("u8", "token", new User("u8", "Cy", 1, 165f, 60f, null));

        LsDeviceInfo found = new LsDeviceInfo();
        found.setMacAddress(MAC);
        found.setDeviceName("Scale");
        LSEDeviceInfo searchResult = new LSEDeviceInfo();
        searchResult.setMacAddress(MAC);
        searchResult.setLsDeviceInfo(found);
        // A one-slot array lets the anonymous callback store the device, since captured locals
        // must be effectively final.
        Device[] bound = new Device[1];
        LZDeviceService.getInstance().bindDeviceBySearchResult(searchResult, new BindResultCallback() {
            @Override
            public void onSuccess(Device device) {
                bound[0] = device;
            }

            @Override
            public void onFailed(int code, String message) {
                // A failure report is raised as an AssertionError carrying the code and message,
                // which says more than the later null check on bound would.
                throw new AssertionError("pairing failed: " + code + " " + message);
            }
        });
        idle();

        // The bind's connect call left one GATT on the shadow device; the services are added only
        // now, so they are there when the SDK discovers services after the connected event below.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        BluetoothGattService info = new BluetoothGattService(IDeviceServiceProfiles.DEVICEINFO_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // 2a26 is the standard Firmware Revision String characteristic; its value is what the
        // bound device later reports as its OTA version.
        characteristic(info, "2a26", BluetoothGattCharacteristic.PROPERTY_READ, "1.0.0".getBytes());
        BluetoothGattService scale = new BluetoothGattService(IDeviceServiceProfiles.DEVICE_SERVICE_UUID_A6, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic data = characteristic(scale, "a621", BluetoothGattCharacteristic.PROPERTY_INDICATE, null);
        characteristic(scale, "a624", BluetoothGattCharacteristic.PROPERTY_WRITE, null);
        characteristic(scale, "a625", BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, null);
        characteristic(scale, "a641", BluetoothGattCharacteristic.PROPERTY_READ, new byte[]{0x03});
        shadowOf(gatt).addDiscoverableService(info);
        shadowOf(gatt).addDiscoverableService(scale);
        // Allowing notification on the data characteristic lets the SDK's subscribe step go
        // through on the shadow.
        shadowOf(gatt).allowCharacteristicNotification(data);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // Reporting the link as connected starts the SDK's work on it, and idle then runs that
        // work.
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_CONNECTED);
        idle();

        // The length byte counts the bytes after it: 0x08 for the two-byte command 0007 plus the
        // six-byte id, 0x01 for a lone ACK status byte, and 0x03 for a command and one result
        // byte.
        scaleSends(callback, gatt, data, "1008" + "0007" + "AABBCCDDEEFF"); // login request
        scaleSends(callback, gatt, data, "100101");                       // ACK of the auth answer
        scaleSends(callback, gatt, data, "100101");                       // ACK of the registration
        scaleSends(callback, gatt, data, "1003" + "0002" + "01");          // registered
        scaleSends(callback, gatt, data, "100101");                       // ACK of the bind notice
        scaleSends(callback, gatt, data, "1003" + "0010" + "01");          // bound

        assertNotNull(bound[0]);
        // The device id is the MAC in lower case without colons.
        assertEquals("c10203040507", bound[0].getId());
        assertEquals("1.0.0", bound[0].getOtaVersion());
        assertEquals("c10203040507", LZDeviceService.getInstance().getBondedDevices().get(0).getId());
        // The bind and the user live in shared singletons, so both are removed before the test
        // ends; this cleanup runs only when every assertion above has passed.
        LZDeviceService.getInstance().unBindDevice("c10203040507", "C10203040507", null);
        UserManager.getInstance(app).clearUserInfo();
    }
}
