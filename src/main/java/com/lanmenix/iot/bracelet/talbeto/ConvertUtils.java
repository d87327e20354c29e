/*
 * Converts between the app's bracelet settings models and the talbeto SDK beans, in both
 * directions, through static methods that keep no state apart from three lookup tables filled once
 * in the static block. Outgoing settings such as units, alarms, reminders, brightness, weather,
 * events and contacts become new SDK beans. Incoming device data such as alarms, reminders, goals,
 * screen pages and quick cards becomes app models. Week repeats are packed into one byte by
 * encodeWeekRepeat and unpacked by decodeWeekRepeat. Screen pages and quick cards are mapped by a
 * forward lookup when sent and by a reverse search over the same map when read.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.contract.configs.ContactDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.model.ContactData;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.HeartRateMode;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.womenhealth.MenstrualNotifyConfig;
import com.lanmenix.iot.common.model.womenhealth.WomenHealthConfig;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.bean.TGAlarm;
import com.talbeto.sdk.bean.TGAppMenu;
import com.talbeto.sdk.bean.TGBrightnessConfig;
import com.talbeto.sdk.bean.TGContacts;
import com.talbeto.sdk.bean.TGEventReminder;
import com.talbeto.sdk.bean.TGHeartRateMonitoringModeConfig;
import com.talbeto.sdk.bean.TGHeartRateRangeConfig;
import com.talbeto.sdk.bean.TGNotDisturbConfig;
import com.talbeto.sdk.bean.TGPhysiologicalCycle;
import com.talbeto.sdk.bean.TGQuickCard;
import com.talbeto.sdk.bean.TGRaiseWristConfig;
import com.talbeto.sdk.bean.TGRemindDrinking;
import com.talbeto.sdk.bean.TGSedentaryConfig;
import com.talbeto.sdk.bean.TGSpo2Config;
import com.talbeto.sdk.bean.TGStressConfig;
import com.talbeto.sdk.bean.TGTargetConfig;
import com.talbeto.sdk.bean.TGUnitConfig;
import com.talbeto.sdk.bean.TGWeather;
import com.talbeto.sdk.bean.TGWorkoutMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static converters between app models and talbeto SDK beans. Each method builds a new bean,
 * except the apply methods, which fill in the one passed to them.
 */
public class ConvertUtils {
    // app language code -> device language code
    private static final Map<Integer, Integer> languageCodes = new HashMap<>();
    // app quick card index -> device quick card id
    private static final Map<Integer, Integer> quickCardIds = new HashMap<>();
    // app screen page index -> device app menu id
    private static final Map<Integer, Integer> appMenuIds = new HashMap<>();

