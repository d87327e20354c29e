package com.lanmenix.iot.bracelet.setting.alarmremind;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The alarm list screen opened with no watch closes itself without crashing. */
@RunWith(RobolectricTestRunner.class)
public class CoolAlarmListActivityTest {

    @Test
    public void screenOpenedWithoutAWatchClosesQuietly() {
        ActivityController<CoolAlarmListActivity> controller = Robolectric.buildActivity(CoolAlarmListActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        CoolAlarmListActivity activity = controller.setup().get();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
