/*
 * Checks that the buds' home opens a sub-screen listing a "More" row's own items. The per-model
 * config gives an "other" group whose More row holds find-phone and wear-detection items. The home
 * is built directly for a BleDevice of that name, and the More row is found in its adapter and
 * clicked through onItemClick. The intent it starts is polled for, and the
 * HeadsetDeviceSubScreenActivity built from it must list exactly those two items, in config order.
 * ARouter's static context and cached headset providers are reset by reflection first. The flag
 * returned by DataProcessTestSupport.connect is put back after the test.
 */
package com.lanmenix.iot.headset.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lanmenix.iot.common.bgprocess.DataProcessTestSupport;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.rus.RusManager;
import com.lanmenix.iot.headset.adapter.MainAdapter;
import com.lanmenix.iot.headset.model.BaseItemInfo;
import com.lanmenix.iot.headset.model.GroupItemInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the home's "More" row of the buds' config opens the sub-screen (/headset/HOME_SUB_SCREEN) listing that row's own items. */
@RunWith(RobolectricTestRunner.class)
public class HeadsetMoreScreenTest {
    /**
     * The config is saved under NAME, so the home picks it up for a device of that name.
     */
    private static final String MAC = "11:22:33:44:55:E3";
    private static final String NAME = "More Buds E3";
    /**
     * Stays false if the test fails before connect runs, so restore then receives false.
     */
    private boolean logging;

    @After
    public void restore() {
        DataProcessTestSupport.restore(logging);
    }

    /** The rows of the screen's list, with each group's items in place of the group. */
    private static List<BaseItemInfo> rows(HeadsetDeviceActivity<?> screen) throws ReflectiveOperationException {
        // Reads MainAdapter's private items list by reflection from the screen's adapter field.
        Field items = MainAdapter.class.getDeclaredField("items");
        items.setAccessible(true);
        List<BaseItemInfo> rows = new ArrayList<>();
        for (Object item : (List<?>) items.get(screen.adapter)) {
            // Only one level is flattened: a group with null subItems stays in the list as itself,
            // and children of a listed child are not expanded.
            if (item instanceof GroupItemInfo && ((GroupItemInfo) item).getSubItems() != null) {
                rows.addAll(((GroupItemInfo) item).getSubItems());
            } else {
                // Every entry that is not a flattened group is cast to BaseItemInfo; any other
                // type would throw ClassCastException.
                rows.add((BaseItemInfo) item);
            }
        }
        return rows;
    }

    @Test
    public void moreRowOpensTheSubScreenWithItsItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // ARouter keeps the application and the providers of an earlier test in this JVM: point it at this one
        for (String holder : new String[] {"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            // The mContext fields are static, so they are set with a null receiver.
            Field context = Class.forName(holder).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        }
        // Warehouse.providers is keyed by provider class; dropping the headset ones makes ARouter
        // build them again.
        Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
        providers.setAccessible(true);
        ((Map<?, ?>) providers.get(null)).keySet().removeIf(type -> ((Class<?>) type).getName().startsWith("com.lanmenix.iot.headset."));
        // Runs after the ARouter reset; its returned flag is kept for the @After restore.
        logging = DataProcessTestSupport.connect(app);
        // the per-model config: an "other" group whose "More" row holds find phone and wear detection
        RusManager.saveServerRusConfig(NAME, "{\"androidConfig\":{\"sdkVendor\":\"VENDOR_WM\",\"version\":\"1\"},\"headsetOtaConfig\":{},"
                + "\"viewItems\":[{\"itemType\":\"GROUP_OTHER\",\"subItems\":[{\"itemType\":\"ITEM_MORE\",\"subItems\":"
                + "[{\"itemType\":\"ITEM_FIND_PHONE\"},{\"itemType\":\"ITEM_WEAR_DETECT\"}]}]}],\"productAttr\":{}}");
        BleDevice device = new BleDevice(MAC, NAME);
        device.setDeviceType(DeviceType.HEADSET);
        // The home is started with the device as the KEY_DEVICE extra, without going through a
        // route.
        ActivityController<HeadsetDeviceActivity> home = Robolectric.buildActivity(HeadsetDeviceActivity.class,
                new Intent(app, HeadsetDeviceActivity.class).putExtra("KEY_DEVICE", device)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BaseItemInfo more = null;
        // Keeps the last row of the More type; the config holds one.
        for (BaseItemInfo row : rows(home.get())) {
            if (row.getItemInfoType() == BaseItemInfo.TYPE_ITEM_OTHER_MORE_ITEMS) {
                more = row;
            }
        }
        assertNotNull(more);

        // Only the item is passed: the view is null and the position is 0.
        home.get().onItemClick(null, more, 0);
        // the route's interceptors run on ARouter's executor; the start is posted back to the main looper
        Intent started = null;
        // Up to 250 tries with a 20 ms sleep each, about 5 s plus looper time, before
        // assertNotNull fails.
        for (int i = 0; i < 250 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(home.get()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        assertEquals(HeadsetDeviceSubScreenActivity.class.getName(), started.getComponent().getClassName());

        // The sub-screen is built from the exact started intent, so whatever extras the route
        // added reach it.
        ActivityController<HeadsetDeviceSubScreenActivity> sub = Robolectric.buildActivity(HeadsetDeviceSubScreenActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        List<BaseItemInfo> subRows = rows(sub.get());
        // ITEM_FIND_PHONE should come first and ITEM_WEAR_DETECT second, appearing as
        // TYPE_ITEM_OTHER_EAR_DETECTED.
        assertEquals(2, subRows.size());
        assertEquals(BaseItemInfo.TYPE_ITEM_OTHER_FIND_PHONE, subRows.get(0).getItemInfoType());
        assertEquals(BaseItemInfo.TYPE_ITEM_OTHER_EAR_DETECTED, subRows.get(1).getItemInfoType());
        // The sub-screen is torn down before the home, the reverse of the order they were built.
        sub.pause().stop().destroy();
        home.pause().stop().destroy();
    }
}
