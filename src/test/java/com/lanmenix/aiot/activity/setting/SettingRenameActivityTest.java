package com.lanmenix.aiot.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lanmenix.aiot.R;
import com.lanmenix.aiot.common.constants.AIotRouterUtils;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.widgets.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Device rename: the settings route opens the rename screen; the unchanged name is refused, a new one goes to the device's vendor. */
@RunWith(RobolectricTestRunner.class)
public class SettingRenameActivityTest {

    @Test
    public void renameGoesToTheVendorWhichHoldsNoSuchLamp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // openSettingRename routes with no context: ARouter then uses the application it was
        // initialised with, an earlier test's when other tests ran first in this JVM
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        Device lamp = new Device("AA:BB:CC:0E:00:07", "lamp");
        lamp.setDeviceType(DeviceType.LAMP);
        lamp.setShowName("Desk lamp");
        AIotRouterUtils.openSettingRename(lamp);
        Intent opened = null;
        for (int i = 0; i < 300 && opened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        SettingRenameActivity screen = Robolectric.buildActivity(SettingRenameActivity.class, opened).setup().get();
        TitleView title = screen.findViewById(R.id.tv_title_view);

        title.getRightTextView().performClick();
        assertEquals(screen.getString(com.lanmenix.iot.common.R.string.realme_common_rename_equals_tips),
                ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_reset_name)).setText("Reading lamp");
        // the screen drops a second click on the same view within 500 ms
        Thread.sleep(600);
        title.getRightTextView().performClick();
        String failed = screen.getString(com.lanmenix.iot.common.R.string.realme_common_rename_device_fail);
        for (int i = 0; i < 300 && !failed.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
