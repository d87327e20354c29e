/*
 * Static converters turn app-side settings (weather, units, language, goals, reminders, alarms,
 * dials, screen pages, GPS, user profile, health monitoring) into Calrovia SDK setting and message
 * objects for a paired device. A few methods run the other way and turn device-reported alarm
 * clocks and menu pages into app models. Several converters delegate to shared helpers:
 * convertWeather picks one of two weather builders, both of which use toWeatherType;
 * convertScreenPages uses findPageCommand; convertSwitch routes to the music, reminder and
 * config-item builders. Screen-page mapping in both directions matches the public int constants of
 * SportWatchAppUtil to SDK enum constants by lowercased name. Reflection helpers at the end copy
 * same-named field values between arbitrary objects through their public getters.
 */
package com.lanmenix.iot.bracelet.calrovia;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.data.LSAppCategory;
import com.calrovia.plugin.ble.data.LSDeviceInfo;
import com.calrovia.plugin.ble.data.LSDeviceMessage;
import com.calrovia.plugin.ble.data.LSDeviceSyncSetting;
import com.calrovia.plugin.ble.data.LSDeviceType;
import com.calrovia.plugin.ble.data.LSPhoneCallState;
import com.calrovia.plugin.ble.data.LSUserGender;
import com.calrovia.plugin.ble.data.tracker.ATExerciseType;
import com.calrovia.plugin.ble.data.tracker.ATImageMessage;
import com.calrovia.plugin.ble.data.tracker.ATTextMessage;
import com.calrovia.plugin.ble.data.tracker.config.ATBloodOxygenMonitor;
import com.calrovia.plugin.ble.data.tracker.config.ATConfigItem;
import com.calrovia.plugin.ble.data.tracker.config.ATMenstrualRemind;
import com.calrovia.plugin.ble.data.tracker.config.ATMenuPage;
import com.calrovia.plugin.ble.data.tracker.config.ATPhonePosition;
import com.calrovia.plugin.ble.data.tracker.config.ATPregnancyRemind;
import com.calrovia.plugin.ble.data.tracker.config.ATSleepQuality;
import com.calrovia.plugin.ble.data.tracker.config.ATTemperatureUnit;
import com.calrovia.plugin.ble.data.tracker.config.ATTime;
import com.calrovia.plugin.ble.data.tracker.config.ATWomenHealth;
import com.calrovia.plugin.ble.data.tracker.setting.ATClockType;
import com.calrovia.plugin.ble.data.tracker.setting.ATConfigItemSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATControlState;
import com.calrovia.plugin.ble.data.tracker.setting.ATDialStyle;
import com.calrovia.plugin.ble.data.tracker.setting.ATDialStyleSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATDistanceFormatSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATDisturbItem;
import com.calrovia.plugin.ble.data.tracker.setting.ATEncourageGoalSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATEncourageType;
import com.calrovia.plugin.ble.data.tracker.setting.ATEventClockItem;
import com.calrovia.plugin.ble.data.tracker.setting.ATEventClockSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATEventClockState;
import com.calrovia.plugin.ble.data.tracker.setting.ATEventReminderType;
import com.calrovia.plugin.ble.data.tracker.setting.ATExerciseSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATFunctionSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATFunctionType;
import com.calrovia.plugin.ble.data.tracker.setting.ATGpsInfoSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATHRDetectCycleSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATHealthSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATHeartRateAlertSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATHeartRateDetectSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATLanguage;
import com.calrovia.plugin.ble.data.tracker.setting.ATLanguageSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATMusicInfoSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATQuietModeSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATReminderItem;
import com.calrovia.plugin.ble.data.tracker.setting.ATReminderSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATRepeatClockSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATRepeatType;
import com.calrovia.plugin.ble.data.tracker.setting.ATScreenModeSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATScreenPagesSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATSedentaryItem;
import com.calrovia.plugin.ble.data.tracker.setting.ATSedentarySetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATStatusControlSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATTakePicturesSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATTimeFormatSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATTimeSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATUnitSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATUserInfoSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATVibrationMode;
import com.calrovia.plugin.ble.data.tracker.setting.ATWatchHotkey;
import com.calrovia.plugin.ble.data.tracker.setting.ATWatchPage;
import com.calrovia.plugin.ble.data.tracker.setting.ATWeatherInfoSetting;
import com.calrovia.plugin.ble.data.tracker.setting.ATWeatherInfoSetting2;
import com.calrovia.plugin.ble.data.tracker.setting.ATWeatherItem;
import com.calrovia.plugin.ble.data.tracker.setting.ATWeatherItem2;
import com.calrovia.plugin.ble.data.tracker.setting.ATWeatherType;
import com.calrovia.plugin.ble.data.tracker.setting.ATWeekDay;
import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.contract.configs.DeviceReminderConfig;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.DoNotDisturbConfig;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.configs.SportTargetConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.configs.TimerConfig;
import com.lanmenix.iot.bracelet.calrovia.bean.LSAlarmClock;
import com.lanmenix.iot.bracelet.calrovia.bean.MenuPageList;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.AlarmRemindDomain;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.GPSInfoConfig;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.model.dials.DiaStyleModel;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.womenhealth.MenstrualNotifyConfig;
import com.lanmenix.iot.common.model.womenhealth.WomenHealthConfig;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.SportWatchAppUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Converts app-side configs into Calrovia BLE SDK settings and messages, and turns a few
 * device-side results back into app models. Most methods only build objects. convertUnits also
 * sends the temperature unit to the device, and convertMusicInfo reuses one shared instance.
 */
public class BleSdkParamConverter {


    /**
     * Created on the first convertMusicInfo call and then overwritten on every later call, so each
     * caller receives the same instance. An object returned earlier changes when convertMusicInfo
     * runs again, including the call made from convertSwitch for ordinal 4.
     */
    private static ATMusicInfoSetting musicInfoSetting = null;

    /**
     * Returns null when the domain or its weather-type array is missing, or when no device is
     * given. Otherwise the device's Bluetooth name, compared case-insensitively against four
     * WearGlobal names, decides between the detailed multi-field format and the basic three-day
     * format.
     */
    public static LSDeviceSyncSetting convertWeather(Device device, WeatherDomain weatherDomain) {
        if (weatherDomain == null || weatherDomain.getWeatherType() == null) {
            return null;
        }
        // The domain is logged before the device check, so it is written even when the method then
        // returns null for a missing device.
        LogUtil.d("convertWeatherInfo ==" + weatherDomain.toString(), LogPath.logDir);
        if (device != null) {
            LogUtil.d("convertWeatherInfo: device ==" + device.toString(), LogPath.logDir);
            String name = device.getBluetoothName();


            // A match on any of the four names selects the detailed builder. Every other name,
            // including one that differs only in spelling, gets the basic builder.
            if (name.equalsIgnoreCase(WearGlobal.calroviaWatchG)
                    || name.equalsIgnoreCase(WearGlobal.calroviaWatchH)
                    || name.equalsIgnoreCase(WearGlobal.calroviaBandA)
                    || name.equalsIgnoreCase(WearGlobal.calroviaBandB)) {
                return convertWeatherDetailed(weatherDomain);
            }
            return convertWeatherBasic(weatherDomain);
        }
        return null;
    }

    /**
     * Always builds exactly three items from array positions 0, 1 and 2, whatever the arrays'
     * lengths. The weather-type, isToday, max and min arrays must each hold at least three
     * entries, or an ArrayIndexOutOfBoundsException escapes because this method has no try/catch.
     * The timestamp is the current epoch time in seconds, cast to int.
     */
    public static LSDeviceSyncSetting convertWeatherBasic(WeatherDomain weatherDomain) {
        List<ATWeatherItem> weatherItems = new ArrayList<ATWeatherItem>();
        // The item list is handed to the setting before it is filled; the loop below adds the
        // three items to this same list afterwards.
        ATWeatherInfoSetting weatherInfo = new ATWeatherInfoSetting((int) (System.currentTimeMillis() / 1000), weatherItems);

        int apiIndex = weatherDomain.getApiIndex();

        int[] weatherTypes = weatherDomain.getWeatherType();

        for (int i = 1; i <= 3; i++) {
            ATWeatherItem weatherItem = new ATWeatherItem();
            if (i == 1) {
                // -100 is treated as a sentinel: when apiIndex equals -100, AQI is left unset on
                // the first item. AQI is never set on the second and third items.
                if (apiIndex != -100) {
                    weatherItem.setAqi(apiIndex);
                }
            }

            int index = i - 1;

            int weatherType = weatherTypes[index];
            // The isToday flag for the same position is passed along so that toWeatherType can
            // pick a night variant for today's entry in the evening.
            ATWeatherType aTWeatherType = toWeatherType(weatherType, weatherDomain.getIsToday()[index]);
            weatherItem.setWeatherState(aTWeatherType);

            // temperature1 carries the day's maximum and temperature2 the minimum, both taken from
            // the same index as the weather type.
            weatherItem.setTemperature1(weatherDomain.getMaxTemps()[index]);
            weatherItem.setTemperature2(weatherDomain.getMinTemps()[index]);
            weatherItems.add(weatherItem);
        }
        return weatherInfo;
    }

