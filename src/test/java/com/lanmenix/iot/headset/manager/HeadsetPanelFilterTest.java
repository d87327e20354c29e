package com.lanmenix.iot.headset.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.mydevice.MyDeviceManager;
import com.lanmenix.iot.mydevice.iot.IMyDeviceControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Job 9: which buds the OS "My Devices" panel may show (the panel's headset control, unnamed/HeadsetInterceptor). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadsetPanelFilterTest {
    private static final String NAME = "Panel Buds 9";
    private static final String STORED = "11:22:33:44:55:C1";
    private static final String NOT_STORED = "11:22:33:44:55:C2";
    private boolean logging;

    @After
    public void restore() throws Exception {
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(STORED).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void onlyStoredBondedBudsOfAPanelModelAreShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        logging = DataProcessTestSupport.connect(app);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        RusManager.saveServerRusConfig(NAME, "{\"androidConfig\":{\"supportMyDevice\":\"1\",\"version\":\"1\"},"
                + "\"headsetOtaConfig\":{},\"viewItems\":[],\"productAttr\":{}}");
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(STORED);
        domain.setName(NAME);
        domain.setDeviceType(DeviceType.HEADSET.toInt());
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(domain);
            return true;
        }, 10_000);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        BluetoothDevice bonded = adapter.getRemoteDevice(STORED);
        shadowOf(bonded).setName(NAME);
        IMyDeviceControl control = MyDeviceManager.Companion.getDeviceControls().get(DeviceType.HEADSET);

        // stored, of a model whose config allows the panel, not yet paired -> hidden
        shadowOf(adapter).setBondedDevices(Collections.emptySet());
        assertTrue(DataProcessTestSupport.call(() -> control.shouldIntercept(new Device(STORED, NAME), null), 10_000));
        // paired -> shown
        shadowOf(adapter).setBondedDevices(Collections.singleton(bonded));
        assertFalse(DataProcessTestSupport.call(() -> control.shouldIntercept(new Device(STORED, NAME), null), 10_000));
        // not stored in the app -> hidden; a name whose config does not allow the panel -> hidden
        assertTrue(DataProcessTestSupport.call(() -> control.shouldIntercept(new Device(NOT_STORED, NAME), null), 10_000));
        assertTrue(DataProcessTestSupport.call(() -> control.shouldIntercept(new Device(STORED, "Other Buds 9"), null), 10_000));
    }
}
