/*
 * Builds the default long-sit and drink-water reminder settings and reads saved ones back from a
 * DeviceConfigDomain's JSON strings. Each parse method turns the stored string into a bean through
 * GsonUtil. If parsing throws or yields null, it uses the matching default. If the stored JSON has
 * no "noontimeRestOnOff" key, it fills in the midday rest as on, from hour 12 to hour 14, which
 * matches the defaults.
 */
package com.lanmenix.iot.bracelet.manager.settings;

import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.utils.GsonUtil;

/**
 * @Description 设备设置
 */
public class BraceLetDeviceSettingsHelper {
    //默认久坐数据
    public static LongSit defaultLongSit() {
        // Long-sit reminders start switched on by default, while drink-water reminders start off.
        return createLongSit(true);
    }

    /**
     * The flag only sets the on/off switch. The rest is a fixed template: a window from 8:00 to
     * 21:00, interval 60, midday rest on (1) from hour 12 to hour 14, and all seven entries of the
     * weeks array true.
     */
    public static LongSit createLongSit(boolean result) {
        LongSit longSit = new LongSit();
        longSit.setOnOff(result);
        longSit.setStartHour(8);
        longSit.setStartMinute(0);
        longSit.setEndHour(21);
        longSit.setEndMinute(0);
        longSit.setInterval(60);
        longSit.setNoontimeRestOnOff(1);
        longSit.setNoontimeRestStartHour(12);
        longSit.setNoontimeRestEndHour(14);
        longSit.setWeeks(new boolean[]{true, true, true, true, true, true, true});
        return longSit;
    }

    //默认喝水数据
    public static DrinkWaterReminderBean defaultDrinkWaterReminder() {
        return createDrinkWaterReminder(false);
    }

    /**
     * This uses the same time window, midday rest and weekdays as createLongSit, but the interval
     * is 90 instead of 60.
     */
    public static DrinkWaterReminderBean createDrinkWaterReminder(boolean result) {
        DrinkWaterReminderBean drinkWaterReminderBean = new DrinkWaterReminderBean();
        drinkWaterReminderBean.setStartHour(8);
        drinkWaterReminderBean.setStartMinute(0);
        drinkWaterReminderBean.setEndHour(21);
        drinkWaterReminderBean.setEndMinute(0);
        drinkWaterReminderBean.setOnOff(result);
        drinkWaterReminderBean.setInterval(90);
        drinkWaterReminderBean.setNoontimeRestOnOff(1);
        drinkWaterReminderBean.setNoontimeRestStartHour(12);
        drinkWaterReminderBean.setNoontimeRestEndHour(14);
        drinkWaterReminderBean.setWeeks(new boolean[]{true, true, true, true, true, true, true});
        return drinkWaterReminderBean;
    }

    /**
     * Resolves the saved drink-water setting in three steps: parse the JSON, fall back to the
     * default on an exception or a null result, then fill in the midday rest fields if the JSON
     * has no such key.
     */
    public static DrinkWaterReminderBean parseDrinkWaterReminder(DeviceConfigDomain storage) {
        String drinkStr = storage.getDrinkWaterReminder();
        DrinkWaterReminderBean drinkWaterReminderBean = null;
        try {
            drinkWaterReminderBean = GsonUtil.fromJson(drinkStr,
                    DrinkWaterReminderBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            // The default is set here as well, so a parse failure never leaves the bean null.
            drinkWaterReminderBean = defaultDrinkWaterReminder();
        }
        if (drinkWaterReminderBean == null) {
            drinkWaterReminderBean = defaultDrinkWaterReminder();
        } else {
            // This is a plain text search for the key name in the raw JSON. If the key is absent,
            // Gson leaves those fields at whatever the bean's own initial values are, so they are
            // forced to 1, 12 and 14.
            if (!drinkStr.contains("noontimeRestOnOff")) {
                drinkWaterReminderBean.setNoontimeRestOnOff(1);
                drinkWaterReminderBean.setNoontimeRestStartHour(12);
                drinkWaterReminderBean.setNoontimeRestEndHour(14);
            }
        }
        return drinkWaterReminderBean;
    }

    /**
     * Follows the same steps as parseDrinkWaterReminder. The only difference is that the catch
     * block just logs, and the null check below then supplies defaultLongSit().
     */
    public static LongSit parseLongSit(DeviceConfigDomain storage) {
        String longSitStr = storage.getLongSit();
        LongSit longSitBean = null;
        try {
            longSitBean = GsonUtil.fromJson(longSitStr, LongSit.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (longSitBean == null) {
            longSitBean = defaultLongSit();
        } else {
            if (!longSitStr.contains("noontimeRestOnOff")) {
                longSitBean.setNoontimeRestOnOff(1);
                longSitBean.setNoontimeRestStartHour(12);
                longSitBean.setNoontimeRestEndHour(14);
            }
        }

        return longSitBean;
    }
}
