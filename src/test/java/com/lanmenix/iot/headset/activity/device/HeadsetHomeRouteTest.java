package com.lanmenix.iot.headset.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.common.utils.GdprUtils;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.adapter.MainAdapter;
import com.lanmenix.iot.headset.contract.bean.HeadsetRole;
import com.lanmenix.iot.headset.contract.data.callback.BatteryInfoData;
import com.lanmenix.iot.headset.manager.CallbackManager;
import com.lanmenix.iot.headset.model.DeviceItemInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 1: from the started program, the device home path of consented buds (/link/DEVICE_HOME, turned into /headset/HOME
 * by the route interceptor) opens the buds' home, which shows the per-bud battery that the buds report.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadsetHomeRouteTest {
    private static final String MAC = "11:22:33:44:55:E2";
    private static final String NAME = "Route Buds E2";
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
    public void deviceHomePathOpensTheBudsHomeWithTheirBattery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the application it was initialised with (an earlier test's when others ran first in this JVM)
        // and the providers it made with it: point it at this one, drop the kept headset providers.
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).keySet().removeIf(type -> ((Class<?>) type).getName().startsWith("com.lanmenix.iot.headset."));
        logging = DataProcessTestSupport.connect(app);
        // the per-model config of this name: a TWS header (the battery row) on the home
        RusManager.saveServerRusConfig(NAME, "{\"androidConfig\":{\"sdkVendor\":\"VENDOR_WM\",\"version\":\"1\"},"
                + "\"headsetOtaConfig\":{},\"viewItems\":[{\"itemType\":\"GROUP_DEVICE_TWS\"}],\"productAttr\":{}}");
        BleDevice device = new BleDevice(MAC, NAME);
        device.setDeviceType(DeviceType.HEADSET);
        // the privacy notice for these buds was accepted (as the consent page records it)
        SPUtils.put(GdprUtils.buildDeviceInfoKey(MAC), false);
        ARouter.getInstance().build("/link/DEVICE_HOME").withSerializable("KEY_DEVICE", device).navigation(app);
        // the interceptors run on ARouter's executor; the start is posted back to the main looper
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(HeadsetDeviceActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<HeadsetDeviceActivity> controller = Robolectric.buildActivity(HeadsetDeviceActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        CallbackManager.pushData(device, battery(HeadsetRole.LEFT_EAR, 70));
        CallbackManager.pushData(device, battery(HeadsetRole.RIGHT_EAR, 35));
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
        assertEquals(70, row.getLeftBattery());
        assertEquals(35, row.getRightBattery());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBudsHomeShowsTheirNameAsItsTitle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logging = DataProcessTestSupport.connect(app);
        RusManager.saveServerRusConfig(NAME, "{\"androidConfig\":{\"sdkVendor\":\"VENDOR_WM\",\"version\":\"1\"},"
                + "\"headsetOtaConfig\":{},\"viewItems\":[{\"itemType\":\"GROUP_DEVICE_TWS\"}],\"productAttr\":{}}");
        BleDevice device = new BleDevice(MAC, NAME);
        device.setDeviceType(DeviceType.HEADSET);
        device.setShowName("Mia's Buds");
        ActivityController<HeadsetDeviceActivity> controller = Robolectric.buildActivity(HeadsetDeviceActivity.class,
                new Intent(app, HeadsetDeviceActivity.class).putExtra("KEY_DEVICE", device)).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the toolbar shows the buds' name, not the app's label
        assertEquals("Mia's Buds", String.valueOf(((Toolbar) controller.get().findViewById(R.id.tool_bar)).getTitle()));
        controller.pause().stop().destroy();
    }
}