    /**
     * Unlike the basic format, this builds one item per weather-type entry and adds the city name.
     * Each item is filled inside its own try/catch, so a failure part-way through (for example a
     * shorter max-temperature or sunrise array) logs the error and still adds the partly filled
     * item. Later positions continue to be processed.
     */
    public static LSDeviceSyncSetting convertWeatherDetailed(WeatherDomain weatherDomain) {
        if (weatherDomain == null || weatherDomain.getWeatherType() == null) {
            return null;
        }
        List<ATWeatherItem2> weatherItems = new ArrayList<>();
        // The timestamp is the current epoch time in seconds, cast to int, the same as in the
        // basic format.
        ATWeatherInfoSetting2 weatherInfo = new ATWeatherInfoSetting2((int) (System.currentTimeMillis() / 1000), weatherItems);
        weatherInfo.setCityName(weatherDomain.getCity());

        for (int i = 0; i < weatherDomain.getWeatherType().length; i++) {
            ATWeatherItem2 weatherItem = new ATWeatherItem2();

            try {
                // Current-condition fields (temperature, wind, humidity, UV, AQI) are filled only
                // on positions flagged as today. When the isToday array is null the guard skips
                // them, but the indexing on the weather-type line below then throws, so that item
                // is added with none of the remaining fields set.
                if (weatherDomain.getIsToday() != null && weatherDomain.getIsToday()[i]) {
                    weatherItem.setTemperature(weatherDomain.getTemp());
                    // The domain's wind speed is in km/h and is converted with kmhToMps; 36 km/h
                    // becomes 10 m/s.
                    weatherItem.setWind(kmhToMps(weatherDomain.getWindSpeed()));
                    weatherItem.setHumidity(weatherDomain.getHumidity());
                    weatherItem.setUv(weatherDomain.getUvIndex());
                    weatherItem.setAqi(weatherDomain.getApiIndex());
                }
                int weatherType = weatherDomain.getWeatherType()[i];
                ATWeatherType aTWeatherType = toWeatherType(weatherType, weatherDomain.getIsToday()[i]);
                weatherItem.setWeatherState(aTWeatherType);

                if (weatherDomain.getMaxTemps() != null) {
                    weatherItem.setTemperature1(weatherDomain.getMaxTemps()[i]);
                }
                if (weatherDomain.getMinTemps() != null) {
                    weatherItem.setTemperature2(weatherDomain.getMinTemps()[i]);
                }

                // One Calendar in the default time zone is reused for sunrise and sunset. Epoch
                // milliseconds are rendered as zero-padded 24-hour "HH:mm", so 6:05 in the morning
                // becomes "06:05" and 7:30 in the evening becomes "19:30".
                Calendar calendar = Calendar.getInstance();
                if (weatherDomain.getSunriseTimes() != null) {
                    calendar.setTime(new Date(weatherDomain.getSunriseTimes()[i]));
                    String sunrise = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                            String.format("%02d", calendar.get(Calendar.MINUTE));
                    weatherItem.setSunrise(sunrise);
                }
                if (weatherDomain.getSunsetTimes() != null) {
                    calendar.setTime(new Date(weatherDomain.getSunsetTimes()[i]));
                    String sunset = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY)) + ":" +
                            String.format("%02d", calendar.get(Calendar.MINUTE));
                    weatherItem.setSunset(sunset);
                }
            } catch (Exception e) {
                // Per-item failures are only logged here; the loop moves on and the exception is
                // not passed to the caller.
                e.printStackTrace();
                LogUtil.d("convertWeatherInfo error:" + e.toString(), LogPath.logDir);
            }