    static {
        // Most codes map to themselves, but 17, 47, 40, 32, 39 and 38 are remapped and both 31 and
        // 45 go to 34, so this table cannot be inverted. Codes that are not keys here, such as 27
        // or 30, fall back to 2 in mapLanguage.
        languageCodes.put(1, 1);
        languageCodes.put(2, 2);
        languageCodes.put(3, 3);
        languageCodes.put(4, 4);
        languageCodes.put(5, 5);
        languageCodes.put(6, 6);
        languageCodes.put(7, 7);
        languageCodes.put(9, 9);
        languageCodes.put(10, 10);
        languageCodes.put(11, 11);
        languageCodes.put(12, 12);
        languageCodes.put(13, 13);
        languageCodes.put(14, 14);
        languageCodes.put(15, 15);
        languageCodes.put(16, 16);
        languageCodes.put(17, 13);
        languageCodes.put(18, 18);
        languageCodes.put(19, 19);
        languageCodes.put(20, 20);
        languageCodes.put(21, 21);
        languageCodes.put(22, 22);
        languageCodes.put(23, 23);
        languageCodes.put(24, 24);
        languageCodes.put(25, 25);
        languageCodes.put(26, 26);
        languageCodes.put(28, 28);
        languageCodes.put(29, 29);
        languageCodes.put(31, 34);
        languageCodes.put(40, 30);
        languageCodes.put(45, 34);
        languageCodes.put(47, 23);
        languageCodes.put(8, 8);
        languageCodes.put(32, 31);
        languageCodes.put(39, 32);
        languageCodes.put(38, 33);

        // The card ids 1 to 6 appear once each, so the reverse search in toQuickCardPagesConfig
        // finds a single index per card. App index 5 has no entry, so toQuickCards drops it.
        quickCardIds.put(0, 1);
        quickCardIds.put(1, 2);
        quickCardIds.put(2, 3);
        quickCardIds.put(3, 4);
        quickCardIds.put(4, 5);
        quickCardIds.put(6, 6);

        // Each device id from 1 to 18 except 15 appears once, so the reverse search in
        // toScreenPagesConfig is unambiguous. Device menus with id 15, or any id not listed, are
        // skipped there.
        appMenuIds.put(255, 1);
        appMenuIds.put(21, 2);
        appMenuIds.put(4, 3);
        appMenuIds.put(1, 4);
        appMenuIds.put(2, 5);
        appMenuIds.put(17, 6);
        appMenuIds.put(3, 7);
        appMenuIds.put(5, 8);
        appMenuIds.put(12, 9);
        appMenuIds.put(22, 10);
        appMenuIds.put(23, 11);
        appMenuIds.put(6, 12);
        appMenuIds.put(7, 13);
        appMenuIds.put(19, 14);
        appMenuIds.put(18, 16);
        appMenuIds.put(24, 17);
        appMenuIds.put(15, 18);
    }


    /**
     * Returns the device code for a known app language and 2 for any other, for example 45 gives
     * 34 and 30 gives 2.
     */
    private static int mapLanguage(int language) {
        Integer l = languageCodes.get(language);
        return l != null ? l : 2;
    }

    /**
     * Each flag keeps the value 1 and turns any other value, including 0, into 2. The language is
     * translated through languageCodes.
     */
    public static TGUnitConfig toUnitConfig(Units model) {
        TGUnitConfig unitConfig = new TGUnitConfig();
        unitConfig.setDistance(model.dist == 1 ? 1 : 2);
        unitConfig.setWeight(model.weight == 1 ? 1 : 2);
        unitConfig.setTemp(model.temp == 1 ? 1 : 2);
        unitConfig.setStrideWalk(model.stride == 1 ? 1 : 2);
        unitConfig.setLanguage(mapLanguage(model.language));
        unitConfig.setTimeMode(model.timeMode == 1 ? 1 : 2);
        unitConfig.setStrideRun(model.strideRun == 1 ? 1 : 2);
        return unitConfig;
    }

    /**
     * Only the time mode is set: the string "24" gives 1 and anything else gives 2. timeFormat
     * must not be null, because equals is called on it.
     */
    public static TGUnitConfig toTimeModeConfig(SystemTimeConfig model) {
        TGUnitConfig unitConfig = new TGUnitConfig();
        unitConfig.setTimeMode(model.timeFormat.equals("24") ? 1 : 2);
        return unitConfig;
    }

    /**
     * Builds one alarm per app item, keeping list order. A deleted item is still sent, with show
     * set to false, and its on/off state travels in bit 0 of the repeat byte.
     */
    public static List<TGAlarm> toAlarms(AlarmRemind2Config config) {
        List<TGAlarm> list = new ArrayList<>();
        for (AlarmItem item : config.getAlarms()) {
            TGAlarm alarm = new TGAlarm();
            alarm.setId(item.getAlarmIndex());
            alarm.setShow(!item.isDelete());
            alarm.setType(item.getAlarmType());
            alarm.setHour(item.getAlarmHour());
            alarm.setMinute(item.getAlarmMinute());
            // For example, Monday and Wednesday checked (indices 1 and 3) with the alarm on gives
            // 0x01 + 0x02 + 0x08 = 0x0B.
            alarm.setRepeat(encodeWeekRepeat(item.getWeekRepeat(), item.getOn_off()));
            alarm.setSnooze(item.getAlarmSnoozeDuration());
            alarm.setSet_year(item.getYear());
            alarm.setSet_month(item.getMonth());
            alarm.setSet_day(item.getDay());
            list.add(alarm);
        }
        return list;
    }

