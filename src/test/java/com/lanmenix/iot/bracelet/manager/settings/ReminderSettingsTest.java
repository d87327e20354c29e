/*
 * Checks how BraceLetDeviceSettingsHelper turns the JSON strings stored in a DeviceConfigDomain
 * into LongSit and DrinkWaterReminderBean objects. Fields present in the JSON are kept. Missing
 * noon-rest fields take defaults. An unreadable or unset string yields a whole default object.
 */
package com.lanmenix.iot.bracelet.manager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.LongSit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 10: long-sit and drink-water reminders as the stored device settings give them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReminderSettingsTest {

    @Test
    public void storedReminderKeepsItsWindowAndGetsTheNoonRestWhenItHasNone() {
        DeviceConfigDomain stored = new DeviceConfigDomain();
        // This JSON has no noon-rest keys. The result should keep 9, 18 and 30 from the JSON and
        // fill in noon rest on (1), from 12 to 14.
        stored.setLongSit("{\"onOff\":false,\"startHour\":9,\"endHour\":18,\"interval\":30}");
        LongSit longSit = BraceLetDeviceSettingsHelper.parseLongSit(stored);
        assertFalse(longSit.isOnOff());
        assertEquals(9, longSit.getStartHour());
        assertEquals(18, longSit.getEndHour());
        assertEquals(30, longSit.getInterval());
        assertEquals(1, longSit.getNoontimeRestOnOff());
        assertEquals(12, longSit.getNoontimeRestStartHour());
        assertEquals(14, longSit.getNoontimeRestEndHour());

        // When noon-rest keys are present they override the defaults, giving rest off (0) and a
        // start of 13.
        stored.setLongSit("{\"onOff\":true,\"noontimeRestOnOff\":0,\"noontimeRestStartHour\":13}");
        longSit = BraceLetDeviceSettingsHelper.parseLongSit(stored);
        assertEquals(0, longSit.getNoontimeRestOnOff());
        assertEquals(13, longSit.getNoontimeRestStartHour());
    }

    @Test
    public void unreadableOrMissingSettingsFallBackToTheDefaults() {
        DeviceConfigDomain stored = new DeviceConfigDomain();
        // Neither string parses. The expected defaults are long-sit on with interval 60 from 8 to
        // 21, and drink-water off with interval 90.
        stored.setLongSit("not json");
        stored.setDrinkWaterReminder("not json");
        LongSit longSit = BraceLetDeviceSettingsHelper.parseLongSit(stored);
        DrinkWaterReminderBean drink = BraceLetDeviceSettingsHelper.parseDrinkWaterReminder(stored);
        assertTrue(longSit.isOnOff());
        assertEquals(60, longSit.getInterval());
        assertEquals(8, longSit.getStartHour());
        assertEquals(21, longSit.getEndHour());
        assertFalse(drink.isOnOff());
        assertEquals(90, drink.getInterval());

        // A fresh DeviceConfigDomain with no strings set gives the same on/off defaults as the
        // unreadable case.
        DeviceConfigDomain empty = new DeviceConfigDomain();
        assertTrue(BraceLetDeviceSettingsHelper.parseLongSit(empty).isOnOff());
        assertFalse(BraceLetDeviceSettingsHelper.parseDrinkWaterReminder(empty).isOnOff());
    }
}
