/*
 * Runs the first-run region screen: it waits for the region list to fill, picks the second entry
 * and taps next. It then checks the stored region code, that the main screen was started and that
 * the region screen is finishing. Only the remote event bus binding is set up. No server URL is
 * set, so the list comes from whatever source the screen reaches.
 */
package com.lanmenix.link.settings.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.widget.ListView;

import com.lanmenix.R;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.eventbus.remote.RemoteEventService;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.link.bean.SiteBean;
import com.lanmenix.link.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the first-run region pick (the splash opens it) stores the chosen region and enters the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InitRegionActivityTest {

    @Before
    public void bindEventBus() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the event bus service in this process and registers its binder for bindService on
        // the same intent.
        Intent intent = EventBusHelper.getRemoteEventbusServiceIntent(app);
        IBinder binder = Robolectric.buildService(RemoteEventService.class, intent).create().get().onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RemoteEventService.class), binder);
    }

    @Test
    public void pickedRegionIsStoredAndMainScreenOpens() throws Exception {
        InitRegionActivity activity = Robolectric.buildActivity(InitRegionActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_regions);
        // The site list comes from the region server or, when it can't be reached, the built-in list.
        for (int i = 0; i < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(list.getAdapter().getCount() >= 2);
        // Read before the click, so the expected code comes from the adapter's own entry.
        SiteBean second = (SiteBean) list.getAdapter().getItem(1);
        // Position 1 with id 1; no row view is passed.
        list.performItemClick(null, 1, 1);
        activity.findViewById(R.id.tv_next).performClick();
        // Read with a null default, so a missing store gives null and fails.
        assertEquals(second.getRegionCode(), SPUtils.get("local_region", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Entering the main screen also finishes the region screen.
        assertTrue(activity.isFinishing());
    }
}
