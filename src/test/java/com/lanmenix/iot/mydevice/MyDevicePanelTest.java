package com.lanmenix.iot.mydevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.heytap.deviceinfo.MyDevicesInterface;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.mydevice.receiver.MyDeviceBtReceiver;
import com.oplus.mydevices.sdk.DeviceInfoManager;
import com.oplus.mydevices.sdk.DeviceSdk;
import com.oplus.mydevices.sdk.device.ConnectState;
import com.oplus.mydevices.sdk.device.Connection;
import com.oplus.mydevices.sdk.device.DeviceInfo;
import com.oplus.mydevices.sdk.device.DeviceType;
import com.oplus.mydevices.sdk.internal.DeviceServiceConnection;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A device card shown in the OS panel through the app's provider, and removed when unpaired. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyDevicePanelTest {
    // the provider and authority that the manifest declares
    private static final String AUTHORITY = "com.lanmenix.mydevices.cards";
    private static final String MAC = "C1:02:03:04:05:06";

    /** The OS panel's service, which this host lacks: the codes of the SDK's calls to it. */
    private final List<Integer> panelCalls = new CopyOnWriteArrayList<>();

    /**
     * The SDK reports cards to the OS service from its own thread, binding through the context it was
     * given; with this test's application gone, such a late bind would reach whatever test runs next.
     * The panel link that the reports bound is unbound first, so that no later call reaches this test's panel.
     */
    @After
    public void forgetTheApplication() throws Exception {
        java.lang.reflect.Field connection = DeviceSdk.Binder.class.getDeclaredField("connection");
        connection.setAccessible(true);
        ((DeviceServiceConnection) connection.get(DeviceSdk.INSTANCE.getBinder())).unbindDeviceService();
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field appContext = DeviceSdk.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
    }

    @Test
    public void cardIsShownThenRemovedWhenUnpaired() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        DeviceSdk.INSTANCE.init(app);
        Intent panelService = new Intent("com.heytap.mydevices.ProviderMonitor").setPackage("com.heytap.mydevices");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(panelService,
                new ComponentName("com.heytap.mydevices", "ProviderMonitor"), new MyDevicesInterface.Stub() {
                    @Override
                    public Bundle call(int code, Bundle params) {
                        panelCalls.add(code);
                        return null;
                    }
                });
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(true);

        DeviceInfoManager.INSTANCE.addDevice(new DeviceInfo.Builder().setDeviceId("id-7").setMacAddress(MAC)
                .setName("Buds").setDeviceType(DeviceType.HEADSET)
                .setConnection(new Connection(ConnectState.CONNECTED, 1000L, 0L)).build());
        assertNotNull(DeviceInfoManager.INSTANCE.getDeviceByMac(MAC));
        // the panel is bound (its first call, 0, hands it the app's callback) and told of the new card
        assertTrue(panelCalls.toString(), DataProcessTestSupport.waitFor(
                () -> panelCalls.containsAll(Arrays.asList(0, 196613)), 5_000));

        // the panel reads the card, decrypted, through the provider
        try (Cursor cursor = app.getContentResolver().query(
                Uri.parse("content://" + AUTHORITY + "/device_info_table_new"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(MAC, cursor.getString(cursor.getColumnIndex("device_mac")));
            assertTrue(cursor.getString(cursor.getColumnIndex("device_data")).contains("Buds"));
        }

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        Intent unpaired = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
        MyDeviceBtReceiver.Companion.getInstance().onReceive(app, unpaired);
        assertNull(DeviceInfoManager.INSTANCE.getDeviceByMac(MAC));
        assertTrue(panelCalls.toString(), DataProcessTestSupport.waitFor(() -> panelCalls.contains(196610), 5_000));
    }
}