    public static List<AlarmItem> fromAlarms(List<TGAlarm> list) {
        List<AlarmItem> alarms = new ArrayList<>();
        for (TGAlarm tgAlarm : list) {
            // Hidden slots on the device are dropped, so the result holds only the alarms the
            // device shows.
            if (!tgAlarm.isShow()) continue;
            AlarmRemindDomain alarm = new AlarmRemindDomain();
            alarm.setAlarmIndex(tgAlarm.getId());
            alarm.setAlarmStatus(tgAlarm.isShow() ? 0x55 : 0xAA);
            alarm.setAlarmType(tgAlarm.getType());
            alarm.setAlarmHour(tgAlarm.getHour());
            alarm.setAlarmMinute(tgAlarm.getMinute());
            // Bit 0 of the repeat byte carries on/off. decodeWeekRepeat ignores that bit and reads
            // the days from the others.
            alarm.setOn_off((tgAlarm.getRepeat() & 0x01) == 1);
            alarm.setWeekRepeat(decodeWeekRepeat(tgAlarm.getRepeat()));
            alarm.setAlarmSnoozeDuration(tgAlarm.getSnooze());
            alarm.setYear(tgAlarm.getSet_year());
            alarm.setMonth(tgAlarm.getSet_month());
            alarm.setDay(tgAlarm.getSet_day());
            alarms.add(alarm);
        }
        return alarms;
    }

    public static TGHeartRateMonitoringModeConfig toHeartRateModeConfig(HeartRateMode model) {
        TGHeartRateMonitoringModeConfig config = new TGHeartRateMonitoringModeConfig();
        // The mode is copied unchanged, and a time range counts only when hasTimeRange is exactly
        // 1.
        config.setMode(model.mode);
        config.setHasRange(model.hasTimeRange == 1);
        config.setStartHour(model.getStartHour());
        config.setStartMinute(model.getStartMinute());
        config.setStopHour(model.getEndHour());
        config.setStopMinute(model.getEndMinute());
        config.setInterval(model.getInterval());
        return config;
    }

    public static TGSedentaryConfig toSedentaryConfig(LongSit model) {
        TGSedentaryConfig config = new TGSedentaryConfig();
        config.setStartHour(model.getStartHour());
        config.setStartMinute(model.getStartMinute());
        config.setStopHour(model.getEndHour());
        config.setStopMinute(model.getEndMinute());
        config.setInterval(model.getInterval());
        // Only the on/off switch decides the repeat byte, and the model's own week selection is
        // not read. 0xFF sets bit 0 and all seven day bits, so toLongSit reads it back as on for
        // every day.
        config.setRepeat(model.isOnOff() ? 0xFF : 0x00);
        config.setNoontimeStartHour(model.getNoontimeRestStartHour());
        config.setNoontimeStartMinute(model.getNoontimeRestStartMinute());
        config.setNoontimeStopHour(model.getNoontimeRestEndHour());
        config.setNoontimeStopMinute(model.getNoontimeRestEndMinute());
        config.setNoontimeOnOff(model.getNoontimeRestOnOff() == 1);
        return config;
    }

