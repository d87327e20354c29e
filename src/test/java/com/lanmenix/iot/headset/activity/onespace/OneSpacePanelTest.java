package com.lanmenix.iot.headset.activity.onespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.headset.manager.HeadsetManagerRoute;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.model.DeviceItemInfo;
import com.lanmenix.iot.headset.widget.HeaderItemViewOneSpace;
import com.lanmenix.iot.headset.wm.bt.BTManager;
import com.lanmenix.iot.headset.wm.spplibrary.cmd.SimpleSpp;
import com.lanmenix.iot.headset.wm.spplibrary.spp.SppConnector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Job 9: the OS panel's page for stored buds (device row, settings group) follows the battery the buds report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OneSpacePanelTest {
    // the MAC the WM tests use: the SPP manager keeps one last device per process
    private static final String MAC = "11:22:33:44:55:66";
    private static final String NAME = "Test Buds W";
    private boolean logging;

    /** The link to the buds that the test opened goes, then the stored buds, so that the home list of a later test lacks them. */
    @After
    public void restore() throws Exception {
        if (BTManager.getInstance().isSppConnected()) {
            BTManager.getInstance().disConn();
            assertTrue(DataProcessTestSupport.waitFor(() -> !BTManager.getInstance().isSppConnected(), 10_000));
        }
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    @Test
    public void panelRowsFollowTheBudsBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HeadsetManagerRoute.forBuds(NAME, "VENDOR_WM");
        logging = DataProcessTestSupport.connect(app);
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(MAC);
        domain.setName(NAME);
        domain.setDeviceType(DeviceType.HEADSET.toInt());
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(domain);
            return true;
        }, 10_000);

        ViewModelStore store = new ViewModelStore();
        HeadsetOneSpaceViewModel model = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory())
                .get(HeadsetOneSpaceViewModel.class);
        Intent fromPanel = new Intent().putExtra("device_mac_info", MAC).putExtra("device_id", "panel-1");
        DataProcessTestSupport.call(() -> {
            model.initData(fromPanel);
            return true;
        }, 10_000);
        // the device row, then the general settings group (this name's config lists no noise or sound rows)
        assertEquals(2, model.getMDataList().size());
        DeviceItemInfo row = (DeviceItemInfo) model.getMDataList().get(0);
        assertEquals(NAME, row.getDeviceName());
        assertEquals(16, model.getMDataList().get(1).getItemInfoType());

        BTManager bt = BTManager.getInstance();
        bt.connDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        Field sppField = BTManager.class.getDeclaredField("spp");
        sppField.setAccessible(true);
        SimpleSpp spp = (SimpleSpp) sppField.get(bt);
        Method build = SimpleSpp.class.getDeclaredMethod("buildCommandFrame", byte.class, byte[].class);
        build.setAccessible(true);
        // battery entry: left 70, right 40 (charging bit set; this vendor reports levels only), no box
        byte[] frame = (byte[]) build.invoke(spp, (byte) 0x03, new byte[]{0, 4, 0x03, 70, (byte) (0x80 | 40), (byte) 0xFF});
        Method received = SppConnector.class.getDeclaredMethod("onDataReceived", byte[].class);
        received.setAccessible(true);
        received.invoke(spp, (Object) frame);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(70, row.getLeftBattery());
        assertEquals(40, row.getRightBattery());
        assertEquals(Integer.valueOf(0), model.getMRefreshLiveData().getValue());
        store.clear();
    }

    /** The device row of connected buds whose case alone reports a level shows the case's battery. */
    @Test
    public void deviceRowShowsTheCaseLevelAlone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        HeaderItemViewOneSpace header = new HeaderItemViewOneSpace(app);
        DeviceItemInfo row = new DeviceItemInfo();
        row.setIsConnected(true);
        row.setIsTwsDevice(true);
        row.setmBoxBatter(60);
        header.bind(row);

        assertEquals(View.VISIBLE, header.findViewById(R.id.ll_battery_tws).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.battery_box).getVisibility());
    }
}
