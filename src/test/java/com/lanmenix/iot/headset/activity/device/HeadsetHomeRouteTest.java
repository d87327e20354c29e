package com.lanmenix.iot.headset.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.routes.ARouter$$Group$$headset;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.data.callback.BatteryInfoData;
import com.lanmenix.iot.headset.manager.CallbackManager;
import com.lanmenix.iot.headset.adapter.MainAdapter;
import com.lanmenix.iot.headset.model.DeviceItemInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Job 1: the buds' home (/headset/HOME, the home path of headset devices) shows the per-bud battery that the buds report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadsetHomeRouteTest {
    private static final String MAC = "11:22:33:44:55:E1";
    private static final String NAME = "Home Buds E1";
    private boolean logging;

    @After
    public void restore() {
        DataProcessTestSupport.restore(logging);
    }

    private static BatteryInfoData battery(HeadsetRole role, int level) {
        BatteryInfoData data = new BatteryInfoData();
        data.setRole(role.ordinal());
        data.setLevel(level);
        data.setIsChanging(false);
        return data;
    }

    @Test
    public void homeRouteOpensTheBudsHomeWithTheirBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibApp.initDefault(app);
        // the per-model config of this name: a TWS header (the battery row) on the home
        RusManager.saveServerRusConfig(NAME, "{\"androidConfig\":{\"sdkVendor\":\"VENDOR_WM\",\"version\":\"1\"},"
                + "\"headsetOtaConfig\":{},\"viewItems\":[{\"itemType\":\"GROUP_DEVICE_TWS\"}],\"productAttr\":{}}");
        logging = DataProcessTestSupport.connect(app);
        DeviceDomain domain = new DeviceDomain();
        domain.setMacAddress(MAC);
        domain.setName(NAME);
        domain.setDeviceType(DeviceType.HEADSET.toInt());
        DataProcessTestSupport.call(() -> {
            DeviceDomainDataSourceHelper.getInstance().saveDeviceNoUploadBlocking(domain);
            return true;
        }, 10_000);
        Device device = new Device(MAC, NAME).setDeviceType(DeviceType.HEADSET);
        // the route table of the headset group names the screen of /headset/HOME, the path that the route
        // interceptor turns /link/DEVICE_HOME of consented buds into (RouterInterceptorTest)
        Map<String, RouteMeta> table = new HashMap<>();
        new ARouter$$Group$$headset().loadInto(table);
        assertEquals(HeadsetDeviceActivity.class, table.get("/headset/HOME").getDestination());
        // opened with the extras of the interceptor's home card
        Intent started = new Intent(app, table.get("/headset/HOME").getDestination())
                .putExtra("KEY_MAC", MAC).putExtra("KEY_DEVICE", device);
        ActivityController<HeadsetDeviceActivity> controller = Robolectric.buildActivity(HeadsetDeviceActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CallbackManager.pushData(device, battery(HeadsetRole.LEFT_EAR, 80));
        CallbackManager.pushData(device, battery(HeadsetRole.RIGHT_EAR, 55));
        shadowOf(Looper.getMainLooper()).idle();

        DeviceItemInfo row = null;
        Field items = MainAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        for (Object item : (List<?>) items.get(controller.get().adapter)) {
            if (item instanceof DeviceItemInfo) {
                row = (DeviceItemInfo) item;
            }
        }
        assertNotNull(row);
        assertEquals(80, row.getLeftBattery());
        assertEquals(55, row.getRightBattery());
        controller.pause().stop().destroy();
    }
}