    public static TGRemindDrinking toRemindDrinking(DrinkWaterReminderBean model) {
        TGRemindDrinking config = new TGRemindDrinking();
        config.setStartHour(model.getStartHour());
        config.setStartMinute(model.getStartMinute());
        config.setStopHour(model.getEndHour());
        config.setStopMinute(model.getEndMinute());
        config.setInterval(model.getInterval());
        // Same rule as the sedentary config: 0xFF when on and 0x00 when off, with no per-day
        // choice.
        config.setRepeat(model.isOnOff() ? 0xFF : 0x00);
        config.setNoontimeStartHour(model.getNoontimeRestStartHour());
        config.setNoontimeStartMinute(model.getNoontimeRestStartMinute());
        config.setNoontimeStopHour(model.getNoontimeRestEndHour());
        config.setNoontimeStopMinute(model.getNoontimeRestEndMinute());
        config.setNoontimeOnOff(model.getNoontimeRestOnOff() == 1);
        return config;
    }

    public static TGNotDisturbConfig toNotDisturbConfig(DoNotDisturb model) {
        TGNotDisturbConfig config = new TGNotDisturbConfig();
        config.setOn(model.onOFf);
        config.setStartHour(model.getStartHour());
        config.setStartMinute(model.getStartMinute());
        config.setStopHour(model.getEndHour());
        config.setStopMinute(model.getEndMinute());
        return config;
    }

    public static TGRaiseWristConfig toRaiseWristConfig(UpHandGesture model) {
        TGRaiseWristConfig config = new TGRaiseWristConfig();
        config.setOn(model.onOff == 1);
        config.setHasRange(model.hasTimeRange == 1);
        config.setStartHour(model.startHour);
        config.setStartMinute(model.startMinute);
        config.setStopHour(model.endHour);
        config.setStopMinute(model.endMinute);
        config.setShowSeconds(model.showSecond);
        return config;
    }

    public static TGBrightnessConfig toBrightnessConfig(ScreenBrightness model) {
        TGBrightnessConfig config = new TGBrightnessConfig();
        config.setMode(0);
        // Scales a 0 to 100 percent level to 0 to 255 with integer division, for example 50 gives
        // 12750 / 100 = 127 and 100 gives 255. Mode 0 is set explicitly.
        config.setLevel(model.level * 0xFF / 100);
        return config;
    }

    /**
     * Fills in and returns the bean that was passed in, so it can share one cycle with
     * applyMenstrualNotify. This part sets the cycle length, duration and last start date, with
     * lastMenstrualBegin read as epoch milliseconds.
     */
    public static TGPhysiologicalCycle applyWomenHealth(WomenHealthConfig config, TGPhysiologicalCycle cycle) {
        cycle.setEnable(true);
        cycle.setMenstrualCycleDays(config.getMenstrualCycle());
        cycle.setMenstrualDuration(config.getMenstrualDays());
        cycle.setLastDate(new Date(config.getLastMenstrualBegin()));
        // Both apply methods set the reminder time to 21:00, so calling them in either order
        // leaves the same time.
        cycle.setRemindHour(21);
        cycle.setRemindMinute(0);
        return cycle;
    }

    /**
     * Sets only the two reminder switches as 1 or 0 and the fixed reminder time, leaving the cycle
     * data from applyWomenHealth in place. config.mDeviceNotifyConfig must be set.
     */
    public static TGPhysiologicalCycle applyMenstrualNotify(MenstrualNotifyConfig config, TGPhysiologicalCycle cycle) {
        cycle.setEnable(true);
        cycle.setRemindMenstrual(config.mDeviceNotifyConfig.ismNotifyMentral() ? 1 : 0);
        cycle.setRemindOvulation(config.mDeviceNotifyConfig.ismNotifyEasyPregnancy() ? 1 : 0);
        cycle.setRemindHour(21);
        cycle.setRemindMinute(0);
        return cycle;
    }

    public static TGHeartRateMonitoringModeConfig toHeartCheckConfig(HeartCheckBean model) {
        TGHeartRateMonitoringModeConfig config = new TGHeartRateMonitoringModeConfig();
        // Sets only the mode (0x88 when checking, 0x55 otherwise) and the interval. The time range
        // fields are not set here, unlike toHeartRateModeConfig.
        config.setMode(model.isCheck() ? 0x88 : 0x55);
        config.setInterval(model.getInterval());
        return config;
    }