            // Runs after the try/catch, so the list length always equals the weather-type array
            // length, even when some items are incomplete.
            weatherItems.add(weatherItem);
        }
        return weatherInfo;
    }

    /**
     * Multiplies by 0.27778, which is close to 1000/3600, and rounds to the nearest integer. For
     * example, 36 km/h gives 10.00008, which rounds to 10, and 50 km/h gives 13.889, which rounds
     * to 14.
     */
    public static int kmhToMps(int kmh) {
        return (int) Math.round(kmh * 0.27778);
    }

    /**
     * The thresholds are checked from the highest down, and the first lower bound met wins, so
     * each branch covers a range. For example, 12 fails every test down to ">= 10" and maps to
     * RainHeavy, while 13 stops one step earlier at RainStorm. Anything below 6, including
     * negative values, ends as Shower. Only the two cloud/sun ranges look at the clock.
     */
    private static ATWeatherType toWeatherType(int weatherType, boolean isToday) {
        Date now = new Date();
        // Date.getHours gives the hour in the device's local time zone, 0 to 23.
        int hours = now.getHours();
        if (weatherType >= 67) {
            return ATWeatherType.TropicalStorm;
        } else if (weatherType >= 66) {
            return ATWeatherType.Tornado;
        } else if (weatherType >= 63) {
            return ATWeatherType.Hurricane;
        } else if (weatherType >= 62) {
            return ATWeatherType.WingHigh;
        } else if (weatherType >= 60) {
            return ATWeatherType.Wing;

        } else if (weatherType >= 56) {
            // "hours > 18" means 19:00 onward, so 18:59 still counts as day. Entries for other
            // days always get the day variant.
            if (hours > 18 && isToday) {
                return ATWeatherType.MostCloudyNight;
            }
            return ATWeatherType.MostCloudyDay;

        } else if (weatherType >= 54) {
            if (hours > 18 && isToday) {
                return ATWeatherType.SunnyNight;
            }
            return ATWeatherType.SunnyDay;
        } else if (weatherType >= 50) {
            return ATWeatherType.Haze;
        } else if (weatherType >= 49) {
            return ATWeatherType.SandStrongStorm;
        } else if (weatherType >= 48) {
            return ATWeatherType.SandStorm;
        } else if (weatherType >= 46) {
            return ATWeatherType.SandBlowing;
        } else if (weatherType >= 38) {
            return ATWeatherType.Fog;

        } else if (weatherType >= 37) {
            return ATWeatherType.RainSnow;
        } else if (weatherType >= 35) {
            return ATWeatherType.SnowStorm;
        } else if (weatherType >= 33) {
            return ATWeatherType.SnowHeavy;
        } else if (weatherType >= 31) {
            return ATWeatherType.SnowModerate;
        } else if (weatherType >= 26) {
            return ATWeatherType.SnowLittle;

        } else if (weatherType >= 22) {
            return ATWeatherType.ThunderShower;
        } else if (weatherType >= 18) {
            return ATWeatherType.Hail;
        } else if (weatherType >= 17) {
            return ATWeatherType.RainIce;
        } else if (weatherType >= 16) {
            return ATWeatherType.RainSuperStorm;
        } else if (weatherType >= 15) {
            return ATWeatherType.RainBigHeavy;
        } else if (weatherType >= 13) {
            return ATWeatherType.RainStorm;
        } else if (weatherType >= 10) {
            return ATWeatherType.RainHeavy;
        } else if (weatherType >= 8) {
            return ATWeatherType.RainModerate;
        } else if (weatherType >= 6) {
            return ATWeatherType.RainLight;
        } else {
            return ATWeatherType.Shower;
        }

    }

    /**
     * Has a side effect beyond building a value: a nonzero temperature unit is sent to the device
     * at once through BleSdk.updateSetting, and bleDevice must then be non-null. The returned
     * object carries only the distance format. The temperature unit is offset by one, so temp 1 is
     * sent as 0 and temp 2 as 1.
     */
    public static LSDeviceSyncSetting convertUnits(BleDevice bleDevice, Units units) {
        if (units.temp != 0) {
            ATTemperatureUnit temperatureUnit = new ATTemperatureUnit(units.temp - 1);
            List<ATConfigItem> configItems = new ArrayList<>();
            configItems.add(temperatureUnit);
            ATUnitSetting unitSetting = new ATUnitSetting(configItems);
            // The update runs asynchronously. The listener only defers to the base
            // OnSettingListener, so success or failure does not change what this method returns.
            BleSdk.updateSetting(bleDevice.getMac(), unitSetting, new OnSettingListener() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                }

                @Override
                public void onFailure(int i) {
                    super.onFailure(i);
                }
            });
        }
        // dist 0 means the distance format is left out and null is returned. dist 1 maps to format
        // 0, and any other nonzero value maps to format 1.
        if (units.dist != 0) {
            int num = units.dist == 1 ? 0 : 1;
            return new ATDistanceFormatSetting(num);
        } else {
            return null;
        }
    }

    /**
     * Maps the app's numeric language setting to an SDK language code. Some codes come from
     * ATLanguage constants and others are literal strings. Value 2, and any number without a case
     * of its own (such as 0, 23, 30 or anything above 47), falls through to English.
     */
    public static LSDeviceSyncSetting convertLanguage(Units units) {
        String language;
        switch (units.language) {
            case 1: {
                language = ATLanguage.ChineseCN.getLanguageCode();
                break;
            }
            case 3: {
                language = ATLanguage.French.getLanguageCode();
                break;
            }
            case 4: {
                language = ATLanguage.German.getLanguageCode();
                break;
            }
            case 5: {
                language = ATLanguage.Italian.getLanguageCode();
                break;
            }
            case 6: {
                language = ATLanguage.Spanish.getLanguageCode();
                break;
            }
            case 7: {
                language = ATLanguage.Japanese.getLanguageCode();
                break;
            }
            case 8: {
                language = ATLanguage.Polish.getLanguageCode();
                break;
            }
            case 9: {
                // Literal code strings are passed to ATLanguageSetting directly, in the same form
                // as the ATLanguage.getLanguageCode() results used elsewhere in this switch.
                language = "cs";
                break;
            }
            case 10: {
                language = "ro";
                break;
            }
            case 11: {
                language = "lt";
                break;
            }
            case 12: {
                language = ATLanguage.Dutch.getLanguageCode();
                break;
            }
            case 13: {
                language = "sl";
                break;
            }
            case 14: {
                language = "hu";
                break;
            }
            case 15: {
                language = ATLanguage.Russian.getLanguageCode();
                break;
            }
            case 16: {
                language = ATLanguage.Ukraine.getLanguageCode();
                break;
            }
            case 17: {
                language = "sk";
                break;
            }
            case 18: {
                language = "da";
                break;
            }
            case 19: {
                language = "hr";
                break;
            }
            case 20: {
                language = ATLanguage.Indonesian.getLanguageCode();
                break;
            }
            case 21: {
                language = ATLanguage.Korean.getLanguageCode();
                break;
            }
            case 22: {
                language = ATLanguage.Hindi.getLanguageCode();
                break;
            }
            case 24: {
                language = ATLanguage.Turkish.getLanguageCode();
                break;
            }
            case 25: {
                language = ATLanguage.Thai.getLanguageCode();
                break;
            }
            case 26: {
                language = ATLanguage.Vietnam.getLanguageCode();
                break;
            }
            case 27: {
                language = ATLanguage.Burmese.getLanguageCode();
                break;
            }
            case 28: {
                language = "fil";
                break;
            }
            case 29: {
                language = ATLanguage.ChineseTW.getLanguageCode();
                break;
            }
            case 31: {
                language = ATLanguage.Arabic.getLanguageCode();
                break;
            }
            case 32: {
                language = "ms";
                break;
            }
            case 33: {
                language = ATLanguage.Hebrew.getLanguageCode();
                break;
            }
            case 34: {
                language = "ur";
                break;
            }
            case 35: {
                language = "km";
                break;
            }
            case 36: {
                language = "ne";
                break;
            }
            case 37: {
                language = "bn";
                break;
            }
            case 38: {
                language = "sr";
                break;
            }
            case 39: {
                language = "bg";
                break;
            }
            case 40: {
                language = "el";
                break;
            }
            case 41: {
                language = "sq";
                break;
            }
            case 42: {
                language = "me";
                break;
            }
            case 43: {
                language = "mk";
                break;
            }
            case 44: {
                language = "bs";
                break;
            }
            case 45: {
                language = "ar";
                break;
            }
            case 46: {
                language = "he";
                break;
            }
            case 47: {
                language = "pt";
                break;
            }
            // Case 2 deliberately shares the default branch, so an explicit English choice and an
            // unrecognised value produce the same setting.
            case 2:
            default: {
                language = ATLanguage.English.getLanguageCode();
            }
        }

        return new ATLanguageSetting(language);
    }


    /**
     * Converts device-reported alarm clocks back into an app alarm config. Only each clock's index
     * and its enable/remove state are copied; time and repeat days are not carried over. The
     * result list keeps the device's order.
     */
    public static AlarmRemind2Config convertAlarmClock(LSAlarmClock lsAlarmClock) {
        AlarmRemind2Config alarmClock = new AlarmRemind2Config();

        List<AlarmItem> alarmItems = new ArrayList<>();
        alarmClock.setAlarms(alarmItems);

        for (LSAlarmClock.LSAlarmClockItem item : lsAlarmClock.getClockItems()) {
            AlarmItem alarmItem = new AlarmRemindDomain();
            alarmItem.setAlarmIndex(item.getClockId());
            // A removed clock is flagged for deletion and its on/off value is left at the
            // AlarmRemindDomain default. Any other state turns the alarm on only when it is
            // exactly Enable.
            if (item.getState() == ATEventClockState.Remove) {
                LogUtil.d("手环端同步过来的闹钟,设置了删除闹钟", LogPath.syncDir);
                alarmItem.setDelete(true);
            } else {
                alarmItem.setOn_off(item.getState() == ATEventClockState.Enable);
            }
            alarmItems.add(alarmItem);
        }
        return alarmClock;
    }

    /**
     * Only the five listed target types produce a goal setting. Any other type returns null, so
     * callers must handle a missing setting. The enable flag comes from isON and the amount from
     * getTarget, unchanged.
     */
    public static LSDeviceSyncSetting convertSportTarget(SportTargetConfig sportTargetConfig) {
        ATEncourageType type = null;
        switch (sportTargetConfig.getTargetType()) {
            case STEP:
                type = ATEncourageType.Step;
                break;
            case CALORIES:
                type = ATEncourageType.Calories;
                break;
            case DISTANCE:
                type = ATEncourageType.Distance;
                break;
            case STANDINGTIME:
                type = ATEncourageType.StandingTime;
                break;
            case EXERCISETIME:
                type = ATEncourageType.ExerciseTime;
                break;
            default:
                return null;
        }
        return new ATEncourageGoalSetting(type, sportTargetConfig.isON(), sportTargetConfig.getTarget());
    }

    public static LSDeviceSyncSetting convertScreenDisplay(ScreenDisplayConfig screenDisplayConfig) {
        return new ATScreenModeSetting(screenDisplayConfig.getScreenMode());
    }

    /**
     * The first argument passed to ATDialStyleSetting is null and is replaced by setDial below.
     * Checked models become the dial list in their original order. Unknown indices map to
     * DialPeace1 through WatchDialType's fallback.
     */
    public static LSDeviceSyncSetting convertDialPlate(DialPlateConfig dialPlateConfig) {
        ATDialStyleSetting dialStyleSetting = new ATDialStyleSetting(null);

        List<ATDialStyle> list = new ArrayList<ATDialStyle>();
        ATDialStyle aTDialStyle = null;
        List<DiaStyleModel> models = dialPlateConfig.getDialPlateData();
        for (int i = 0; i < models.size(); i++) {
            DiaStyleModel model = models.get(i);
            if (model.isChecked()) {
                list.add(WatchDialType.getDialStyleByIndex(model.getIndex()));
            }
            // The current dial is set only when some model's index equals the configured dial id.
            // If none matches, the dial stays null even though the style list may be filled.
            if (model.getIndex() == dialPlateConfig.getDialPlateId()) {
                aTDialStyle = WatchDialType.getDialStyleByIndex(dialPlateConfig.getDialPlateId());
            }
        }
        dialStyleSetting.setDial(aTDialStyle);
        dialStyleSetting.setDialStyles(list);
        return dialStyleSetting;
    }

    /**
     * Builds one sedentary reminder that repeats on all seven days, with fixed vibration values
     * (continuous mode, time 10, strengths 8 and 6). Times are zero-padded with Locale.ENGLISH so
     * digits are always ASCII; hour 9, minute 5 becomes "09:05". The reminder slot index is 2.
     */
    public static LSDeviceSyncSetting convertLongSit(LongSit longSit) {
        ATReminderItem item = new ATReminderItem();
        List<ATWeekDay> weekDays = new ArrayList<>();
        weekDays.add(ATWeekDay.Monday);
        weekDays.add(ATWeekDay.Tuesday);
        weekDays.add(ATWeekDay.Wednesday);
        weekDays.add(ATWeekDay.Thursday);
        weekDays.add(ATWeekDay.Friday);
        weekDays.add(ATWeekDay.Saturday);
        weekDays.add(ATWeekDay.Sunday);

        item.setRepeatDay(weekDays);
        item.setVibrationMode(ATVibrationMode.Continuous);
        item.setVibrationTime(10);
        item.setVibrationStrength1(8);
        item.setVibrationStrength2(6);

        item.setStartTime(String.format(Locale.ENGLISH, "%02d:%02d", longSit.getStartHour(), longSit.getStartMinute()));
        item.setEndTime(String.format(Locale.ENGLISH, "%02d:%02d", longSit.getEndHour(), longSit.getEndMinute()));

        item.setRemindCycle(longSit.getInterval());
        item.setRemindMode(1);
        item.setIndex(2);

        item.setEnable(longSit.isOnOff());

        ATDisturbItem disturb = new ATDisturbItem();
        // The noon-rest window is enabled only when the flag equals exactly 1; any other value
        // leaves it disabled. Its padded start and end times are sent either way.
        disturb.setEnable(longSit.getNoontimeRestOnOff() == 1);
        disturb.setStartTime(String.format(Locale.ENGLISH, "%02d:%02d", longSit.getNoontimeRestStartHour(), longSit.getNoontimeRestStartMinute()));
        disturb.setEndTime(String.format(Locale.ENGLISH, "%02d:%02d", longSit.getNoontimeRestEndHour(), longSit.getNoontimeRestEndMinute()));
        item.setDisturb(disturb);

        List<ATReminderItem> reminderItems = new ArrayList<>();
        reminderItems.add(item);
        LogUtil.d("send Sedentary==" + item.toString(), LogPath.logDir);
        // The outer setting is always enabled; whether the reminder actually fires is carried by
        // the item's own enable flag set from isOnOff.
        return new ATReminderSetting(ATEventReminderType.Sedentary, true, reminderItems);
    }

    /**
     * Chooses the message format from device capability data stored as JSON under
     * "deviceCapability_" plus the device MAC. When parsing yields null, a default
     * DeviceCapability is used and its alarmNapSupport value decides the branch. Devices with
     * alarmNapSupport get a full reminder item; the others get a simpler repeat-clock setting.
     */
    public static LSDeviceSyncSetting convertDrinkWater(DrinkWaterReminderBean drinkWater, BleDevice bleDevice) {
        String json = SPUtils.get("deviceCapability_" + bleDevice.getMac(), "");
        DeviceCapability deviceCapability = GsonUtil.fromJson(json, DeviceCapability.class);
        if (deviceCapability == null) {
            deviceCapability = new DeviceCapability();
        }

        if (deviceCapability.alarmNapSupport) {
            ATReminderItem item = new ATReminderItem();
            List<ATWeekDay> weekDays = new ArrayList<>();
            weekDays.add(ATWeekDay.Monday);
            weekDays.add(ATWeekDay.Tuesday);
            weekDays.add(ATWeekDay.Wednesday);
            weekDays.add(ATWeekDay.Thursday);
            weekDays.add(ATWeekDay.Friday);
            weekDays.add(ATWeekDay.Saturday);
            weekDays.add(ATWeekDay.Sunday);

            item.setRepeatDay(weekDays);
            item.setVibrationMode(ATVibrationMode.Continuous);
            item.setVibrationTime(10);
            item.setVibrationStrength1(8);
            item.setVibrationStrength2(6);

            item.setStartTime(String.format(Locale.ENGLISH, "%02d:%02d", drinkWater.getStartHour(), drinkWater.getStartMinute()));
            item.setEndTime(String.format(Locale.ENGLISH, "%02d:%02d", drinkWater.getEndHour(), drinkWater.getEndMinute()));

            item.setRemindCycle(drinkWater.getInterval());
            item.setRemindMode(1);
            // This reminder uses slot index 1, while the sedentary reminder built in
            // convertLongSit uses index 2.
            item.setIndex(1);

            item.setEnable(drinkWater.isOnOff());

            ATDisturbItem disturb = new ATDisturbItem();
            disturb.setEnable(drinkWater.getNoontimeRestOnOff() == 1);
            disturb.setStartTime(String.format(Locale.ENGLISH, "%02d:%02d", drinkWater.getNoontimeRestStartHour(), drinkWater.getNoontimeRestStartMinute()));
            disturb.setEndTime(String.format(Locale.ENGLISH, "%02d:%02d", drinkWater.getNoontimeRestEndHour(), drinkWater.getNoontimeRestEndMinute()));
            item.setDisturb(disturb);

            List<ATReminderItem> reminderItems = new ArrayList<>();
            reminderItems.add(item);
            LogUtil.d("send DrinkWater==" + item.toString(), LogPath.logDir);
            // As with the sedentary reminder, the outer setting is always enabled, and the item's
            // enable flag carries the user's on/off choice.
            return new ATReminderSetting(ATEventReminderType.DrinkWater, true, reminderItems);

        } else {
            ATRepeatClockSetting repeatClockSetting = new ATRepeatClockSetting();
            repeatClockSetting.setReminderType(ATEventReminderType.DrinkWater);
            repeatClockSetting.setEnable(drinkWater.isOnOff());
            // In this branch times are joined without padding, so hour 9, minute 5 is sent as
            // "9:5", unlike the "09:05" form in the branch above.
            repeatClockSetting.setStartTime(drinkWater.getStartHour() + ":" + drinkWater.getStartMinute());
            repeatClockSetting.setEndTime(drinkWater.getEndHour() + ":" + drinkWater.getEndMinute());
            repeatClockSetting.setRemindCycle(drinkWater.getInterval());
            repeatClockSetting.setVibrationMode(ATVibrationMode.Continuous);
            repeatClockSetting.setVibrationStrength1(8);
            // The second vibration strength here is 4, while the reminder branch uses 6.
            repeatClockSetting.setVibrationStrength2(4);
            repeatClockSetting.setVibrationTime(10);
            LogUtil.d("send DrinkWater==" + repeatClockSetting.toString(), LogPath.logDir);
            return repeatClockSetting;
        }
    }

    /**
     * Fills the shared instance and returns it. Null album, title and artist values become empty
     * strings. Volumes are read from the system music stream through the application context. A
     * play state of 0 reports both the maximum and the current volume as 0; any other state
     * reports the real values.
     */
    public static LSDeviceSyncSetting convertMusicInfo(MusicMsgBean musicMsgBean) {
        if (musicInfoSetting == null) {
            musicInfoSetting = new ATMusicInfoSetting();
        }
        AudioManager audioManager = (AudioManager) LibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // The duration is narrowed to int with a cast, and the play time is passed through
        // unchanged.
        musicInfoSetting.setSongTime((int) musicMsgBean.getDuration());
        musicInfoSetting.setPlayTime(musicMsgBean.getPlayTime());
        musicInfoSetting.setAlbumName(musicMsgBean.getAlbum() == null ? "" : musicMsgBean.getAlbum());
        musicInfoSetting.setSongName(musicMsgBean.getTitle() == null ? "" : musicMsgBean.getTitle());
        musicInfoSetting.setAuthor(musicMsgBean.getArtist() == null ? "" : musicMsgBean.getArtist());
        musicInfoSetting.setPlayState(musicMsgBean.getPlayState());
        musicInfoSetting.setMaxVolume(musicMsgBean.getPlayState() == 0 ? 0 : max);
        musicInfoSetting.setVolumeLevel(musicMsgBean.getPlayState() == 0 ? 0 : current);
        musicInfoSetting.setSongNameType(musicMsgBean.getSongNameType());
        return musicInfoSetting;
    }

    /**
     * The category comes from toAppCategory. getContent() must be non-null because toString() is
     * called on it. Only the exact two-character mark sequences shown are removed; a single mark
     * on its own stays in the text.
     */
    public static LSDeviceMessage convertTextMessage(MessageNotification messageNotification) {
        LSAppCategory appCategory = toAppCategory(messageNotification);
        ATTextMessage msg = new ATTextMessage(appCategory);
        msg.setTitle(messageNotification.getTitle());
        msg.setContent(messageNotification.getContent().toString().replace("\u200e\u202a", "").replace("\u202c\u200e","") );

        // The phone state is set only for the three listed call states. A null state, or any other
        // constant, leaves the message's phone state at its default.
        if (messageNotification.getPhoneCallState() != null) {
            switch (messageNotification.getPhoneCallState()) {
                case RINGING: {
                    msg.setPhoneState(LSPhoneCallState.Ringing);
                }
                break;
                case OFFHOOK: {
                    msg.setPhoneState(LSPhoneCallState.Offhook);
                }
                break;
                case IDLE: {
                    msg.setPhoneState(LSPhoneCallState.Idle);
                }
                break;
            }
        }
        return msg;
    }

    /**
     * Builds an image-notification header with empty title and content, with algorithm and colour
     * both fixed to 1. Time, pixel dimensions and byte size come from getParam(), which must be
     * non-null. No image data is set on the message here.
     */
    public static LSDeviceMessage convertImageMessage(MessageNotification messageNotification) {
        LSAppCategory appCategory = toAppCategory(messageNotification);
        ATImageMessage msg = new ATImageMessage(appCategory);
        msg.setTitle("");
        msg.setContent("");
        msg.setTime(messageNotification.getParam().getTime());
        msg.setAlgorithm(1);
        msg.setColor(1);
        msg.setHorizontalPx(messageNotification.getParam().getWidth());
        msg.setVerticalPx(messageNotification.getParam().getHeight());
        msg.setImageBytes(messageNotification.getParam().getSize());

        return msg;
    }

    /**
     * Maps each notification type to the SDK category one to one. Types without a case fall
     * through to Other. A null type makes the enum switch throw NullPointerException, as Java does
     * for switch on a null enum.
     */
    private static LSAppCategory toAppCategory(MessageNotification messageNotification) {
        MessageNotification.NotificationType type = messageNotification.getType();
        switch (type) {
            case INCALL:
                return LSAppCategory.IncomingCall;
            case WEATHER:
                return LSAppCategory.WeatherInfo;
            case QQ:
                return LSAppCategory.QQ;
            case All:
                return LSAppCategory.All;
            case Sms:
                return LSAppCategory.Sms;
            case MUSIC:
                return LSAppCategory.MusicInfo;
            case Unknown:
                return LSAppCategory.Unknown;
            case Other:
                return LSAppCategory.Other;
            case Wechat:
                return LSAppCategory.Wechat;
            case Facebook:
                return LSAppCategory.Facebook;
            case Twitter:
                return LSAppCategory.Twitter;
            case Line:
                return LSAppCategory.Line;
            case Gmail:
                return LSAppCategory.Gmail;
            case WhatsApp:
                return LSAppCategory.WhatsApp;
            case Instagram:
                return LSAppCategory.Instagram;
            case WoWgoHealth:
                return LSAppCategory.WoWgoHealth;
            case iCare:
                return LSAppCategory.iCare;
            case TianruiHealth:
                return LSAppCategory.TianruiHealth;
            case SeWellness:
                return LSAppCategory.SeWellness;
            case KaKao:
                return LSAppCategory.KaKao;
            case applemusic:
                return LSAppCategory.Applemusic;
            case googlemaps:
                return LSAppCategory.GoogleMaps;
            case likee:
                return LSAppCategory.Likee;
            case Linkedin:
                return LSAppCategory.LinkedIn;
            case Messenger:
                return LSAppCategory.Messenger;
            case mono:
                return LSAppCategory.Momo;
            case odnoklassniki:
                return LSAppCategory.Odnoklassniki;
            case privat24:
                return LSAppCategory.Privat24;
            case Vk:
                return LSAppCategory.VK;
            case YouTube:
                return LSAppCategory.YouTube;
            case YouTubeMusic:
                return LSAppCategory.YouTubeMusic;
            case zoom:
                return LSAppCategory.Zoom;
            case Skype:
                return LSAppCategory.Skype;
            case telegram:
                return LSAppCategory.Telegram;
            case Tiktok:
                return LSAppCategory.Tiktok;
            case Viber:
                return LSAppCategory.Viber;
            case MissedCall:
                return LSAppCategory.MissedCall;
            case Outlook:
                return LSAppCategory.Outlook;
            case SnapChat:
                return LSAppCategory.Snapchat;
            case Calendar:
                return LSAppCategory.Calendar;
        }
        return LSAppCategory.Other;
    }

    /**
     * A step count of -1 means no step goal, and null is returned. Any other value, including 0,
     * is sent as an enabled step goal.
     */
    public static LSDeviceSyncSetting convertStepGoal(GoalDomain goal) {
        if (goal.getNumSteps() != -1) {
            return new ATEncourageGoalSetting(ATEncourageType.Step, true, goal.getNumSteps());
        }
        return null;
    }


    /**
     * Always returns four goal settings in this order: calories, standing time, exercise time,
     * steps. All four share one enable flag, true only when switchState equals 1. There is no -1
     * check on the step count here, unlike convertStepGoal.
     */
    public static List<LSDeviceSyncSetting> convertGoals(GoalDomain goal) {
        List<LSDeviceSyncSetting> settings = new ArrayList<LSDeviceSyncSetting>();
        settings.add(new ATEncourageGoalSetting(ATEncourageType.Calories, goal.getSwitchState() == 1, goal.getCalories()));
        settings.add(new ATEncourageGoalSetting(ATEncourageType.StandingTime, goal.getSwitchState() == 1, goal.getStandTime()));
        settings.add(new ATEncourageGoalSetting(ATEncourageType.ExerciseTime, goal.getSwitchState() == 1, goal.getSportTime()));
        settings.add(new ATEncourageGoalSetting(ATEncourageType.Step, goal.getSwitchState() == 1, goal.getNumSteps()));
        return settings;
    }


    /**
     * Converts the device's menu-page report into the app model. The current pages and the
     * supported pages both go through buildWatchAppItems with the same page type, which is also
     * stored as the app type.
     */
    public static MenuPageList convertMenuPages(ATMenuPage menuPages) {

        MenuPageList mPageList = new MenuPageList();
        mPageList.setList(buildWatchAppItems(menuPages.getPageType(), menuPages.getPages()));
        mPageList.setSupportList(buildWatchAppItems(menuPages.getPageType(), menuPages.getSupportPages()));
        mPageList.setAppType(menuPages.getPageType());
        return mPageList;
    }

    /**
     * Never returns null: a null or empty input, or a page type other than 0 or 1, gives an empty
     * list. Type 0 maps device pages to app indices by matching names; type 1 keeps every hotkey
     * in its original position.
     */
    private static List<ScreenPagesConfig.WatchAppItem> buildWatchAppItems(int pageType, List<Integer> items) {
        List<ScreenPagesConfig.WatchAppItem> list = new ArrayList<>();

        if (items == null || items.isEmpty()) {
            return list;
        }
        int sort = 0;
        if (pageType == 0) {
            try {
                // Builds a lookup from each public field name of SportWatchAppUtil, lowercased, to
                // its int value. getInt(null) requires every such field to be a static int. A
                // field that is not makes the call throw, the catch below ends the conversion, and
                // the list is returned empty.
                Field[] fields = SportWatchAppUtil.class.getFields();
                Map<String, Integer> map = new HashMap<>();
                for (Field field : fields) {
                    map.put(field.getName().toLowerCase(), field.getInt(null));
                }

                // Each device page id becomes an ATWatchPage constant whose lowercased name is
                // looked up. Pages with no same-named constant are skipped. Because sort
                // increments only on a match, the sort values stay contiguous: inputs a, b, c with
                // b unmatched give sorts 0 and 1.
                for (Integer i : items) {

                    ATWatchPage atWatchPage = ATWatchPage.getPage(i);
                    String appName = atWatchPage.name().toLowerCase();
                    Integer appIndex = map.get(appName);
                    if (appIndex != null) {
                        ScreenPagesConfig.WatchAppItem watchAppItem = new ScreenPagesConfig.WatchAppItem();
                        watchAppItem.sort = sort++;
                        // Looks up the same key again, so it stores the same value as appIndex.
                        watchAppItem.index = map.get(appName);
                        list.add(watchAppItem);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (pageType == 1) {
            // Every hotkey is kept, with sort equal to its position in the input and index equal
            // to the hotkey's SDK value.
            for (int i = 0; i < items.size(); i++) {
                ScreenPagesConfig.WatchAppItem watchAppItem = new ScreenPagesConfig.WatchAppItem();
                watchAppItem.index = ATWatchHotkey.getHotkey(items.get(i)).getValue();
                watchAppItem.sort = i;
                list.add(watchAppItem);
            }
        }

        return list;
    }


    /**
     * The reverse of buildWatchAppItems: app item indices are turned back into device commands.
     * Page type 0 looks names up among ATWatchPage constants; any other page type uses
     * ATWatchHotkey values. The resolved commands keep the app's order, and duplicates and
     * unresolved items (-1) are dropped.
     */
    public static LSDeviceSyncSetting convertScreenPages(ScreenPagesConfig config) {
        int appType = config.getAppType();

        List<ScreenPagesConfig.WatchAppItem> list = config.getList();

        List<Integer> newList = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();


        // Keys are the lowercased SDK enum names, so they line up with the lowercased
        // SportWatchAppUtil field names that findPageCommand produces.
        if (appType == 0) {
            for (ATWatchPage atWatchPage : ATWatchPage.values()) {
                int index = atWatchPage.getCommand();
                map.put(atWatchPage.name().toLowerCase(), index);
            }
        } else {
            for (ATWatchHotkey atWatchHotkey : ATWatchHotkey.values()) {
                int index = atWatchHotkey.getValue();
                map.put(atWatchHotkey.name().toLowerCase(), index);
            }
        }
        Field[] fields = SportWatchAppUtil.class.getFields();

        for (ScreenPagesConfig.WatchAppItem watchAppItem : list) {
            int watchAppItemValue = watchAppItem.index;
            LogUtil.d("watchAppItem" + watchAppItemValue, LogPath.sportDir);
            int type = findPageCommand(watchAppItemValue, appType, map, fields);
            // contains is checked first, so a command is kept at the position of its first
            // occurrence; a later item resolving to the same command is ignored.
            if (!newList.contains(type) && type > -1) {
                newList.add(type);
            }
        }

        // The same list is given to the constructor and again to setPages.
        ATScreenPagesSetting screenPagesSetting = new ATScreenPagesSetting(newList);
        screenPagesSetting.setPages(newList);
        screenPagesSetting.setPageType(appType);
        return screenPagesSetting;
    }

    /**
     * Scans the fields in reflection order and returns the map value for the first field whose int
     * value equals the item index and whose adjusted name is a map key. For type 1, only fields
     * whose name contains "_quick" count, and every "_quick" in the name is removed before the
     * lookup. Returns -1 when nothing matches, or when reading a field throws.
     */
    public static int findPageCommand(int watchAppItemValue, int appType, Map<String, Integer> map, Field[] fields) {
        try {
            for (Field field : fields) {
                if (field.getInt(null) == watchAppItemValue) {
                    String name = field.getName().toLowerCase();
                    if (appType == 1) {
                        if (name.contains("_quick")) {
                            name = name.replace("_quick", "");
                        } else {
                            continue;
                        }
                    }
                    // If a field's value matches but its name is not a map key, the name is logged
                    // and the scan continues, so a later field with the same value can still
                    // match.
                    Integer type = map.get(name);
                    if (type != null) {
                        return type;
                    } else {
                        LogUtil.d("watchApp," + name + ",type=" + type, LogPath.sportDir);
                    }
                }

            }
        } catch (Exception e) {
            LogUtil.d("watchApp" + e.getMessage(), LogPath.sportDir);
        }
        return -1;
    }

    /**
     * Degrees are scaled by one million and truncated toward zero by the int cast; 31.2304 becomes
     * 31230400 and -0.0000005 becomes 0. Altitude and position are scaled by 100 and truncated the
     * same way, so 12.345 becomes 1234.
     */
    public static LSDeviceSyncSetting convertGpsInfo(GPSInfoConfig gpsInfoConfig) {
        ATGpsInfoSetting gpsSetting = new ATGpsInfoSetting();
        gpsSetting.setLongitude((int) (gpsInfoConfig.getLongitude() * 1E06));
        gpsSetting.setLatitude((int) (gpsInfoConfig.getLatitude() * 1E06));

        gpsSetting.setAltitude((int) (gpsInfoConfig.getAltitude() * 100.0));

        gpsSetting.setPosition((int) (gpsInfoConfig.getPosition() * 100.0));

        gpsSetting.setFlag(gpsInfoConfig.getFlag());
        return gpsSetting;
    }


    public static ATUserInfoSetting convertUserInfo(UserInfoDomain userInfoDomain) {
        ATUserInfoSetting userInfo = new ATUserInfoSetting();
        // Only gender 1 is sent as Female; every other value, including 0 or unset, is sent as
        // Male.
        userInfo.setUserGender(userInfoDomain.getGender() == 1 ? LSUserGender.Female : LSUserGender.Male);
        // Age counts calendar years only, so the birth month is ignored. A birth year equal to or
        // later than the current year gives 0 or less, which is clamped to 1.
        int age = Calendar.getInstance().get(Calendar.YEAR) - userInfoDomain.getYear();
        userInfo.setAge(age <= 0 ? 1 : age);
        // Height is divided by 100 as a float, so 175 becomes 1.75. Weight is passed through
        // unchanged.
        userInfo.setHeight(userInfoDomain.getHeight() / 100f);
        userInfo.setWeight(userInfoDomain.getWeight());
        return userInfo;
    }

    public static LSDeviceSyncSetting convertTime() {
        // Epoch seconds are cast to int and paired with the time zone that ATTime reports for the
        // phone.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        ATTime time = new ATTime(timestamp, ATTime.getCurrentTimeZone());
        return new ATTimeSetting(time);
    }

    public static LSDeviceSyncSetting convertTimeFormat(String timeFormat) {

        // The literal is the receiver of equals, so a null format is safe here. Only "12" selects
        // format 1; "24", null and any other string select 0.
        if ("12".equals(timeFormat)) {
            return new ATTimeFormatSetting(1);
        }
        return new ATTimeFormatSetting(0);
    }

    public static LSDeviceSyncSetting convertWomenHealth(WomenHealthConfig womenHealthConfig) {
        LogUtil.d("alex convertIntoDeviceSetting WomenHealthConfig=" + womenHealthConfig.toString(), LogPath.syncDir);
        ATHealthSetting healthSetting = new ATHealthSetting();
        ATWomenHealth womenHealth = new ATWomenHealth();
        // Both menstrual dates are stored as epoch milliseconds and sent as epoch seconds cast to
        // int. The cycle and period lengths are passed through unchanged.
        womenHealth.setLastMenstrualDate((int) (womenHealthConfig.getLastMenstrualBegin() / 1000));
        womenHealth.setMenstrualCycle(womenHealthConfig.getMenstrualCycle());
        womenHealth.setMenstrualLen(womenHealthConfig.getMenstrualDays());
        womenHealth.setEndMenstrualDate((int) (womenHealthConfig.getLastMenstrualEnd() / 1000));
        List<ATConfigItem> items = new ArrayList<>();
        items.add(womenHealth);
        healthSetting.setItems(items);
        return healthSetting;

    }

    /**
     * Always sends two reminders: menstrual and easy-pregnancy. Both use an advance-days value of
     * 1 and a fixed time of "12:00". Only each one's enable flag comes from the nested device
     * notify config, which must be non-null.
     */
    public static LSDeviceSyncSetting convertMenstrualNotify(MenstrualNotifyConfig mMenstrualNotifyConfig) {
        ATHealthSetting healthSetting = new ATHealthSetting();

        ATMenstrualRemind menstrualRemind = new ATMenstrualRemind();
        menstrualRemind.setAdvanceDays(1);
        menstrualRemind.setEnable(mMenstrualNotifyConfig.getmDeviceNotifyConfig().ismNotifyMentral());
        menstrualRemind.setTime("12:00");

        ATPregnancyRemind pregnancyRemind = new ATPregnancyRemind();
        pregnancyRemind.setAdvanceDays(1);
        pregnancyRemind.setEnable(mMenstrualNotifyConfig.getmDeviceNotifyConfig().ismNotifyEasyPregnancy());
        pregnancyRemind.setTime("12:00");

        List<ATConfigItem> items = new ArrayList<>();
        items.add(menstrualRemind);
        items.add(pregnancyRemind);

        healthSetting.setItems(items);

        return healthSetting;
    }

    public static LSDeviceSyncSetting convertAlarmRemind2(AlarmRemind2Config alarmRemind2Config) {
        List<ATEventClockItem> clockItems = new ArrayList<>();
        ATEventClockSetting eventClockSetting = new ATEventClockSetting(ATClockType.AlarmClock);
        // With no alarms, the setting is returned before setClocks is ever called, so its clock
        // list stays at whatever ATEventClockSetting sets by default.
        if (alarmRemind2Config.getAlarms() == null || alarmRemind2Config.getAlarms().isEmpty()) {
            return eventClockSetting;
        }
        // The list is attached before it is filled; the loop below adds items to this same list.
        eventClockSetting.setClocks(clockItems);


        for (AlarmItem alarmItem : alarmRemind2Config.getAlarms()) {
            ATEventClockItem item = new ATEventClockItem();
            item.setIndex(alarmItem.getAlarmIndex());
            // A deleted alarm is marked Remove whatever its on/off value is; otherwise the on/off
            // flag picks Enable or Disable.
            if (alarmItem.isDelete()) {
                item.setState(ATEventClockState.Remove);
            } else {
                item.setState(alarmItem.getOn_off() ? ATEventClockState.Enable : ATEventClockState.Disable);
            }


            List<ATWeekDay> atWeekDays = new ArrayList<>();
            // getWeekRepeat must be non-null. Position i in the app array maps to
            // ATWeekDay.values()[i - 1], and position 0 wraps to the last index. With seven
            // entries, position 0 maps to values()[6] and position 1 to values()[0]. An array
            // longer than ATWeekDay.values() throws ArrayIndexOutOfBoundsException.
            boolean[] deviceWeekDays = alarmItem.getWeekRepeat();

            int deviceWeekDayslength = deviceWeekDays.length;

            for (int i = 0; i < deviceWeekDayslength; i++) {
                if (deviceWeekDays[i]) {
                    int weekdaysIndex = i - 1;

                    if (weekdaysIndex < 0) {
                        weekdaysIndex = deviceWeekDayslength - 1;
                    }
                    atWeekDays.add(ATWeekDay.values()[weekdaysIndex]);
                }
            }
            // The time is joined without zero padding, so hour 7, minute 5 becomes "7:5".
            String time = alarmItem.getAlarmHour() + ":" + alarmItem.getAlarmMinute();

            item.setTime(time);
            item.setRepeatDay(atWeekDays);
            clockItems.add(item);
        }
        return eventClockSetting;
    }

    /**
     * Converts app event reminders into event clocks. An empty or null list returns a setting with
     * no clocks attached, as in convertAlarmRemind2. Each event's date goes from milliseconds to
     * seconds. A non-deleted event is always sent as Enable; this path never sends Disable.
     */
    public static LSDeviceSyncSetting convertEventReminder(EventReminderConfig eventReminderConfig) {

        List<ATEventClockItem> clockItems = new ArrayList<>();
        ATEventClockSetting eventClockSetting = new ATEventClockSetting(ATClockType.EventClock);
        if (eventReminderConfig.getRemindItems() == null || eventReminderConfig.getRemindItems().isEmpty()) {
            return eventClockSetting;
        }
        eventClockSetting.setClocks(clockItems);
        for (EventRemindDomain remindDomain : eventReminderConfig.getRemindItems()) {
            ATEventClockItem item = new ATEventClockItem();

            item.setIndex(remindDomain.getEventIndex());
            item.setTitle(remindDomain.getMTitle());
            item.setClockTime(remindDomain.getMDate() / 1000);

            if (remindDomain.isDeleted()) {
                item.setState(ATEventClockState.Remove);
            } else {
                item.setState(ATEventClockState.Enable);
            }

            // The event's own date is also passed so that a weekly repeat can be tied to the
            // weekday that date falls on.
            item.setRepeatMode(toRepeatType(remindDomain.getMRepeat(), remindDomain.getMDate()).getValue());

            clockItems.add(item);
        }

        return eventClockSetting;
    }


    /**
     * A weekly repeat takes its weekday from the given epoch milliseconds, read in the default
     * time zone. Calendar numbers Sunday 1 through Saturday 7, so 2 to 7 map to Monday to Saturday
     * and the remaining value 1 becomes Sunday. Repeat constants without a case fall out of the
     * switch to Once. A null repeat throws NullPointerException.
     */
    private static ATRepeatType toRepeatType(EventRemindDomain.Repeat repeat, long time) {

        switch (repeat) {

            case DAILY:
                return ATRepeatType.EveryDay;
            case WEEKLY:
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(time);
                switch (c.get(Calendar.DAY_OF_WEEK)) {
                    case 2:
                        return ATRepeatType.Monday;
                    case 3:
                        return ATRepeatType.Tuesday;
                    case 4:
                        return ATRepeatType.Wednesday;
                    case 5:
                        return ATRepeatType.Thursday;
                    case 6:
                        return ATRepeatType.Friday;
                    case 7:
                        return ATRepeatType.Saturday;
                    default: //1
                        return ATRepeatType.Sunday;
                }
            case MONTHLY:
                return ATRepeatType.EveryMonth;
            case ANNUALLY:
                return ATRepeatType.EveryYear;
        }
        return ATRepeatType.Once;
    }


    /**
     * Pairs the app's dial numbers 1 to 12 with SDK dial styles DialPeace1 to DialPeace12.
     */
    enum WatchDialType {
        DIAL_1(1, ATDialStyle.DialPeace1),
        DIAL_2(2, ATDialStyle.DialPeace2),
        DIAL_3(3, ATDialStyle.DialPeace3),
        DIAL_4(4, ATDialStyle.DialPeace4),
        DIAL_5(5, ATDialStyle.DialPeace5),
        DIAL_6(6, ATDialStyle.DialPeace6),
        DIAL_7(7, ATDialStyle.DialPeace7),
        DIAL_8(8, ATDialStyle.DialPeace8),
        DIAL_9(9, ATDialStyle.DialPeace9),
        DIAL_10(10, ATDialStyle.DialPeace10),
        DIAL_11(11, ATDialStyle.DialPeace11),
        DIAL_12(12, ATDialStyle.DialPeace12);

        private int index;
        private ATDialStyle dialStyle;

        WatchDialType(int index, ATDialStyle dialStyle) {
            this.index = index;
            this.dialStyle = dialStyle;
        }

        /**
         * A linear search by index. Any number outside 1 to 12, such as 0 or 13, returns
         * DialPeace1, the same result as index 1, so callers cannot tell a miss from dial 1.
         */
        static public ATDialStyle getDialStyleByIndex(int index) {
            for (WatchDialType weekDayEnum : WatchDialType.values()) {
                if (weekDayEnum.index == index) {
                    return weekDayEnum.dialStyle;
                }
            }
            return ATDialStyle.DialPeace1;
        }


    }


    /**
     * The exercise-type list is filled after it has been handed to the setting, one entry per item
     * in the original order. config.items must be non-null.
     */
    public static LSDeviceSyncSetting convertSportModeSort(SportModeSort config) {
        List<ATExerciseType> types = new ArrayList<>();
        ATExerciseSetting setting = new ATExerciseSetting(types);

        SportModeSort.SportModeSortItem[] items = config.items;
        for (SportModeSort.SportModeSortItem item : items) {
            types.add(LxUtil.toExerciseType(item.type));
        }
        return setting;
    }


    /**
     * Start and end times are built up front without zero padding ("9:5") and used by the first
     * two branches. Each branch casts the config to a specific subclass, so the runtime type must
     * match the reported type or a ClassCastException is thrown. Types without a case return null.
     */
    public static LSDeviceSyncSetting convertTimer(TimerConfig timerConfig) {
        String startTime = timerConfig.getStartHour() + ":" + timerConfig.getStartMinute();
        String endTime = timerConfig.getEndHour() + ":" + timerConfig.getEndMinute();

        switch (timerConfig.getType()) {
            case LONG_SIT:
                ATSedentaryItem sedentaryItem = new ATSedentaryItem();
                DeviceReminderConfig config = (DeviceReminderConfig) timerConfig;
                sedentaryItem.setEnable(config.isON());
                sedentaryItem.setStartTime(startTime);
                sedentaryItem.setEndTime(endTime);
                sedentaryItem.setSedentaryTime(config.getInterval());
                // The sedentary vibration strengths here are 7 and 5, unlike the 8 and 6 used in
                // convertLongSit. The outer setting is always enabled, and the item carries the
                // on/off flag.
                sedentaryItem.setVibrationStrength1(7);
                sedentaryItem.setVibrationStrength2(5);
                sedentaryItem.setVibrationTime(10);
                return new ATSedentarySetting(true, Arrays.asList(sedentaryItem));
            case DRINK_WATER:

                // Builds the same fields and constants as the non-reminder branch of
                // convertDrinkWater, with the enable flag and interval taken from the reminder
                // config.
                ATRepeatClockSetting repeatClockSetting = new ATRepeatClockSetting();
                DeviceReminderConfig c = (DeviceReminderConfig) timerConfig;
                repeatClockSetting.setReminderType(ATEventReminderType.DrinkWater);
                repeatClockSetting.setEnable(c.isON());
                repeatClockSetting.setStartTime(startTime);
                repeatClockSetting.setEndTime(endTime);
                repeatClockSetting.setRemindCycle(c.getInterval());
                repeatClockSetting.setVibrationMode(ATVibrationMode.Continuous);
                repeatClockSetting.setVibrationStrength1(8);
                repeatClockSetting.setVibrationStrength2(4);
                repeatClockSetting.setVibrationTime(10);
                return repeatClockSetting;

            case DO_NOT_DISTURB:
                ATQuietModeSetting quietModeSetting = new ATQuietModeSetting();
                DoNotDisturbConfig disturbConfig = (DoNotDisturbConfig) timerConfig;
                // These strings come from the same getters as startTime and endTime above, so they
                // hold identical values.
                String dStartTime = disturbConfig.getStartHour() + ":" + disturbConfig.getStartMinute();
                String dEndTime = disturbConfig.getEndHour() + ":" + disturbConfig.getEndMinute();

                quietModeSetting.setStartTime(dStartTime);
                quietModeSetting.setEndsTime(dEndTime);

                // The screen-power-on function follows the config's shouldTurnOnScreen flag,
                // unlike convertDoNotDisturb, which always turns it on.
                quietModeSetting.setFunctions(Arrays.asList(new ATFunctionSetting(disturbConfig.isShouldTurnOnScreen(), ATFunctionType.ScreenPowerOn)));
                quietModeSetting.setStatus(disturbConfig.isON());
                return quietModeSetting;
            default:
                return null;
        }
    }


    public static LSDeviceSyncSetting convertSwitch(SwitchConfig switchConfig) {

        boolean isON = switchConfig.isON();

        // Cases are ordinals of the switch config's type
        switch (switchConfig.getType().ordinal()) {
            // Dispatch depends on the enum's declaration order, so inserting or reordering
            // constants in the switch type's enum silently sends a different setting. Ordinals
            // without a case return null.
            case 6:
                return new ATHeartRateDetectSetting(isON);
            case 5:
                ATTakePicturesSetting takePicturesSetting = new ATTakePicturesSetting();
                takePicturesSetting.setEnable(isON);
                // The refresh status is fixed at 1; only the enable flag follows the switch.
                takePicturesSetting.setStatusOfRefresh(1);
                return takePicturesSetting;
            case 4:
                // Sends empty music info with play state 0, so convertMusicInfo reports both
                // volumes as 0. This also overwrites the shared music instance that other callers
                // may hold.
                MusicMsgBean musicMsgBean = new MusicMsgBean("", "", "", 0L);
                musicMsgBean.setPlayState(0);
                musicMsgBean.setSongNameType(0);
                return convertMusicInfo(musicMsgBean);
            case 12:
                return buildMeditationReminder(isON);
            case 13:
                return buildGoalAchievedReminder(isON);
            case 14:
                return convertSleepQuality(isON);
            case 11:
                // This branch ignores isON and always sends the stop-phone-position control state.
                return new ATStatusControlSetting(ATControlState.StopPhonePosition.getState());
            case 3:
                return convertPhonePosition(switchConfig.isON());
            default:
                return null;
        }
    }

    /**
     * Wraps a single phone-position flag in a config-item setting; convertSleepQuality and
     * convertBloodOxygen follow the same pattern.
     */
    public static LSDeviceSyncSetting convertPhonePosition(boolean isON) {
        ATPhonePosition phonePosition = new ATPhonePosition(isON);
        List<ATConfigItem> configItems = new ArrayList<>();
        configItems.add(phonePosition);

        ATConfigItemSetting configItemSetting = new ATConfigItemSetting(configItems);
        return configItemSetting;
    }

    /**
     * Builds an all-day reminder (00:00 to 23:59, cycle 1) repeating on all seven days, with the
     * disturb window disabled. Unlike convertLongSit, both the outer setting and the item follow
     * the open flag.
     */
    public static LSDeviceSyncSetting buildGoalAchievedReminder(boolean open) {
        ATReminderItem item = new ATReminderItem();
        List<ATWeekDay> weekDays = new ArrayList<>();
        weekDays.add(ATWeekDay.Monday);
        weekDays.add(ATWeekDay.Tuesday);
        weekDays.add(ATWeekDay.Wednesday);
        weekDays.add(ATWeekDay.Thursday);
        weekDays.add(ATWeekDay.Friday);
        weekDays.add(ATWeekDay.Saturday);
        weekDays.add(ATWeekDay.Sunday);

        item.setRepeatDay(weekDays);
        item.setVibrationMode(ATVibrationMode.Continuous);
        item.setVibrationTime(10);
        item.setVibrationStrength1(8);
        item.setVibrationStrength2(6);

        item.setStartTime("00:00");
        item.setEndTime("23:59");

        item.setRemindCycle(1);
        item.setRemindMode(1);
        item.setIndex(2);

        item.setEnable(open);

        ATDisturbItem disturb = new ATDisturbItem();
        disturb.setEnable(false);
        // The disturb times are sent even though the disturb window is disabled just above.
        disturb.setStartTime("09:00");
        disturb.setEndTime("22:00");
        item.setDisturb(disturb);

        List<ATReminderItem> reminderItems = new ArrayList<>();
        reminderItems.add(item);
        LogUtil.d("send GoalAchieved==" + item.toString(), LogPath.logDir);
        return new ATReminderSetting(ATEventReminderType.GoalAchieved, open, reminderItems);
    }

    public static LSDeviceSyncSetting convertSleepQuality(boolean isON) {
        ATSleepQuality sleepQuality = new ATSleepQuality(isON);
        List<ATConfigItem> configItems = new ArrayList<>();
        configItems.add(sleepQuality);

        ATConfigItemSetting configItemSetting = new ATConfigItemSetting(configItems);
        return configItemSetting;
    }

    /**
     * Fixed window 09:00 to 22:00 with a reminder cycle of 240, repeating on all seven days, and
     * the disturb window disabled. The open flag drives both the outer setting and the item.
     */
    public static LSDeviceSyncSetting buildMeditationReminder(boolean open) {
        ATReminderItem item = new ATReminderItem();
        List<ATWeekDay> weekDays = new ArrayList<>();
        weekDays.add(ATWeekDay.Monday);
        weekDays.add(ATWeekDay.Tuesday);
        weekDays.add(ATWeekDay.Wednesday);
        weekDays.add(ATWeekDay.Thursday);
        weekDays.add(ATWeekDay.Friday);
        weekDays.add(ATWeekDay.Saturday);
        weekDays.add(ATWeekDay.Sunday);

        item.setRepeatDay(weekDays);
        item.setVibrationMode(ATVibrationMode.Continuous);
        item.setVibrationTime(10);
        item.setVibrationStrength1(8);
        item.setVibrationStrength2(6);

        item.setStartTime("09:00");
        item.setEndTime("22:00");

        item.setRemindCycle(240);
        item.setRemindMode(1);
        item.setIndex(2);

        item.setEnable(open);

        ATDisturbItem disturb = new ATDisturbItem();
        disturb.setEnable(false);
        disturb.setStartTime("09:00");
        disturb.setEndTime("22:00");
        item.setDisturb(disturb);

        List<ATReminderItem> reminderItems = new ArrayList<>();
        reminderItems.add(item);
        LogUtil.d("send Meditation==" + item.toString(), LogPath.logDir);
        return new ATReminderSetting(ATEventReminderType.Meditation, open, reminderItems);
    }


    /**
     * Times are joined without zero padding ("9:5"). The screen-power-on function is always
     * enabled here, whatever the config says. The quiet-mode status follows onOFf.
     */
    public static LSDeviceSyncSetting convertDoNotDisturb(DoNotDisturb disturb) {
        ATQuietModeSetting quietModeSetting = new ATQuietModeSetting();

        quietModeSetting.setStartTime(disturb.getStartHour() + ":" + disturb.getStartMinute());
        quietModeSetting.setEndsTime(disturb.getEndHour() + ":" + disturb.getEndMinute());
        quietModeSetting.setFunctions(Arrays.asList(new ATFunctionSetting(true, ATFunctionType.ScreenPowerOn)));

        quietModeSetting.setStatus(disturb.onOFf);
        return quietModeSetting;
    }


    /**
     * Builds SDK device info from the scanned device. The broadcast ID is the MAC with every colon
     * removed, so a six-pair MAC becomes twelve hex characters. getMac must be non-null. The
     * protocol type and service UUID are fixed strings.
     */
    public static LSDeviceInfo buildDeviceInfo(BleDevice bleDevice) {
        LSDeviceInfo deviceInfo = new LSDeviceInfo();
        deviceInfo.setDeviceName(bleDevice.getName());
        deviceInfo.setMacAddress(bleDevice.getMac());
        deviceInfo.setDeviceType(LSDeviceType.ActivityTracker.getValue());
        deviceInfo.setProtocolType("A5");
        deviceInfo.setBroadcastID(bleDevice.getMac().replaceAll(":", ""));
        deviceInfo.setServiceUuid(Collections.singletonList("A500"));
        deviceInfo.setDeviceType(LSDeviceType.ActivityTracker.getValue());
        return deviceInfo;
    }

    /**
     * A null or empty mac selects automatic pairing; any other value selects QR-code pairing. The
     * mac argument only picks the mode and is not stored on the device info.
     */
    public static LSDeviceInfo buildPairDeviceInfo(BleDevice bleDevice, String mac) {
        LSDeviceInfo deviceInfo = buildDeviceInfo(bleDevice);
        if (TextUtils.isEmpty(mac)) {
            deviceInfo.setPairMode(PairMode.Auto.getValue());
        } else {
            deviceInfo.setPairMode(PairMode.Qrcode.getValue());
        }
        return deviceInfo;
    }

    /**
     * Reads the source's own fields and its direct superclass's fields through their public
     * getters. Each value is written to the target field with the same name, declared on the
     * target class or else on its direct superclass. skipNull is unboxed, so it must not be null.
     */
    public static void copyFieldValues(Object source, Object target, Boolean skipNull) {
        Object fieldValue;
        List<Map<String, Object>> sourceFieldList = getFieldValueMap(source);
        if (sourceFieldList == null) {
            return;
        }

        for (Map<String, Object> eachMap : sourceFieldList) {
            try {
                fieldValue = eachMap.get("value");
                Field field = target.getClass().getDeclaredField(eachMap.get("name").toString());

                // A field is skipped when its value is null and skipping is requested, or when the
                // type strings from Class.toString differ. For example, "int" does not match
                // "class java.lang.Integer", so a primitive field is never filled from a boxed
                // one.
                if ((skipNull && fieldValue == null) || !eachMap.get("type").equals(field.getType().toString())) {
                    continue;
                }

                field.setAccessible(true);
                field.set(target, eachMap.get("value"));

            } catch (Exception e) {
                try {
                    Field superField = target.getClass().getSuperclass().getDeclaredField(eachMap.get("name").toString());
                    superField.setAccessible(true);
                    superField.set(target, eachMap.get("value"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the getter name by capitalising the first letter, so "height" becomes "getHeight".
     * Only public methods found by getMethod qualify. A field with no such getter, or an empty
     * property name that makes substring throw, yields null after the stack trace is printed.
     */
    private static Object getPrivateNameMethod(String property, Object object) {
        try {
            String firstLetter = property.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + property.substring(1);
            Method method = object.getClass().getMethod(getter);
            return method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for a null object, which copyFieldValues treats as "nothing to copy". Only the
     * class's own declared fields and one superclass level are included, static fields among them.
     * Each entry is a map with the keys "type", "name" and "value".
     */
    private static List<Map<String, Object>> getFieldValueMap(Object obj) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (obj == null) {
            return null;
        }

        Class<?> superClass = obj.getClass().getSuperclass();
        List<Field> fieldList = new ArrayList<Field>(Arrays.asList(obj.getClass().getDeclaredFields()));

        if (superClass != null) {
            List<Field> superFiledList = Arrays.asList(superClass.getDeclaredFields());
            fieldList.addAll(superFiledList);
        }

        for (Field each : fieldList) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", each.getType().toString());
            map.put("name", each.getName());
            map.put("value", getPrivateNameMethod(each.getName(), obj));
            list.add(map);
        }
        return list;
    }

    public static LSDeviceSyncSetting convertBloodOxygen(BloodOxygenCheckBen bloodOxygenCheckBen) {
        // Wraps the single open flag in a config-item setting, the same pattern as phone position
        // and sleep quality.
        ATBloodOxygenMonitor bloodOxygenMonitor = new ATBloodOxygenMonitor(bloodOxygenCheckBen.isOpen());

        List<ATConfigItem> configItems = new ArrayList<>();
        configItems.add(bloodOxygenMonitor);

        ATConfigItemSetting configItemSetting = new ATConfigItemSetting(configItems);
        return configItemSetting;
    }

    public static LSDeviceSyncSetting convertHeartCheck(HeartCheckBean heartCheckBean) {
        int typeOfSetting = heartCheckBean.getSetType();
        // A positive setting type selects detection: type 1 returns the on/off detect setting, and
        // any other positive type returns the detect-cycle setting. Zero or negative selects the
        // alert thresholds. Both detection objects are built, but only one is returned.
        if (typeOfSetting > 0) {
            ATHRDetectCycleSetting hrDetectCycleSetting = new ATHRDetectCycleSetting();

            // The OFF interval disables detection in whichever object is returned. Any other
            // interval enables it, and the cycle setting then carries that interval.
            if (heartCheckBean.getInterval() == HeartCheckBean.OFF) {
                hrDetectCycleSetting.setEnable(false);
                ATHeartRateDetectSetting hrDetectSetting = new ATHeartRateDetectSetting(false);

                return typeOfSetting == 1 ? hrDetectSetting : hrDetectCycleSetting;
            } else {
                hrDetectCycleSetting.setEnable(true);
                hrDetectCycleSetting.setDetectCycle(heartCheckBean.getInterval());

                ATHeartRateDetectSetting hrDetectSetting = new ATHeartRateDetectSetting(true);
                return typeOfSetting == 1 ? hrDetectSetting : hrDetectCycleSetting;
            }
        } else {
            // A threshold equal to OFF is sent as 0 and its side's alert is disabled. With min 50
            // and max OFF, the result is min 50, max 0, min alert on, max alert off, and enableAll
            // false.
            int min = heartCheckBean.getMin() == HeartCheckBean.OFF ? 0 : heartCheckBean.getMin();
            int max = heartCheckBean.getMax() == HeartCheckBean.OFF ? 0 : heartCheckBean.getMax();

            // enableAll is true only when both the minimum and maximum thresholds are set, that
            // is, neither equals OFF.
            boolean enableAll = heartCheckBean.getMax() != HeartCheckBean.OFF && heartCheckBean.getMin() != HeartCheckBean.OFF;

            ATHeartRateAlertSetting hrAlertSetting = new ATHeartRateAlertSetting(min, max);
            hrAlertSetting.setEnableAll(enableAll);
            hrAlertSetting.setEnableMaxAlert(heartCheckBean.getMax() != HeartCheckBean.OFF);
            hrAlertSetting.setEnableMinAlert(heartCheckBean.getMin() != HeartCheckBean.OFF ? true : false);

            return hrAlertSetting;
        }
    }
}
