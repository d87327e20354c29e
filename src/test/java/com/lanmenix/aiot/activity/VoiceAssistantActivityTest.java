package com.lanmenix.aiot.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Voice assistants: the Me tab's voice-service route opens the page, which asks the device cloud for the linked assistants. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAssistantActivityTest {

    @Test
    public void pageReportsAnUnreachableDeviceCloud() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/smartHome/VoiceAssistantActivity").navigation(app);
        Intent opened = null;
        for (int i = 0; i < 300 && opened == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(opened);
        VoiceAssistantActivity page = Robolectric.buildActivity(VoiceAssistantActivity.class, opened).setup().get();

        // the authority list is fetched on an IO thread; the stand-in cloud answers a network error
        String expected = page.getString(com.lanmenix.iot.common.R.string.realme_common_net_error);
        for (int i = 0; i < 300 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