    public static TGHeartRateRangeConfig toHeartRateRangeConfig(HeartCheckBean model) {
        TGHeartRateRangeConfig config = new TGHeartRateRangeConfig();
        // A limit is enabled only when it is above zero, but the raw value is copied either way,
        // so a max of 0 is sent as disabled with value 0.
        config.setEnableMax(model.getMax() > 0);
        config.setMaxHr(model.getMax());
        config.setEnableMin(model.getMin() > 0);
        config.setMinHr(model.getMin());
        return config;
    }

    public static TGWeather toWeather(WeatherDomain domain) {
        TGWeather weather = new TGWeather();
        weather.setCurrentTemp(domain.getTemp());
        weather.setHumidity(domain.getHumidity());
        weather.setUv(domain.getUvIndex());
        weather.setPm(domain.getApiIndex());
        // Calendar.getInstance uses the default time zone, so sunrise and sunset hours are local
        // wall-clock times for the epoch millisecond values given.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(domain.getSunriseTime());
        weather.setSunriseHour(calendar.get(Calendar.HOUR_OF_DAY));
        weather.setSunriseMinute(calendar.get(Calendar.MINUTE));
        calendar.setTimeInMillis(domain.getSunsetTime());
        weather.setSunsetHour(calendar.get(Calendar.HOUR_OF_DAY));
        weather.setSunsetMinute(calendar.get(Calendar.MINUTE));
        List<TGWeather.FutureWeather> futureWeatherList = new ArrayList<>();
        // The day arrays are read in parallel, indexed by the length of minTemps, so isToday,
        // weatherType and maxTemps must be at least that long. The entry flagged as today sets the
        // current type and range, and if several are flagged the last one wins.
        for (int i = 0; i < domain.getMinTemps().length; i++) {
            if (domain.getIsToday()[i]) {
                weather.setType(WeatherTypeUtils.getWeatherType(domain.getWeatherType()[i]));
                weather.setMaxTemp(domain.getMaxTemps()[i]);
                weather.setMinTemp(domain.getMinTemps()[i]);
            } else {
                TGWeather.FutureWeather futureWeather = new TGWeather.FutureWeather();
                futureWeather.setType(WeatherTypeUtils.getWeatherType(domain.getWeatherType()[i]));
                futureWeather.setMinTemp(domain.getMinTemps()[i]);
                futureWeather.setMaxTemp(domain.getMaxTemps()[i]);
                futureWeatherList.add(futureWeather);
            }
        }
        weather.setFutureWeatherList(futureWeatherList);
        return weather;
    }

    /**
     * Copies the level unscaled and sets no mode, unlike toBrightnessConfig, which rescales
     * percent to 0 to 255.
     */
    public static TGBrightnessConfig toDisplayBrightnessConfig(ScreenDisplayConfig config) {
        TGBrightnessConfig brightnessConfig = new TGBrightnessConfig();
        brightnessConfig.setLevel(config.getLevel());
        return brightnessConfig;
    }

    /**
     * The inverse of toRemindDrinking: the repeat byte is split into seven day flags and the
     * on/off bit 0, and the noon rest switch becomes 1 or 0.
     */
    public static DrinkWaterReminderBean toDrinkWaterReminder(TGRemindDrinking model) {
        DrinkWaterReminderBean dbr = new DrinkWaterReminderBean();
        dbr.setStartHour(model.getStartHour());
        dbr.setStartMinute(model.getStartMinute());
        dbr.setEndHour(model.getStopHour());
        dbr.setEndMinute(model.getStopMinute());
        dbr.setInterval(model.getInterval());
        dbr.setWeeks(decodeWeekRepeat(model.getRepeat()));
        dbr.setOnOff((model.getRepeat() & 0x01) == 1);
        dbr.setNoontimeRestStartHour(model.getNoontimeStartHour());
        dbr.setNoontimeRestStartMinute(model.getNoontimeStartMinute());
        dbr.setNoontimeRestEndHour(model.getNoontimeStopHour());
        dbr.setNoontimeRestEndMinute(model.getNoontimeStopMinute());
        dbr.setNoontimeRestOnOff(model.isNoontimeOnOff() ? 1 : 0);
        return dbr;
    }

