package com.lanmenix.iot.headset.activity.devicedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.model.rus.common.CommonRusBean;
import com.lanmenix.iot.common.rus.CommonRusConfigLiveData;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.activity.detection.view.HeadsetDetectionActivity;
import com.lanmenix.iot.headset.activity.device.HeadsetDeviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Job 8: the home's menu opens the device info screen, which lists the stored firmware version and the MAC of offline buds;
 * the configured number of quick taps on the MAC label opens the after-sales self-test when the buds' firmware is in its range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceInfoScreenTest {
    private static final String MAC = "11:22:33:44:55:E8";
    private static final String NAME = "Info Buds E8";
    private boolean logging;

    @After
    public void restore() throws Exception {
        DataProcessTestSupport.call(() -> DeviceDomainDataSourceHelper.getInstance().deleteDeviceByMac(MAC).blockingFirst(), 10_000);
        DataProcessTestSupport.restore(logging);
    }

    private static String rowValue(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_value)).getText().toString();
    }

    /** Stores offline buds (firmware 2.0.7) whose name config allows OTA and offers the horn self-test from firmware 2.0.0. */
    private BleDevice storedBuds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // the per-model config of this name allows OTA (function 0): the info screen then has a firmware row
        RusManager.saveServerRusConfig(NAME, "{\"androidConfig\":{\"sdkVendor\":\"VENDOR_WM\",\"version\":\"1\"},"
                + "\"headsetOtaConfig\":{},\"viewItems\":[{\"itemType\":\"GROUP_DEVICE_TWS\"}],\"productAttr\":{},"
                + "\"headsetDetectConfig\":{\"items\":[{\"type\":\"horn\",\"minSupportVersion\":\"2.0.0\"}]}}");
        logging = DataProcessTestSupport.connect(app);
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(MAC);
        domain.setName(NAME);
        domain.setDeviceType(DeviceType.HEADSET.toInt());
        domain.setFirmwareVersion("2.0.7");
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(domain);
            return true;
        }, 10_000);
        BleDevice device = new BleDevice(MAC, NAME);
        device.setDeviceType(DeviceType.HEADSET);
        return device;
    }

    @Test
    public void homeMenuOpensTheDeviceInfoWithTheStoredFirmware() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BleDevice device = storedBuds();
        ActivityController<HeadsetDeviceActivity> home = Robolectric.buildActivity(HeadsetDeviceActivity.class,
                new Intent(app, HeadsetDeviceActivity.class).putExtra("KEY_DEVICE", device)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(home.get()).clickMenuItem(R.id.menu_more);
        Intent opened = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<DeviceDetailActivity> info = Robolectric.buildActivity(DeviceDetailActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = info.get().findViewById(R.id.recycler_view);
        // the buds are offline: the firmware row shows the version stored for their MAC; the MAC row follows
        assertEquals("2.0.7", rowValue(list, 0));
        assertEquals(MAC, rowValue(list, 1));
        info.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void quickTapsOnTheMacLabelOpenTheSelfTest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BleDevice device = storedBuds();
        // the common config: three quick taps on the left (label) side open the after-sales self-test
        CommonRusBean previous = CommonRusConfigLiveData.INSTANCE.getValue();
        CommonRusBean common = new CommonRusBean();
        common.setSaleDetectClickCountLeft(3);
        CommonRusConfigLiveData.INSTANCE.setValue(common);
        try {
            DeviceDetailActivity info = Robolectric.buildActivity(DeviceDetailActivity.class,
                    new Intent(app, DeviceDetailActivity.class).putExtra("device", device)).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = info.findViewById(R.id.recycler_view);
            View macLabel = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_key);
            macLabel.performClick();
            macLabel.performClick();
            assertNull(shadowOf(info).getNextStartedActivity());
            macLabel.performClick();
            // firmware 2.0.7 of the stored buds is within the config's self-test range
            Intent selfTest = shadowOf(info).getNextStartedActivity();
            assertEquals(HeadsetDetectionActivity.class.getName(), selfTest.getComponent().getClassName());
            assertEquals(MAC, ((BleDevice) selfTest.getSerializableExtra("INTENT_DATA_KEY")).getMac());
        } finally {
            CommonRusConfigLiveData.INSTANCE.setValue(previous);
        }
    }
}
