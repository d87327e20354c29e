package com.lanmenix.aiot.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanmenix.aiot.R;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Device sharing: the settings route opens the share list; with no list from the device cloud
 * (none reachable here) the empty state offers to add a user, which opens the add-share form.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceShareActivityTest {

    /** The view with this id that has a click listener (the page layout holds a second, idle one). */
    private static View clickable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void emptyShareListOffersTheAddUserForm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // openDeviceShare routes with no context: ARouter then uses the application it was
        // initialised with, an earlier test's when other tests ran first in this JVM
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        Device lamp = new Device("AA:BB:CC:0E:05:02", "lamp");
        lamp.setDeviceType(DeviceType.LAMP);
        AIotRouterUtils.openDeviceShare(lamp);
        Intent opened = null;
        for (int i = 0; i < 300 && opened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        DeviceShareActivity screen = Robolectric.buildActivity(DeviceShareActivity.class, opened).setup().get();

        // the list request fails on a worker; the empty state then shows its own add button
        View add = null;
        for (int i = 0; i < 1000 && add == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            add = clickable(screen.getWindow().getDecorView(), R.id.btn_add_share_user);
        }
        assertNotNull(add);
        add.performClick();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddShareDeviceActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(lamp.getMac(), ((Device) form.getSerializableExtra("SHARE_DEVICE")).getMac());
    }
}