    /**
     * Mirrors toDrinkWaterReminder for the sedentary bean, with the same decoding of the repeat
     * byte.
     */
    public static LongSit toLongSit(TGSedentaryConfig model) {
        LongSit ls = new LongSit();
        ls.setStartHour(model.getStartHour());
        ls.setStartMinute(model.getStartMinute());
        ls.setEndHour(model.getStopHour());
        ls.setEndMinute(model.getStopMinute());
        ls.setInterval(model.getInterval());
        ls.setWeeks(decodeWeekRepeat(model.getRepeat()));
        ls.setOnOff((model.getRepeat() & 0x01) == 1);
        ls.setNoontimeRestStartHour(model.getNoontimeStartHour());
        ls.setNoontimeRestStartMinute(model.getNoontimeStartMinute());
        ls.setNoontimeRestEndHour(model.getNoontimeStopHour());
        ls.setNoontimeRestEndMinute(model.getNoontimeStopMinute());
        ls.setNoontimeRestOnOff(model.isNoontimeOnOff() ? 1 : 0);
        return ls;
    }

    /**
     * Copies steps, calories and distance from the device's targets into a new app goal.
     */
    public static GoalDomain toGoalDomain(TGTargetConfig config) {
        GoalDomain goalDomain = new GoalDomain();
        goalDomain.setNumSteps(config.getStep());
        goalDomain.setCalories(config.getCalorie());
        goalDomain.setDistances(config.getDistance());
        return goalDomain;
    }

