/*
 * Guards the device-constant lookup that the sport order pushed to a watch depends on.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import static org.junit.Assert.assertEquals;

import com.lanmenix.link.location.SportConstant;
import com.lanmenix.link.location.SportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sport mode order pushed to a watch takes each sport's device constant from
 * SyncSettingsUtils.getSportConstant.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SyncSettingsUtilsTest {

    @Test
    public void cyclingHasItsDeviceConstantWhenAnEarlierSportHasNone() {
        // Cycling's type must map to its SPORT_TYPE_CYCLING device constant; boxing the expected
        // value makes assertEquals compare the two as objects.
        assertEquals(Integer.valueOf(SportConstant.SPORT_TYPE_CYCLING),
                SyncSettingsUtils.getSportConstant(SportType.CYCLING.getType()));
    }
}