    /**
     * The event time is split with the default time zone. Calendar.MONTH is zero-based, so January
     * is passed as 0.
     */
    public static TGEventReminder toEventReminder(EventRemindDomain domain) {
        TGEventReminder reminder = new TGEventReminder();
        reminder.setId(domain.getEventIndex());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(domain.getMDate()));
        reminder.setEnable(true);
        reminder.setYear(calendar.get(Calendar.YEAR));
        reminder.setMonth(calendar.get(Calendar.MONTH));
        reminder.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        reminder.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        reminder.setMinute(calendar.get(Calendar.MINUTE));
        reminder.setContent(domain.getMTitle());
        // A repeat value not matched by any case leaves every repeat field unset, so the reminder
        // fires once.
        switch (domain.getMRepeat()) {
            case DAILY:
                reminder.setWeekRepeat(new boolean[]{true, true, true, true, true, true, true});
                break;
            case WEEKLY:
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and the array starts on
                // Monday. For example, a Wednesday (4) gives {false, false, true, false, false,
                // false, false}.
                int i = calendar.get(Calendar.DAY_OF_WEEK);
                reminder.setWeekRepeat(new boolean[]{i == 2, i == 3, i == 4, i == 5, i == 6, i == 7, i == 1});
                break;
            case MONTHLY:
                reminder.setMonthRepeat(true);
                break;
            case ANNUALLY:
                reminder.setYearRepeat(true);
                break;
        }
        return reminder;
    }

    /**
     * Builds one contact per entry, in order, copying only the name and number.
     */
    public static List<TGContacts> toContacts(ContactDataConfig config) {
        List<TGContacts> contacts = new ArrayList<>();
        for (ContactData data : config.getContactData()) {
            TGContacts tgContacts = new TGContacts();
            tgContacts.setName(data.getName());
            tgContacts.setPhoneNum(data.getNumber());
            contacts.add(tgContacts);
        }
        return contacts;
    }

    // Bit 0 is the on/off flag, bit 7 is day 0, bits 1-6 are days 1-6
    private static boolean[] decodeWeekRepeat(int value) {
        // Decoding 0x85 gives index 0 (from bit 7) and index 2 (from bit 2) as true. Bit 0, the
        // on/off flag, is not part of the result.
        boolean[] weekRepeat = new boolean[7];
        weekRepeat[0] = (value & 0x80) == 0x80;
        for (int i = 1; i < weekRepeat.length; i++) {
            weekRepeat[i] = ((value >> i) & 0x01) == 1;
        }
        return weekRepeat;
    }

    /**
     * value needs at least seven entries, or indexing fails. The result fits in one byte, from
     * 0x00 up to 0xFF when the flag and every day are set.
     */
    private static int encodeWeekRepeat(boolean[] value, boolean flag) {
        int weekRepeat = (flag ? 0x01 : 0x00) + (value[0] ? 0x80 : 0x00);
        for (int j = 1; j < 7; j++) {
            weekRepeat += value[j] ? 0x01 << j : 0x00;
        }
        return weekRepeat;
    }

    /*
    构建屏幕页面配置
     */
    public static ScreenPagesConfig toScreenPagesConfig(TGConnection connection, int appType, List<TGAppMenu> menus) {
        // Produces two lists: list holds the visible pages, and supportList holds every page the
        // device can show. Both keep the device's menu order.
        ScreenPagesConfig config = new ScreenPagesConfig();
        config.setAppType(appType);
        List<ScreenPagesConfig.WatchAppItem> itemList1 = new ArrayList<>();
        List<ScreenPagesConfig.WatchAppItem> itemList2 = new ArrayList<>();
        for (int i = 0; i < menus.size(); i++) {
            TGAppMenu menu = menus.get(i);
            Integer index = null;
            for (Map.Entry<Integer, Integer> entry : appMenuIds.entrySet()) {
                // This is a reverse lookup: it scans appMenuIds for the app index whose device id
                // equals this menu's id.
                if (entry.getValue() == menu.getId()) {
                    index = entry.getKey();
                    break;
                }
            }
            if (index == null) continue;

            ScreenPagesConfig.WatchAppItem item = new ScreenPagesConfig.WatchAppItem();
            // sort is the position in the device list, counting skipped menus, so sort values can
            // have gaps.
            item.sort = i;
            item.index = index;
            if (menu.isVisible()) {
                itemList1.add(item);
                itemList2.add(item);
            } else if (menu.getId() == 10) {
                if (connection.hasFunction(34146576)) {
                    itemList2.add(item);
                }
            } else if (menu.getId() == 11) {
                if (connection.getDeviceId() == 506) {
                    itemList2.add(item);
                }
            } else {
                itemList2.add(item);
            }
        }
        config.setList(itemList1);
        config.setSupportList(itemList2);
        return config;
    }

    /*
    获取设置后的应用列表
     */
    public static List<TGAppMenu> toAppMenus(ScreenPagesConfig config) {
        // Visible menus come first, in the order of config.getList(). An index that appears twice
        // yields two visible entries, and indices with no mapping are skipped.
        List<TGAppMenu> appMenus = new ArrayList<>();
        for (int i = 0; i < config.getList().size(); i++) {
            ScreenPagesConfig.WatchAppItem item = config.getList().get(i);
            Integer appMenuId = appMenuIds.get(item.index);
            if (appMenuId == null) continue;
            TGAppMenu menu = new TGAppMenu();
            menu.setVisible(true);
            menu.setId(appMenuId);
            appMenus.add(menu);
        }
        // Every mapped id not already placed is then appended as hidden, in HashMap iteration
        // order rather than by id, so the device always gets a full set.
        for (Integer id : appMenuIds.values()) {
            boolean exist = false;
            for (int i = 0; i < appMenus.size(); i++) {
                TGAppMenu menu = appMenus.get(i);
                if (id == menu.getId()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                TGAppMenu menu = new TGAppMenu();
                menu.setVisible(false);
                menu.setId(id);
                appMenus.add(menu);
            }
        }
        return appMenus;
    }

    /*
    构建屏幕页面配置
     */
    public static ScreenPagesConfig toQuickCardPagesConfig(TGConnection connection, int appType, List<TGQuickCard> watchAPPS) {
        // Works like toScreenPagesConfig but uses quickCardIds. The only conditional card is
        // hidden card 6, which is offered only on device id 506.
        ScreenPagesConfig config = new ScreenPagesConfig();
        config.setAppType(appType);
        List<ScreenPagesConfig.WatchAppItem> list1 = new ArrayList<>();
        List<ScreenPagesConfig.WatchAppItem> list2 = new ArrayList<>();
        for (int i = 0; i < watchAPPS.size(); i++) {
            TGQuickCard card = watchAPPS.get(i);
            Integer index = null;
            for (Map.Entry<Integer, Integer> entry : quickCardIds.entrySet()) {
                // This is a reverse lookup from the device card id to the app index, and it is
                // unique because each card id appears once.
                if (entry.getValue() == card.getId()) {
                    index = entry.getKey();
                    break;
                }
            }
            if (index == null) continue;

            ScreenPagesConfig.WatchAppItem item = new ScreenPagesConfig.WatchAppItem();
            item.sort = i;
            item.index = index;
            if (card.isVisible()) {
                list1.add(item);
                list2.add(item);
            } else if (card.getId() == 6) {
                if (connection.getDeviceId() == 506) {
                    list2.add(item);
                }
            } else {
                list2.add(item);
            }
        }
        config.setList(list1);
        config.setSupportList(list2);
        return config;
    }

    public static List<TGQuickCard> toQuickCards(ScreenPagesConfig config) {
        List<TGQuickCard> quickCards = new ArrayList<>();
        // Visible cards are emitted in list order first, and the remaining mapped card ids are
        // then appended as hidden, so all six ids reach the device.
        for (int i = 0; i < config.getList().size(); i++) {
            ScreenPagesConfig.WatchAppItem item = config.getList().get(i);
            Integer appId = quickCardIds.get(item.index);
            if (appId == null) continue;
            TGQuickCard watchApp = new TGQuickCard();
            watchApp.setId(appId);
            watchApp.setVisible(true);
            quickCards.add(watchApp);
        }
        for (Integer id : quickCardIds.values()) {
            boolean exist = false;
            for (int i = 0; i < quickCards.size(); i++) {
                TGQuickCard quickCard = quickCards.get(i);
                if (id == quickCard.getId()) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                TGQuickCard quickCard = new TGQuickCard();
                quickCard.setId(id);
                quickCard.setVisible(false);
                quickCards.add(quickCard);
            }
        }
        return quickCards;
    }

    public static TGStressConfig toStressConfig(boolean check) {
        TGStressConfig config = new TGStressConfig();
        // Sets the mode to 0x88 when checking and 0x00 otherwise, with no time range and no
        // interval.
        config.setMode(check ? 0x88 : 0x00);
        config.setHasRange(false);
        return config;
    }

    public static TGSpo2Config toSpo2Config(BloodOxygenCheckBen model) {
        TGSpo2Config config = new TGSpo2Config();
        config.setMode(model.isOpen() ? 0x88 : 0x00);
        config.setHasRange(false);
        // A zero or negative interval is not sent, so the bean keeps whatever interval it has on
        // creation.
        if (model.getInterval() > 0)
            config.setInterval(model.getInterval());
        return config;
    }

    /*
    获取模式排序
     */
    public static TGWorkoutMode toWorkoutMode(SportModeSort model) {
        // Keeps the app's sort order and converts each item's type through
        // SportTypeUtils.toSportType.
        TGWorkoutMode tg = new TGWorkoutMode();
        List<Integer> workouts = new ArrayList<>();
        for (SportModeSort.SportModeSortItem item : model.items) {
            workouts.add(SportTypeUtils.toSportType(item.type));
        }
        tg.setWorkouts(workouts);
        return tg;
    }
}
