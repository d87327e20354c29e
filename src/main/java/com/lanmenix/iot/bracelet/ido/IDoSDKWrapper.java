/*
 * Translates app-side settings into the device models of the BLEManager Bluetooth SDK and sends
 * them to a connected watch or band. Nearly every push method follows one pattern: build the SDK
 * model from the domain object, register a one-shot SDK listener that wraps the caller's
 * IPushCallback, then call the BLEManager setter, so the device's reply arrives later through that
 * listener. Capability flags from LocalDataManager.getSupportFunctionInfo and the device's
 * Bluetooth name choose between protocol variants, such as V3 weather, the V3 heart-rate mode or
 * the three dial flows. The SX dial install is a multi-step chain driven by device callbacks that
 * read and update the static currentDialConfig, so a second install started before the first
 * finishes changes the config the first one reads.
 */
package com.lanmenix.iot.bracelet.ido;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemindConfig;
import com.lanmenix.iot.bracelet.contract.configs.ContactDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.bracelet.contract.device.BraceletDeviceHelper;
import com.lanmenix.iot.bracelet.contract.model.ContactData;
import com.lanmenix.iot.bracelet.ido.callback.BaseDeviceParaCallBack;
import com.lanmenix.iot.bracelet.ido.callback.BaseOperateCallback;
import com.lanmenix.iot.bracelet.ido.callback.IdoAppControlDeviceCallback;
import com.lanmenix.iot.bracelet.ido.callback.IdoAppSendDataCallBack;
import com.lanmenix.iot.bracelet.ido.callback.IdoConfigCallback;
import com.lanmenix.iot.bracelet.ido.callback.IdoConfigOtherProtocolCallBack;
import com.lanmenix.iot.bracelet.ido.callback.IdoNotificationCallback;
import com.lanmenix.iot.bracelet.ido.configs.IdoSwitchConfig;
import com.lanmenix.iot.bracelet.ido.dial.IDoDialWrapper;
import com.lanmenix.iot.bracelet.ido.iotcontrol.IdoIoTControlHelper;
import com.lanmenix.iot.bracelet.ido.sync.IDoLanguageUtils;
import com.lanmenix.iot.bracelet.ido.sync.SyncDataCmdProcessor;
import com.lanmenix.iot.bracelet.ido.utils.IdoDataConversionUtil;
import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IOTACallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.SportTypeDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.domain.WeatherDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.CommonJsonConfig;
import com.lanmenix.iot.common.model.DeviceCertifications;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.HeartRateBean;
import com.lanmenix.iot.common.model.HeartRateMode;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotConfigsBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.dials.ServerFace;
import com.lanmenix.iot.common.model.dials.ServerFaceBean;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.womenhealth.MenstrualNotifyConfig;
import com.lanmenix.iot.common.model.womenhealth.WomenHealthConfig;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.utils.BitmapUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.LanguageUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.touchelx.jni.JNITools;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.AppControlDeviceCallBack;
import com.cylalia.ble.callback.AppSendDataCallBack;
import com.cylalia.ble.callback.BindCallBack;
import com.cylalia.ble.callback.DeviceResponseCommonCallBack;
import com.cylalia.ble.callback.OperateCallBack;
import com.cylalia.ble.callback.OtherProtocolCallBack;
import com.cylalia.ble.callback.SXDialPlateCallBack;
import com.cylalia.ble.callback.SettingCallBack;
import com.cylalia.ble.file.transfer.FileTransferConfig;
import com.cylalia.ble.file.transfer.IFileTransferListener;
import com.cylalia.ble.protocol.model.ActivitySwitch;
import com.cylalia.ble.protocol.model.Alarm;
import com.cylalia.ble.protocol.model.AppCentreList;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.cylalia.ble.protocol.model.DeviceChangedPara;
import com.cylalia.ble.protocol.model.DialPlate;
import com.cylalia.ble.protocol.model.DisplayMode;
import com.cylalia.ble.protocol.model.DrinkWaterReminder;
import com.cylalia.ble.protocol.model.FrequentContactsV3;
import com.cylalia.ble.protocol.model.Goal;
import com.cylalia.ble.protocol.model.HeartRateInterval;
import com.cylalia.ble.protocol.model.HeartRateMeasureMode;
import com.cylalia.ble.protocol.model.HeartRateMeasureModeV3;
import com.cylalia.ble.protocol.model.IncomingCallInfo;
import com.cylalia.ble.protocol.model.Menstrual;
import com.cylalia.ble.protocol.model.MenstrualRemind;
import com.cylalia.ble.protocol.model.MenuList;
import com.cylalia.ble.protocol.model.MessageNotifyState;
import com.cylalia.ble.protocol.model.MusicControlInfo;
import com.cylalia.ble.protocol.model.NewMessageInfo;
import com.cylalia.ble.protocol.model.NotDisturbPara;
import com.cylalia.ble.protocol.model.NotificationPara;
import com.cylalia.ble.protocol.model.PressureParam;
import com.cylalia.ble.protocol.model.QuickSportMode;
import com.cylalia.ble.protocol.model.SPO2Param;
import com.cylalia.ble.protocol.model.SXDialPlateInfo;
import com.cylalia.ble.protocol.model.SXDialPlateOperate;
import com.cylalia.ble.protocol.model.SXDialPlateSetPara;
import com.cylalia.ble.protocol.model.ScheduleReminderV3;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.Units;
import com.cylalia.ble.protocol.model.UserInfo;
import com.cylalia.ble.protocol.model.V3MessageNotice;
import com.cylalia.ble.protocol.model.WeatherInfo;
import com.cylalia.ble.protocol.model.WeatherInfoV3;
import com.cylalia.ble.watch.callback.WatchPlateCallBack;
import com.cylalia.ble.watch.model.DialPlateParam;
import com.cylalia.ble.watch.model.WatchPlateFileInfo;
import com.cylalia.ble.watch.model.WatchPlateScreenInfo;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class IDoSDKWrapper {

    public static final String TAG = "IDoSDKWrapper";

    /**
     * Sets the device clock from the phone, then resends the whole unit block if this device
     * accepts unit pushes. The setting listener tagged TIME is registered before setTime, so the
     * reply to that call reaches callback. The setUnit call that follows has no listener of its
     * own in this method.
     */
    public static void pushTimeConfig(SystemTimeConfig config, BleDevice devices,
        IPushCallback callback) {


        IdoConfigCallback configCallback = new IdoConfigCallback(callback);
        configCallback.settingType = SettingCallBack.SettingType.TIME;
        BLEManager.registerSettingCallBack(configCallback);
        BLEManager.setTime();

        // When canPushUnit rejects the device, the time request has already been sent. The caller
        // then gets onPushError with an empty string, and the unit step is skipped.
        if (!IDoLanguageUtils.canPushUnit(devices)) {
            if (callback != null) {
                callback.onPushError("");
            }

            LogUtil.debugAndSave("pushTimeConfig return devices:" + devices, LogPath.syncDir);
            return;
        }
        //可能有时间制式的更改
        Units units = buildUnits(devices, config.timeFormat);
        BLEManager.setUnit(units);

    }

    /**
     * Builds an SDK Units object by copying the device's current unit settings from
     * LanguageUtil.getDeviceUnits and replacing only the time mode. The language value is passed
     * through IDoLanguageUtils.convertLanguage together with the device, so the code sent can
     * differ per device.
     */
    public static Units buildUnits(BleDevice devices, String timeFormat) {
        com.lanmenix.iot.common.model.Units deviceUnits = LanguageUtil
            .getDeviceUnits(devices);
        Units units = new Units();
        units.dist = deviceUnits.dist;
        units.language = IDoLanguageUtils.convertLanguage(devices, deviceUnits.language);
        units.temp = deviceUnits.temp;
        units.stride = deviceUnits.stride;
        units.strideRun = deviceUnits.strideRun;
        units.strideGPSCal = deviceUnits.strideGPSCal;
        // Only the exact string "24" selects mode 1. Anything else, including "12" or null, gives
        // 2. For example, timeFormat "24" gives timeMode 1 and "12" gives timeMode 2.
        units.timeMode = TextUtils.equals("24", timeFormat) ? 1 : 2;
        units.weekStartDate = deviceUnits.weekStartDate;
        units.weight = deviceUnits.weight;
        return units;
    }

    /**
     * Sends the phone's current track name, duration, position, volume and play state to the
     * device. Music mode is entered first unless the Bluetooth name equals
     * WearGlobal.idoWatchSecondary. getBluetoothName is called on devices directly, so devices
     * must not be null.
     */
    public static void pushMusicControl(BleDevice devices, MusicMsgBean musicMsgBean,
        IPushCallback callback) {


        if (!devices.getBluetoothName().equals(WearGlobal.idoWatchSecondary)) {
            BLEManager.enterMusicMode();
        }

        MusicControlInfo musicControlInfo = new MusicControlInfo();
        musicControlInfo.musicName = musicMsgBean.getTitle();
        musicControlInfo.totalTimeSecond = musicMsgBean.getSongTime();
        musicControlInfo.curTimeSecond = musicMsgBean.getPlayTime();
        musicControlInfo.maxVolume = musicMsgBean.getMaxVolume();
        musicControlInfo.currentVolume = musicMsgBean.getCurrentVolume();

        // Maps the app's play state onto the device status: 0 becomes 3, 2 becomes 1 and 3 becomes
        // 2. Any other value, for example 1, matches no case and leaves status at whatever a new
        // MusicControlInfo holds.
        int playState = musicMsgBean.getPlayState();
        //同步音乐播放状态
        switch (playState) {
            case 0:
                musicControlInfo.status = 3;
                break;
            case 2:
                musicControlInfo.status = 1;
                break;
            case 3:
                musicControlInfo.status = 2;
                break;
        }
        LogUtil.debug("ido_log", "musicControlInfo = " + musicControlInfo.toString());
        LogUtil.debugCallerAndSave(musicControlInfo.toString(), LogPath.notificationDir);
        IdoConfigCallback configCallback = new IdoConfigCallback(callback);
        configCallback.settingType = SettingCallBack.SettingType.MUSIC_CONTROL_INFO;
        BLEManager.registerSettingCallBack(configCallback);
        BLEManager.setMusicControlInfo(musicControlInfo);
    }

    /**
     * Chooses the weather protocol. A current temperature of exactly -1000 sends no weather at
     * all: the callback goes to registerParaChangeListener and the method returns. Devices whose
     * capability info reports V3 weather get up to 7 days through pushWeatherV3. Others use the
     * legacy packet, with 2 forecast days when the lower-cased Bluetooth name contains "band" and
     * 3 otherwise.
     */
    public static void pushWeather(BleDevice devices, WeatherDomain config,
        IPushCallback callback) {

        if (config.getTemp() == -1000) {
            registerParaChangeListener(callback);
            return;
        }

        SupportFunctionInfo supportFunctionInfo = LocalDataManager.getSupportFunctionInfo();

        if (supportFunctionInfo != null && supportFunctionInfo.ex_table_main10_v3_support_set_v3_weatcher) {
            pushWeatherV3(config, callback, 7);

        } else {
            // On the legacy path a null device returns with no reply to callback. The V3 path
            // above never reads devices.
            if (devices == null) {
                return;
            }
            int days = devices.getBluetoothName().toLowerCase().contains("band") ? 2 : 3;
            pushWeatherLegacy(config, callback, days);
        }
    }

    /**
     * Fills a WeatherInfoV3 from the domain object and sends it, with the reply routed through an
     * IdoAppSendDataCallBack tagged WEATHER_V3. Index 0 of the min, max and type arrays describes
     * today, and indices 1 upward are forecast days. days is first capped by the length of the
     * low-temperature array, so 7 requested with 4 entries becomes 4.
     */
    private static void pushWeatherV3(WeatherDomain config, IPushCallback callback,
        int days) {

        LogUtil.debug("ido", "setWeatherDataV3  domain = " + config.toString());
        WeatherInfoV3 weatherInfo = new WeatherInfoV3();
        int[] lowTemperatureList = config.getMinTemps();
        int[] highTemperatureList = config.getMaxTemps();
        int[] weatherTypeList = config.getWeatherType();
        days = Math.min(lowTemperatureList.length, days);

        weatherInfo.version = 1;
        weatherInfo.city_name = config.getCity();
        // Air quality and UV index are multiplied by 10 before sending. For example, a UV index of
        // 3 is sent as 30.
        weatherInfo.air_quality = config.getApiIndex() * 10;
        weatherInfo.today_uv_intensity = config.getUvIndex() * 10;
        weatherInfo.today_tmp = config.getTemp() + 100;//特殊处理值加一百
        // Today's minimum and maximum are clamped around the current temperature, all in the +100
        // form. Example: temp 25 gives today_tmp 125. A listed low of 27 gives min(127, 125) =
        // 125, and a listed high of 23 gives max(123, 125) = 125, so the sent range always
        // contains the current reading.
        weatherInfo.today_min_temp = Math
            .min(lowTemperatureList[0] + 100, weatherInfo.today_tmp);//代表当日最低温度
        weatherInfo.today_max_temp = Math
            .max(highTemperatureList[0] + 100, weatherInfo.today_tmp);//代表当日最高温度
        weatherInfo.weather_type = toWeatherIconCode(
            weatherTypeList[0]);//代表当日天气状态
        weatherInfo.humidity = config.getHumidity();//代表当日湿度
        weatherInfo.wind_speed = config.getWindSpeed();//代表当日风速

        // One Calendar is reused. It is first set to the sunrise time, which also supplies the
        // month, day, hour, minute and second of the packet. It is then moved to the sunset time,
        // so sunrise_min has to be read before the second setTimeInMillis call.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(config.getSunriseTime());
        weatherInfo.sunrise_hour = calendar.get(Calendar.HOUR_OF_DAY);//代表日出小时
        weatherInfo.month = calendar.get(Calendar.MONTH) + 1;
        weatherInfo.day = calendar.get(Calendar.DAY_OF_MONTH);
        weatherInfo.hour = calendar.get(Calendar.HOUR_OF_DAY);
        weatherInfo.min = calendar.get(Calendar.MINUTE);
        weatherInfo.sec = calendar.get(Calendar.SECOND);

        weatherInfo.sunrise_min = calendar.get(Calendar.MINUTE);//代表日出分钟
        calendar.setTimeInMillis(config.getSunsetTime());
        weatherInfo.sunset_hour = calendar.get(Calendar.HOUR_OF_DAY);//代表日落小时
        weatherInfo.sunset_min = calendar.get(Calendar.MINUTE);//代表日落分钟
        {
            List<WeatherInfoV3.Future> list = new ArrayList<>();
            weatherInfo.future_items = list;
            // Each forecast entry reads index j + 1, so entry j describes day j + 1. The break
            // stops once j + 1 reaches the weather-type array length: with 5 entries and days 5, j
            // runs 0 to 3 and four forecast days are sent. The max and min arrays are indexed the
            // same way, so they must be at least as long as the type array.
            for (int j = 0; j < days; j++) {
                WeatherInfoV3.Future future = new WeatherInfoV3.Future();
                if (j + 1 >= weatherTypeList.length) {//数组越界
                    break;
                }
                future.weather_type = toWeatherIconCode(
                    weatherTypeList[j + 1]);
                future.max_temp = highTemperatureList[j + 1] + 100;//特殊处理值加一百
                future.min_temp = lowTemperatureList[j + 1] + 100;
                list.add(future);
            }
        }
        // Registering the send-data listener before setWeatherDataV3 lets the device's
        // acknowledgement of this packet reach callback.
        IdoAppSendDataCallBack appSendDataCallBack = new IdoAppSendDataCallBack(
            callback);
        appSendDataCallBack.dataType = AppSendDataCallBack.DataType.WEATHER_V3;
        BLEManager.registerAppSendDataCallBack(appSendDataCallBack);
        LogUtil.debug("ido","setWeatherDataV3 = " + weatherInfo.toString());
        BLEManager.setWeatherDataV3(weatherInfo);

    }

    /**
     * Fills the older WeatherInfo packet with raw temperatures, without the +100 offset, and a
     * forecast array of exactly days entries. Today's min and max are widened to include the
     * current temperature: temp 30 with min 18 and max 28 sends max 30. The loop reads indices 1
     * to days of every array, so each array needs at least days + 1 entries.
     */
    private static void pushWeatherLegacy(WeatherDomain config, IPushCallback callback,
        int days) {
        WeatherInfo weatherInfo = new WeatherInfo();
        {
            weatherInfo.temp = config.getTemp();
            weatherInfo.min_temp = config.getMinTemps()[0];
            weatherInfo.max_temp = config.getMaxTemps()[0];
            if (weatherInfo.temp < weatherInfo.min_temp) {
                weatherInfo.min_temp = weatherInfo.temp;
            }
            if (weatherInfo.temp > weatherInfo.max_temp) {
                weatherInfo.max_temp = weatherInfo.temp;
            }

            weatherInfo.aqi = config.getApiIndex();
            weatherInfo.humidity = config.getHumidity();
            // The legacy packet takes WeatherInfo type constants, and toWeatherType is the mapper
            // that returns those constants.
            weatherInfo.type = toWeatherType(
                config.getWeatherType()[0]);
            weatherInfo.uv_intensity = config.getUvIndex();

        }
        WeatherInfo.WeatherFutureInfo[] future = weatherInfo.future = new WeatherInfo.WeatherFutureInfo[days];
        for (int j = 0; j < days; j++) {
            WeatherInfo.WeatherFutureInfo futureInfo = new WeatherInfo.WeatherFutureInfo();
            futureInfo.min_temp = config.getMinTemps()[j + 1];
            futureInfo.max_temp = config.getMaxTemps()[j + 1];
            futureInfo.type = toWeatherType(
                config.getWeatherType()[j + 1]);
            future[j] = futureInfo;
        }
        IdoAppSendDataCallBack appSendDataCallBack = new IdoAppSendDataCallBack(
            callback);
        appSendDataCallBack.dataType = AppSendDataCallBack.DataType.WEATHER;
        BLEManager.registerAppSendDataCallBack(appSendDataCallBack);
        LogUtil.debug("ido","setWeatherData = " + weatherInfo.toString());
        BLEManager.setWeatherData(weatherInfo);
    }

    /**
     * Sends an arbitrary JSON payload under the event type carried by config, and passes the
     * device's JSON reply to onPushAck. The response listener ignores replies of other types and
     * removes itself only when a reply with the matching type arrives. Until then it stays
     * registered and callback is not called.
     */
    public static void pushCommonJson(CommonJsonConfig config, IPushCallback callback) {
        BLEManager.setParaToDeviceByTypeAndJson(config.getEventType(), config.getJson());

        BLEManager.registerDeviceResponseCommonCallBack(new DeviceResponseCommonCallBack.ICallBack() {
            @Override
            public void onResponse(int type, String json) {
                if (type == config.getEventType()) {
                    if (callback != null) {
                        callback.onPushAck(json);
                    }
                    BLEManager.unregisterDeviceResponseCommonCallBack(this);
                }
            }
        });
    }

    /**
     * Requests the alarm list only when the device's capability record has
     * ex_table_main8_v3_sync_alarm set. For other devices nothing is sent and callback is never
     * invoked. The Flag object is serialized with Gson, so the JSON body carries the same request
     * code in a field named flag.
     */
    public static void fetchAlarms(BleDevice devices, IDataResultCallback callback) {

        if(BraceletDeviceHelper.getDeviceCapability(devices.getMac()).ex_table_main8_v3_sync_alarm){
            Flag flag = new Flag();
            flag.flag = 0x139A;//拉取闹钟
            String json = GsonUtil.toJson(flag);
            BLEManager.setParaToDeviceByTypeAndJson(flag.flag, json);
            BLEManager
                .registerDeviceResponseCommonCallBack(new DeviceResponseCommonCallBack.ICallBack() {
                    @Override
                    public void onResponse(int type, String json) {
                        // The listener removes itself on the first reply carrying the request
                        // code, before parsing. If IdoDataConversionUtil.parseAlarms returns null,
                        // the caller receives nothing.
                        if(type == flag.flag){
                            BLEManager.unregisterDeviceResponseCommonCallBack(this);
                            List<DongHaAlarm> alarms = IdoDataConversionUtil.parseAlarms(json);
                            if(callback != null && alarms != null){
                                callback.onData(devices, HealthDataSyncCmd.ALARM, alarms);
                            }
                        }
                    }
                });
        }

    }

    /**
     * Turns continuous blood-oxygen measurement on or off for the whole day, 00:00 to 23:59. The
     * switch is sent as 0xAA when isOpen is true and 0x55 otherwise. The reply arrives through the
     * other-protocol listener tagged SPO2.
     */
    public static void pushBloodOxygen(BloodOxygenCheckBen checkBen, IPushCallback callback) {
        SPO2Param spo2Param = new SPO2Param();
        spo2Param.startHour = 0;
        spo2Param.startMinute = 0;
        spo2Param.endHour = 23;
        spo2Param.endMinute = 59;
        spo2Param.onOff = checkBen.isOpen() ? 0xAA : 0x55;
        IdoConfigOtherProtocolCallBack configOtherCallBack = new IdoConfigOtherProtocolCallBack(
            callback);
        configOtherCallBack.settingType = OtherProtocolCallBack.SettingType.SPO2;
        BLEManager.registerOtherProtocolCallBack(configOtherCallBack);
        BLEManager.setSPO2Param(spo2Param);
    }

    /**
     * Sends the order of the sport list. Null input or an empty items array is acknowledged at
     * once with an empty string, and nothing is sent. The list starts with the selected item types
     * in order, followed by every noSelectItems value.
     */
    public static void pushSportModeSort(SportModeSort sportModeSort,
        IPushCallback callback) {
        List<Integer> list = new ArrayList<>();
        if (sportModeSort == null) {
            if (callback != null) {
                callback.onPushAck("");
            }
            return;
        }
        SportModeSort.SportModeSortItem[] items = sportModeSort.items;
        int[] noSelectItems = sportModeSort.noSelectItems;
        if (items == null || items.length == 0) {
            if (callback != null) {
                callback.onPushAck("");
            }
            return;
        }

        // size is the raw array length, taken before null entries are skipped. An items array of 4
        // with one null entry therefore sends 3 selected types but a size of 4.
        int size = items.length;
        for (SportModeSort.SportModeSortItem item : items) {
            if (item == null) {
                continue;
            }
            int type = item.type;
            // A type of 0 is sent as 3 instead.
            if (type == 0) {
                type = 3;
            }
            list.add(type);
        }

        for (int i : noSelectItems) {
            list.add(i);
        }

        //注册返回
        BLEManager.registerOperateCallBack(new BaseOperateCallback() {
            @Override
            public void onSetResult(OperateCallBack.OperateType type, boolean isSuccess) {
                if (type == OperateCallBack.OperateType.SPORT_100_TYPE_SORT) {
                    BLEManager.unregisterOperateCallBack(this);
                    if (callback != null) {
                        callback.onPushAck(sportModeSort);
                    }
                }
            }
        });
        // The operate listener is registered before this command. It reacts only to
        // SPORT_100_TYPE_SORT results and acknowledges with the original sportModeSort whatever
        // isSuccess reports.
        BLEManager.setSport100TypeSort(list, size);
    }

    /**
     * Reads which pages the device shows. appType 0 asks for the application-centre list, and any
     * other value asks for the menu list. The reply is turned into a ScreenPagesConfig and passed
     * to configObjectIResultData. The single listener covers both reply kinds and unregisters
     * itself in whichever handler runs first.
     */
    public static void queryScreenPages(final int appType,
        final IResultCallback.IResultData<ScreenPagesConfig, Object> configObjectIResultData) {

        BLEManager.registerGetDeviceParaCallBack(new BaseDeviceParaCallBack() {
            @Override
            public void onGetApplicationCenterList(AppCentreList.DeviceReturnInfo appInfo) {
                super.onGetApplicationCenterList(appInfo);
                ScreenPagesConfig config = new ScreenPagesConfig();
                BLEManager.unregisterGetDeviceParaCallBack(this);
                // A null reply or a null list yields a new ScreenPagesConfig on which this code
                // sets no app type, list or support list.
                if (appInfo == null || appInfo.List == null) {
                    if (configObjectIResultData != null) {
                        configObjectIResultData.onResult(config);
                    }
                    return;
                }
                if (configObjectIResultData != null) {
                    configObjectIResultData.onResult(buildAppCentrePages(appInfo, config, appType));
                }
            }

            @Override
            public void onGetMenuList(MenuList.DeviceReturnInfo menuList) {
                super.onGetMenuList(menuList);
                BLEManager.unregisterGetDeviceParaCallBack(this);
                ScreenPagesConfig config = new ScreenPagesConfig();
                if (menuList == null || menuList.List == null) {
                    if (configObjectIResultData != null) {
                        configObjectIResultData.onResult(config);
                    }
                    return;
                }
                if (configObjectIResultData != null) {
                    configObjectIResultData.onResult(buildMenuPages(menuList, config, appType));
                }
            }
        });
        if (appType == 0) {
            BLEManager.getApplicationCenterList();
        } else {
            BLEManager.getMenuList();
        }

    }

    /**
     * Splits the device menu into displayed and available pages. showNum is the larger of the
     * current and minimum show counts, so with currentShowNum 3 and minShowNum 5 the first five
     * positions count as displayed. Each item's index is the device menu id mapped through
     * IdoUtil.menuIdToIndex, and sort keeps the device's own index.
     */
    private static ScreenPagesConfig buildMenuPages(MenuList.DeviceReturnInfo menuList,
        ScreenPagesConfig config, int appType) {
        int showNum = Math.max(menuList.currentShowNum, menuList.minShowNum);
        List<MenuList.DeviceReturnInfo.Item> menu = menuList.List;
        int len = menu.size();
        List<ScreenPagesConfig.WatchAppItem> list = new ArrayList<>();
        List<ScreenPagesConfig.WatchAppItem> supportContent = new ArrayList<>();


        //前 showNum 项为已显示的页面
        for (int i = 0; i < len; i++) {
            MenuList.DeviceReturnInfo.Item appMenu = menu.get(i);
            if (appMenu == null) {
                continue;
            }
            ScreenPagesConfig.WatchAppItem item = new ScreenPagesConfig.WatchAppItem();
            item.index = IdoUtil.menuIdToIndex(appMenu.value);
            item.sort = appMenu.index;
            // i counts positions in the raw list, including null entries. A null inside the first
            // showNum positions therefore shortens the displayed list rather than pulling a later
            // item forward.
            if (i < showNum) {
                list.add(item);
            } else {
                supportContent.add(item);
            }
        }
        // When every item was displayed, the support list becomes a copy of the displayed list. It
        // can then be empty only if the displayed list is empty too.
        if (supportContent.size() == 0) {
            supportContent.addAll(list);
        }
        config.setAppType(appType);
        config.setList(list);
        config.setSupportList(supportContent);
        return config;
    }

    /**
     * Same split as buildMenuPages, applied to the application-centre reply, with ids mapped
     * through IdoUtil.appCentreIdToIndex.
     */
    private static ScreenPagesConfig buildAppCentrePages(AppCentreList.DeviceReturnInfo appInfo,
        ScreenPagesConfig config, int appType) {
        int showNum = Math.max(appInfo.currentShowNum, appInfo.minShowNum);
        List<AppCentreList.DeviceReturnInfo.Item> listAll = appInfo.List;
        int len = listAll.size();
        List<ScreenPagesConfig.WatchAppItem> list = new ArrayList<>();
        List<ScreenPagesConfig.WatchAppItem> supportContent = new ArrayList<>();

        //前 showNum 项为已显示的页面
        for (int i = 0; i < len; i++) {
            AppCentreList.DeviceReturnInfo.Item appMenu = listAll.get(i);
            if (appMenu == null) {
                continue;
            }
            ScreenPagesConfig.WatchAppItem item = new ScreenPagesConfig.WatchAppItem();
            item.index = IdoUtil.appCentreIdToIndex(appMenu.value);
            item.sort = appMenu.index;
            if (i < showNum) {
                list.add(item);
            } else {
                supportContent.add(item);
            }
        }
        if (supportContent.size() == 0) {
            supportContent.addAll(list);
        }
        config.setAppType(appType);
        config.setList(list);
        config.setSupportList(supportContent);
        return config;
    }

    /**
     * Writes the page order back to the device, keeping list order and skipping null items.
     * appType 1 converts indexes to menu ids and reuses pushMenuList, which registers its own
     * listener. Any other appType converts them to application-centre ids and sends them with a
     * listener tagged APP_CENTRE_LIST_SET.
     */
    public static void pushScreenPages(ScreenPagesConfig screenPagesConfig,
        IPushCallback callback) {

        AppCentreList appCentreList = new AppCentreList();
        List<ScreenPagesConfig.WatchAppItem> list = screenPagesConfig.getList();
        List<Integer> listInt = new ArrayList<>();
        if (screenPagesConfig.getAppType() == 1) {
            for (ScreenPagesConfig.WatchAppItem item : list) {
                if (item == null) {
                    continue;
                }
                int index = IdoUtil.indexToMenuId(item.index);
                listInt.add(index);
            }
            com.lanmenix.iot.common.model.MenuList menuList = new com.lanmenix.iot.common.model.MenuList();
            menuList.items = listInt;
            pushMenuList(menuList, callback);
        } else {
            for (ScreenPagesConfig.WatchAppItem item : list) {
                if (item == null) {
                    continue;
                }
                int index = IdoUtil.indexToAppCentreId(item.index);
                listInt.add(index);
            }
            IdoConfigCallback callBack = new IdoConfigCallback(callback);
            callBack.settingType = SettingCallBack.SettingType.APP_CENTRE_LIST_SET;
            BLEManager.registerSettingCallBack(callBack);
            appCentreList.items = listInt;
            BLEManager.setAppCentreList(appCentreList);

        }


    }

    /**
     * Sends all schedule reminders in one batch, either as an add or as a delete. If any item is
     * marked deleted, the whole list goes to deleteScheduleReminderV3. A deleted item with event
     * index 0 stops processing at once: callback gets an empty ack and nothing is sent, not even
     * the items already converted.
     */
    public static void pushEventReminders(EventReminderConfig eventReminderConfig,
        IPushCallback callback) {
        List<EventRemindDomain> remindItems = eventReminderConfig.getRemindItems();
        List<ScheduleReminderV3> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        boolean isDeleteEvent = false;
        for (EventRemindDomain remindDomain : remindItems) {
            // Date and time come from getMDate in the phone's default time zone. Seconds are
            // always sent as 0 and the reminder switch always as 1.
            calendar.setTimeInMillis(remindDomain.getMDate());
            ScheduleReminderV3 reminder = new ScheduleReminderV3();
            if (remindDomain.isDeleted()) {
                isDeleteEvent = true;
                if (remindDomain.getEventIndex() == 0) {
                    if (callback != null) {
                        callback.onPushAck("");
                    }
                    return;
                }
            }
            reminder.setId(remindDomain.getEventIndex());
            reminder.setYear(calendar.get(Calendar.YEAR));
            reminder.setMon(calendar.get(Calendar.MONTH) + 1);
            reminder.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            reminder.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            reminder.setMin(calendar.get(Calendar.MINUTE));
            reminder.setSec(0);
            reminder.setState(2);//日程事件状态
            reminder.setRemind_on_off(1);
            int repeat = 0;
            // Each repeat kind maps to a single bit: one-time 1, daily 2, weekly 4, monthly 8,
            // yearly 16. A repeat value matching none of these cases sends 0.
            switch (remindDomain.getMRepeat()) {
                case DAILY:
                    repeat = 2;
                    break;
                case WEEKLY:
                    repeat = 4;
                    break;
                case MONTHLY:
                    repeat = 8;
                    break;
                case ANNUALLY:
                    repeat = 16;
                    break;
                case ONE_TIME:
                    repeat = 1;
                    break;
            }
            reminder.setRepeat_type(repeat);//重复类型
            // The title is sent as the note as well.
            reminder.setTitle(remindDomain.getMTitle());
            reminder.setNote(remindDomain.getMTitle());
            list.add(reminder);
        }
        //注册返回
        BLEManager.registerOperateCallBack(new BaseOperateCallback() {
            // This listener unregisters itself on the first add result of any type. Only a
            // SCHEDULE_REMINDER result is passed to callback, as an ack or an error.
            @Override
            public void onAddResult(OperateCallBack.OperateType type, boolean result) {
                super.onAddResult(type, result);
                BLEManager.unregisterOperateCallBack(this);
                if (type == OperateCallBack.OperateType.SCHEDULE_REMINDER) {
                    if (result) {
                        if (callback != null) {
                            callback.onPushAck("");
                        }
                    } else {
                        if (callback != null) {
                            callback.onPushError("");
                        }
                    }
                }
            }

            // Same handling for the delete path: it unregisters on the first delete result and
            // reports only SCHEDULE_REMINDER results.
            @Override
            public void onDeleteResult(OperateCallBack.OperateType type, boolean result) {
                super.onDeleteResult(type, result);
                BLEManager.unregisterOperateCallBack(this);
                if (type == OperateCallBack.OperateType.SCHEDULE_REMINDER) {
                    if (result) {
                        if (callback != null) {
                            callback.onPushAck("");
                        }
                    } else {
                        if (callback != null) {
                            callback.onPushError("");
                        }
                    }
                }
            }
        });
        // A delete reply comes through onDeleteResult and an add reply through onAddResult. The
        // listener above handles both, so either branch is answered.
        if (isDeleteEvent) {
            BLEManager.deleteScheduleReminderV3(list);
        } else {
            BLEManager.addScheduleReminderV3(list);
        }
    }

    /**
     * Replaces the device's frequent contacts with name and number pairs. Null entries are
     * skipped, and a null list sends an empty list. Only a FREQUENT_CONTACTS set result
     * unregisters the listener and is reported as an ack or an error.
     */
    public static void pushContacts(ContactDataConfig contactDataConfig,
        IPushCallback callback) {
        List<ContactData> contactData = contactDataConfig.getContactData();
        List<FrequentContactsV3> mList = new ArrayList<>();
        if (contactData != null) {
            for (ContactData contact : contactData) {
                if (contact == null) {
                    continue;
                }
                FrequentContactsV3 frequentContactsV3 = new FrequentContactsV3();
                frequentContactsV3.name = contact.getName();
                frequentContactsV3.phone = contact.getNumber();
                mList.add(frequentContactsV3);
            }
        }
        BLEManager.registerOperateCallBack(new BaseOperateCallback() {
            @Override
            public void onSetResult(OperateCallBack.OperateType type, boolean result) {
                super.onSetResult(type, result);
                if (type == OperateCallBack.OperateType.FREQUENT_CONTACTS) {
                    BLEManager.unregisterOperateCallBack(this);
                    if (result) {
                        if (callback != null) {
                            callback.onPushAck("");
                        }
                    } else {
                        if (callback != null) {
                            callback.onPushError("");
                        }
                    }
                }
            }
        });
        BLEManager.setFrequentContactsV3(mList);
    }

    /**
     * Sends the menstrual reminder switches, with the start and ovulation day values fixed at 1.
     * When the master notify flag is off, both switches are sent as 0x55 whatever the individual
     * flags say. Otherwise each switch is 0xAA when its own flag is set.
     */
    public static void pushMenstrualNotify(MenstrualNotifyConfig reminderConfig,
        IPushCallback callback) {
        MenstrualRemind menstrualRemind = new MenstrualRemind();
        MenstrualNotifyConfig.NotifyConfig mDeviceNotifyConfig = reminderConfig.getmDeviceNotifyConfig();
        menstrualRemind.start_day = 1;
        menstrualRemind.ovulation_day = 1;
        if (mDeviceNotifyConfig.ismNotify()) {
            menstrualRemind.pregnancy_day_remind_switch = mDeviceNotifyConfig
                .ismNotifyEasyPregnancy() ? 0xAA
                : 0x55;
            menstrualRemind.menstrual_day_remind_switch = mDeviceNotifyConfig
                .ismNotifyMentral() ? 0xAA : 0x55;
        } else {
            menstrualRemind.pregnancy_day_remind_switch = 0x55;
            menstrualRemind.menstrual_day_remind_switch = 0x55;
        }

        IdoConfigOtherProtocolCallBack callBack = new IdoConfigOtherProtocolCallBack(callback);
        callBack.settingType = OtherProtocolCallBack.SettingType.MENSTRUAL_REMIND;
        BLEManager.registerOtherProtocolCallBack(callBack);
        BLEManager.setMenstrualRemind(menstrualRemind);
    }

    /**
     * Sends nothing. callback always receives onPushError with an empty string.
     */
    public static void pushCertifications(DeviceCertifications deviceCertifications,
        IPushCallback callback) {

        callback.onPushError("");
    }

    /**
     * Enables message notification for every type returned by IdoUtil.getSupportedSportTypes, each
     * with state 1, and passes the list size as both counts. There is no caller callback: the
     * listener only removes itself when a MESSAGE_NOTIFY_STATE add result arrives.
     */
    public static void enableMessageNotifyStates() {

        List<MessageNotifyState> list = new ArrayList<>();
        for (int type : IdoUtil.getSupportedSportTypes()) {
            list.add(new MessageNotifyState(type, 1));
        }
        int allCount = list.size();
        BLEManager.registerOperateCallBack(new BaseOperateCallback() {
            @Override
            public void onAddResult(OperateCallBack.OperateType type, boolean result) {
                super.onAddResult(type, result);
                if (type == OperateCallBack.OperateType.MESSAGE_NOTIFY_STATE) {
                    BLEManager.unregisterOperateCallBack(this);
                }
            }

        });
        BLEManager.addMessageNotifyState(list, allCount, allCount);
    }

    /**
     * Hands the push of all phone settings to SyncDataCmdProcessor with a null result callback, so
     * the caller gets no completion signal from here.
     */
    public static void syncDeviceData(BleDevice devices) {
        SyncDataCmdProcessor.getInstance().pushPhoneSettings(devices, (IResultCallback) null);
    }

    /**
     * Maps an app weather code to a WeatherInfo constant using descending thresholds; the first
     * bound the code meets wins, so 61 lands in the ">= 60" band and 47 in the ">= 46" band. Two
     * bands depend on the current local hour: 55 at 20:00 gives CLEAR_NIGHT, while at 18:30 it
     * gives CLEAR because hour 18 is not above 18. Codes below 8, including negatives, fall to the
     * last branch.
     */
    public static int toWeatherType(int open) {
        int weatherType;
        int hour = new Date().getHours();
        if (open >= 63) {
            weatherType = WeatherInfo.WEATHER_TYPE_TYPHOON;
        } else if (open >= 62) {
            weatherType = WeatherInfo.WEATHER_TYPE_GALE;
        } else if (open >= 60) {
            weatherType = WeatherInfo.WEATHER_TYPE_BREEZE;
        } else if (open >= 56) {
            if (hour > 18) {
                weatherType = WeatherInfo.WEATHER_TYPE_CLOUDY_NIGHT;
            } else {
                weatherType = WeatherInfo.WEATHER_TYPE_CLOUDY;
            }
        } else if (open >= 54) {
            if (hour > 18) {
                weatherType = WeatherInfo.WEATHER_TYPE_CLEAR_NIGHT;
            } else {
                weatherType = WeatherInfo.WEATHER_TYPE_CLEAR;
            }
        } else if (open >= 50) {
            weatherType = WeatherInfo.WEATHER_TYPE_HAZE;
        } else if (open >= 46) {
            weatherType = WeatherInfo.WEATHER_TYPE_SANDSTORMS;
        } else if (open >= 38) {
            weatherType = WeatherInfo.WEATHER_TYPE_HAZE;
        } else if (open >= 37) {
            weatherType = WeatherInfo.WEATHER_TYPE_SLEET;
        } else if (open >= 26) {
            weatherType = WeatherInfo.WEATHER_TYPE_SNOW;
        } else if (open >= 22) {
            weatherType = WeatherInfo.WEATHER_TYPE_ZHENYU;
        } else if (open >= 18) {
            weatherType = WeatherInfo.WEATHER_TYPE_SNOW;
        } else if (open >= 17) {
            weatherType = WeatherInfo.WEATHER_TYPE_SLEET;
        } else if (open >= 10) {
            weatherType = WeatherInfo.WEATHER_TYPE_RAINSTORM;
        } else if (open >= 8) {
            weatherType = WeatherInfo.WEATHER_TYPE_RAIN;
        } else {
            weatherType = WeatherInfo.WEATHER_TYPE_ZHENYU;
        }
        return weatherType;
    }

    /**
     * Maps an app weather code to the numeric icon code for the V3 weather packet, using the same
     * descending thresholds. For example, 47 meets ">= 46" and gives 29, and 50 gives 28. Every
     * value of 67 or more gives 10, and anything below 2 gives 0.
     */
    public static int toWeatherIconCode(int open) {
        int weatherType;

        if (open >= 67) {
            weatherType = 10;
        } else if (open >= 66) {
            weatherType = 11;
        } else if (open >= 63) {
            weatherType = 9;
        } else if (open >= 62) {
            weatherType = 8;
        } else if (open >= 61) {
            weatherType = 7;
        } else if (open >= 60) {
            weatherType = 6;
        } else if (open >= 59) {
            weatherType = 5;
        } else if (open >= 58) {
            weatherType = 4;
        } else if (open >= 57) {
            weatherType = 3;
        } else if (open >= 56) {
            weatherType = 2;
        } else if (open >= 54) {
            weatherType = 1;
        } else if (open >= 50) {
            weatherType = 28;
        } else if (open >= 48) {
            weatherType = 30;
        } else if (open >= 46) {
            weatherType = 29;
        } else if (open >= 45) {
            weatherType = 31;
        } else if (open >= 38) {
            weatherType = 27;
        } else if (open >= 37) {
            weatherType = 26;
        } else if (open >= 35) {
            weatherType = 25;
        } else if (open >= 31) {
            weatherType = 24;
        } else if (open >= 29) {
            weatherType = 22;
        } else if (open >= 27) {
            weatherType = 23;
        } else if (open >= 22) {
            weatherType = 20;
        } else if (open >= 18) {
            weatherType = 21;
        } else if (open >= 17) {
            weatherType = 13;
        } else if (open >= 16) {
            weatherType = 18;
        } else if (open >= 12) {
            weatherType = 16;
        } else if (open >= 11) {
            weatherType = 17;
        } else if (open >= 10) {
            weatherType = 15;
        } else if (open >= 8) {
            weatherType = 14;
        } else if (open >= 6) {
            weatherType = 12;
        } else if (open >= 2) {
            weatherType = 19;
        } else {
            weatherType = 0;
        }

        return weatherType;
    }

    /**
     * Sets the heart-rate measurement schedule. When capability info is missing, a new
     * SupportFunctionInfo takes its place and its ex_main4_v3_hr_data flag decides the path. The
     * V3 path updates the cached mode from LocalDataManager in place, so fields not set here, such
     * as the low and high heart-rate alert fields written in pushHeartCheck, keep their stored
     * values. The older path always starts from a new object.
     */
    public static void pushHeartRateMode(HeartRateMode heartRateMode,
        IPushCallback callback) {
        SupportFunctionInfo supportFunctionInfo = LocalDataManager.getSupportFunctionInfo();
        if (supportFunctionInfo == null) {
            supportFunctionInfo = new SupportFunctionInfo();
        }
        if (supportFunctionInfo.ex_main4_v3_hr_data) {//v3设置
            HeartRateMeasureModeV3 measureMode = LocalDataManager.getHeartRateModeV3();
            if (measureMode == null) {
                measureMode = new HeartRateMeasureModeV3();
            }
            measureMode.startHour = heartRateMode.getStartHour();
            measureMode.startMinute = heartRateMode.getStartMinute();
            measureMode.endHour = heartRateMode.getEndHour();
            measureMode.endMinute = heartRateMode.getEndMinute();
            measureMode.mode = heartRateMode.getMode();
            measureMode.hasTimeRange = heartRateMode.getHasTimeRange();
            measureMode.measurementInterval = heartRateMode.getInterval();
            IdoConfigCallback callBack = new IdoConfigCallback(callback);
            callBack.settingType = SettingCallBack.SettingType.HEART_RATE_MEASURE_MODE;
            BLEManager.registerSettingCallBack(callBack);
            BLEManager.setHeartRateMeasureModeV3(measureMode);
        } else {
            HeartRateMeasureMode measureMode = new HeartRateMeasureMode();
            measureMode.startHour = heartRateMode.getStartHour();
            measureMode.startMinute = heartRateMode.getStartMinute();
            measureMode.endHour = heartRateMode.getEndHour();
            measureMode.endMinute = heartRateMode.getEndMinute();
            measureMode.mode = heartRateMode.getMode();
            measureMode.hasTimeRange = heartRateMode.getHasTimeRange();
            measureMode.measurementInterval = heartRateMode.getInterval();
            IdoConfigCallback callBack = new IdoConfigCallback(callback);
            callBack.settingType = SettingCallBack.SettingType.HEART_RATE_MEASURE_MODE;
            BLEManager.registerSettingCallBack(callBack);
            BLEManager.setHeartRateMeasureMode(measureMode);
        }


    }

    /**
     * Copies the caller's unit settings field by field into the SDK Units model and sends them. As
     * in pushTimeConfig, a device rejected by canPushUnit gets onPushError with an empty string
     * and no command. The language again goes through convertLanguage for this device.
     */
    public static void pushUnits(BleDevice devices, com.lanmenix.iot.common.model.Units units,
        IPushCallback callback) {
        if (!IDoLanguageUtils.canPushUnit(devices)) {
            if (callback != null) {
                callback.onPushError("");
            }
            LogUtil.debugAndSave("pushUnitConfig return  device:" + devices, LogPath.syncDir);
            return;
        }
        Units deviceUnits = new Units();
        deviceUnits.dist = units.dist;
        deviceUnits.language = IDoLanguageUtils.convertLanguage(devices, units.language);
        deviceUnits.stride = units.stride;
        deviceUnits.strideGPSCal = units.strideGPSCal;
        deviceUnits.strideRun = units.strideRun;
        deviceUnits.temp = units.temp;
        deviceUnits.timeMode = units.timeMode;
        deviceUnits.weekStartDate = units.weekStartDate;
        deviceUnits.weight = units.weight;
        LogUtil.debug("ido_log", "pushUnitConfig = " + deviceUnits);
        IdoConfigCallback deviceConfig = new IdoConfigCallback(callback);
        deviceConfig.settingType = SettingCallBack.SettingType.UNIT;
        BLEManager.registerSettingCallBack(deviceConfig);
        BLEManager.setUnit(deviceUnits);
    }

    /**
     * Sends one on/off switch to the matching SDK setter. Most branches register an
     * IdoConfigCallback tagged with the setting type the device answers with. An unrecognised
     * switch type reports onPushError with the switch type itself as the argument.
     */
    public static void pushSwitchConfig(SwitchConfig switchConfig, IPushCallback callback) {
        LogUtil.saveVerbose(
            "ido----pushSwitchConfig -- " + switchConfig.getType() + " => " + switchConfig
                .isON());
        boolean isOn = switchConfig.isON();
        SwitchConfig.SwitchType switchType = switchConfig.getType();
        if (switchType == SwitchConfig.SwitchType.WEATHER) {
            IdoConfigCallback configCallback = new IdoConfigCallback(callback);
            configCallback.settingType = SettingCallBack.SettingType.WEATHER_SWITCH;
            BLEManager.registerSettingCallBack(configCallback);
            BLEManager.setWeatherSwitch(isOn);
        } else if (switchType == SwitchConfig.SwitchType.FIND_PHONE) {
            IdoConfigCallback configCallback = new IdoConfigCallback(callback);
            configCallback.settingType = SettingCallBack.SettingType.FIND_PHONE_SWITCH;
            BLEManager.registerSettingCallBack(configCallback);
            BLEManager.setFindPhoneSwitch(isOn);
        } else if (switchType == SwitchConfig.SwitchType.MUSIC_CONTROL) {
            IdoConfigCallback configCallback = new IdoConfigCallback(callback);
            configCallback.settingType = SettingCallBack.SettingType.MUSIC_SWITCH;
            BLEManager.registerSettingCallBack(configCallback);
            BLEManager.setMusicSwitch(isOn);
        } else if (switchType == SwitchConfig.SwitchType.CAMERA_CONTROL) {

            // The setting listener here is registered with a null setting type. The
            // acknowledgement for the camera switch comes from the common-response listener below,
            // when a reply carrying the camera event type arrives.
            IdoConfigCallback configCallback = new IdoConfigCallback(callback);
            configCallback.settingType = null;
            BLEManager.registerSettingCallBack(configCallback);

            IdoSwitchConfig switchConfigWrapper = new IdoSwitchConfig();
            switchConfigWrapper.setOnOff(isOn);
            switchConfigWrapper.setType(IdoSwitchConfig.SwitchType.CAMERA_CONTROL);

            String json = GsonUtil.toJson(switchConfigWrapper);
            final int eventType = switchConfigWrapper.getType().getEventType();

            LogUtil.debug("eventType = " + eventType + " json = " + json);

            // Registered before the command is sent, so an early reply is not missed. It passes
            // the reply JSON to callback and then removes itself.
            BLEManager.registerDeviceResponseCommonCallBack(new DeviceResponseCommonCallBack.ICallBack() {
                @Override
                public void onResponse(int type, String json) {
                    if(type == eventType){
                        callback.onPushAck(json);
                        BLEManager.unregisterDeviceResponseCommonCallBack(this);
                    }
                }
            });

            BLEManager.setParaToDeviceByTypeAndJson(switchConfigWrapper.getType().getEventType(), json);
        } else if (switchType == SwitchConfig.SwitchType.STOP_FIND_PHONE) {
            // Stopping the find-phone alert sends a fixed event type with an empty JSON object and
            // registers no listener, so callback is never called on this branch.
            BLEManager.setParaToDeviceByTypeAndJson(0x01FC, "{}");
        } else if (switchType == SwitchConfig.SwitchType.CONTINUOUS_PRESSURE) {

            // Continuous pressure measurement covers the whole day. endMinute 59 is assigned after
            // the listener is registered but before setPressureParam, so the packet still spans
            // 00:00 to 23:59.
            PressureParam pressureParam = new PressureParam();
            pressureParam.startHour = 0;
            pressureParam.startMinute = 0;
            pressureParam.endHour = 23;
            pressureParam.onOff = switchConfig.isON() ? 0xAA : 0x55;
            IdoConfigOtherProtocolCallBack protocolCallBack = new IdoConfigOtherProtocolCallBack(
                callback);
            protocolCallBack.settingType = OtherProtocolCallBack.SettingType.PRESSURE;
            BLEManager.registerOtherProtocolCallBack(protocolCallBack);
            pressureParam.endMinute = 59;
            BLEManager.setPressureParam(pressureParam);
        } else if (switchType == SwitchConfig.SwitchType.GOAL_ACHIEVE_REMIND) {
            IdoConfigCallback configCallback = new IdoConfigCallback(callback);
            configCallback.settingType = SettingCallBack.SettingType.GOAL_REACH_SWITCH;
            BLEManager.registerSettingCallBack(configCallback);
            BLEManager.setGoalReachSwitch(switchConfig.isON());
        } else {
            if (callback != null) {
                callback.onPushError(switchType);
            }
        }

    }

    public static void pushScreenBrightness(ScreenBrightness screenBrightness,
        IPushCallback callback) {
        com.cylalia.ble.protocol.model.ScreenBrightness screenBrightness1 = new com.cylalia.ble.protocol.model.ScreenBrightness();
        screenBrightness1.startHour = screenBrightness.startHour;
        screenBrightness1.endHour = screenBrightness.endHour;
        screenBrightness1.startMinute = screenBrightness.startMinute;
        screenBrightness1.endMinute = screenBrightness.endMinute;
        screenBrightness1.autoAdjustNight = screenBrightness.autoAdjustNight;
        screenBrightness1.level = screenBrightness.level;
        screenBrightness1.mode = screenBrightness.mode;
        screenBrightness1.nightLevel = screenBrightness.nightLevel;

        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.SCREEN_BRIGHTNESS;
        BLEManager.registerSettingCallBack(deviceCallback);
        BLEManager.setSCreenBrightnessConfig(screenBrightness1);
    }

    /**
     * Sends the daily goals. Devices reporting ex_main3_distance_goal get two commands: the
     * calorie and distance goal, answered through the other-protocol listener, then the step and
     * standing goal through setGoal, which has no listener of its own. Other devices get a single
     * command answered through the GOAL setting listener: a new calorie and distance goal when
     * getNumSteps is -1, otherwise a step goal.
     */
    public static void pushSportGoal(GoalDomain config, IPushCallback callback) {
        LogUtil.debugCallerAndSave("ido pushSportGoalConfig config = " + config,
            LogPath.bleSdkDir);
        SupportFunctionInfo supportFunctionInfo = LocalDataManager.getSupportFunctionInfo();
        Goal goal = new Goal();
        if (supportFunctionInfo != null && supportFunctionInfo.ex_main3_distance_goal) {
            LogUtil.debugCallerAndSave("ido pushSportGoalConfig functionInfo != null ",
                LogPath.bleSdkDir);
            IdoConfigOtherProtocolCallBack callBack = new IdoConfigOtherProtocolCallBack(
                callback);
            callBack.settingType = OtherProtocolCallBack.SettingType.CALORIE_DISTANCE_GOAL;
            BLEManager.registerOtherProtocolCallBack(callBack);
            CalorieAndDistanceGoal calorieAndDistanceGoal;
            if (LocalDataManager.getCalorieAndDistanceGoal() != null) {//不能重新new 会将其他字段重置
                calorieAndDistanceGoal = LocalDataManager.getCalorieAndDistanceGoal();
            } else {
                calorieAndDistanceGoal = new CalorieAndDistanceGoal();
            }
            // Sport time is multiplied by 60 and stand time divided by 60 with integer division.
            // Sport time 30 is sent as 1800, stand time 3600 as 60, and stand time 90 as 1.
            calorieAndDistanceGoal.mid_high_time_goal = config.getSportTime() * 60;
            calorieAndDistanceGoal.calorie = config.getCalories();
            calorieAndDistanceGoal.distance = config.getDistances();
            BLEManager.setCalorieAndDistanceGoal(calorieAndDistanceGoal);
            goal.sport_step = config.getNumSteps();

            goal.standing_goal_time = config.getStandTime() / 60;
            BLEManager.setGoal(goal);
        } else {
            IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
            deviceCallback.settingType = SettingCallBack.SettingType.GOAL;
            BLEManager.registerSettingCallBack(deviceCallback);
            if (config.getNumSteps() == -1) {
                LogUtil.debugCallerAndSave("ido pushSportGoalConfig config.getNumSteps() == -1 ",
                    LogPath.bleSdkDir);
                CalorieAndDistanceGoal calorieAndDistanceGoal = new CalorieAndDistanceGoal();
                calorieAndDistanceGoal.distance = config.getDistances();
                calorieAndDistanceGoal.calorie = config.getCalories();
                BLEManager.setCalorieAndDistanceGoal(calorieAndDistanceGoal);
            } else {
                LogUtil.debugCallerAndSave("ido pushSportGoalConfig config.getNumSteps() else ",
                    LogPath.bleSdkDir);
                goal.sport_step = config.getNumSteps();
                BLEManager.setGoal(goal);
            }

        }


    }

    /**
     * Copies the automatic sport recognition switches, the auto-pause switch and the auto-end
     * reminder switch into the SDK model and sends them with an ACTIVITY_SWITCH listener.
     */
    public static void pushActivitySwitch(ActivitySwitchBean switchBean,
        IPushCallback callback) {
        ActivitySwitch activitySwitch = new ActivitySwitch();
        activitySwitch.autoIdentifySportBicycle = switchBean.autoIdentifySportBicycle;
        activitySwitch.autoIdentifySportRun = switchBean.autoIdentifySportRun;
        activitySwitch.autoIdentifySportWalk = switchBean.autoIdentifySportWalk;
        activitySwitch.autoPauseOnOff = switchBean.getAutoPauseOnOff();
        activitySwitch.autoEndRemindOnOffOnOff = switchBean.getAutoEndRemindOnOffOnOff();
        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.ACTIVITY_SWITCH;
        BLEManager.registerSettingCallBack(deviceCallback);
        BLEManager.setActivitySwitch(activitySwitch);
    }

    /**
     * Copies the raise-to-wake time window and its switches one to one into the SDK model.
     */
    public static void pushUpHandGesture(UpHandGesture gesture, IPushCallback callback) {
        com.cylalia.ble.protocol.model.UpHandGesture handGesture = new com.cylalia.ble.protocol.model.UpHandGesture();
        handGesture.startHour = gesture.startHour;
        handGesture.endHour = gesture.endHour;
        handGesture.startMinute = gesture.startMinute;
        handGesture.endMinute = gesture.endMinute;
        handGesture.hasTimeRange = gesture.hasTimeRange;
        handGesture.onOff = gesture.onOff;
        handGesture.showSecond = gesture.showSecond;
        IdoConfigCallback idoConfigCallback = new IdoConfigCallback(callback);
        idoConfigCallback.settingType = SettingCallBack.SettingType.UP_HAND_GESTURE;
        BLEManager.registerSettingCallBack(idoConfigCallback);
        BLEManager.setUpHandGesture(handGesture);
    }


    /**
     * Copies each quick-sport flag into the SDK field for the same sport, grouped by the type0 to
     * type3 prefixes the model uses. A field not assigned here is sent at the model's default.
     */
    public static void pushQuickSportMode(SportTypeDomain sportTypeDomain,
        IPushCallback callback) {

        QuickSportMode quickSportMode = new QuickSportMode();
        quickSportMode.sport_type0_walk = sportTypeDomain.walk;
        quickSportMode.sport_type0_run = sportTypeDomain.run;
        quickSportMode.sport_type0_by_bike = sportTypeDomain.by_bike;
        quickSportMode.sport_type0_on_foot = sportTypeDomain.on_foot;
        quickSportMode.sport_type0_swim = sportTypeDomain.swim;
        quickSportMode.sport_type0_mountain_climbing = sportTypeDomain.mountain_climbing;
        quickSportMode.sport_type0_badminton = sportTypeDomain.badminton;
        quickSportMode.sport_type0_other = sportTypeDomain.other;
        quickSportMode.sport_type1_fitness = sportTypeDomain.fitness;

        quickSportMode.sport_type1_spinning = sportTypeDomain.spinning;
        quickSportMode.sport_type1_ellipsoid = sportTypeDomain.ellipsoid;
        quickSportMode.sport_type1_treadmill = sportTypeDomain.treadmill;
        quickSportMode.sport_type1_sit_up = sportTypeDomain.sit_up;
        quickSportMode.sport_type1_push_up = sportTypeDomain.push_up;
        quickSportMode.sport_type1_dumbbell = sportTypeDomain.dumbbell;
        quickSportMode.sport_type1_weightlifting = sportTypeDomain.weightlifting;
        quickSportMode.sport_type2_bodybuilding_exercise = sportTypeDomain.bodybuilding_exercise;
        quickSportMode.sport_type2_yoga = sportTypeDomain.yoga;
        quickSportMode.sport_type2_rope_skipping = sportTypeDomain.rope_skipping;
        quickSportMode.sport_type2_table_tennis = sportTypeDomain.table_tennis;
        quickSportMode.sport_type2_basketball = sportTypeDomain.basketball;
        quickSportMode.sport_type2_footballl = sportTypeDomain.footballl;
        quickSportMode.sport_type2_volleyball = sportTypeDomain.volleyball;
        quickSportMode.sport_type2_tennis = sportTypeDomain.tennis;
        quickSportMode.sport_type3_golf = sportTypeDomain.golf;
        quickSportMode.sport_type3_baseball = sportTypeDomain.baseball;
        quickSportMode.sport_type3_skiing = sportTypeDomain.skiing;
        quickSportMode.sport_type3_roller_skating = sportTypeDomain.roller_skating;
        quickSportMode.sport_type3_dance = sportTypeDomain.dance;
        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.QUICK_SPORT_MODE;
        BLEManager.registerSettingCallBack(deviceCallback);
        BLEManager.setQuickSportMode(quickSportMode);
    }


    /**
     * Sends the do-not-disturb window, with the switch encoded as 0xAA when getOnOFf is true and
     * 0x55 otherwise.
     */
    public static void pushNotDisturb(DoNotDisturb notDisturb, IPushCallback callback) {
        NotDisturbPara doNotDisturb = new NotDisturbPara();
        doNotDisturb.startHour = notDisturb.getStartHour();
        doNotDisturb.endHour = notDisturb.getEndHour();
        doNotDisturb.startMinute = notDisturb.getStartMinute();
        doNotDisturb.endMinute = notDisturb.getEndMinute();
        doNotDisturb.onOFf = notDisturb.getOnOFf() ? 0xAA : 0x55;
        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.NOT_DISTURB;
        BLEManager.registerSettingCallBack(deviceCallback);
        BLEManager.setNotDisturbPara(doNotDisturb);
    }


    /**
     * Sends the five heart-rate zone thresholds and the user's maximum heart rate unchanged.
     */
    public static void pushHeartRateInterval(HeartRateBean heartRateBean,
        IPushCallback callback) {
        HeartRateInterval interval = new HeartRateInterval();
        interval.setAerobicThreshold(heartRateBean.getAerobicThreshold());
        interval.setAnaerobicThreshold(heartRateBean.getAnaerobicThreshold());
        interval.setBurnFatThreshold(heartRateBean.getBurnFatThreshold());
        interval.setLimintThreshold(heartRateBean.getLimitThreshold());
        interval.setWarmUpThreshold(heartRateBean.getWarmUpThreshold());
        interval.setUserMaxHR(heartRateBean.getMaxValue());
        IdoConfigCallback callBack = new IdoConfigCallback(callback);
        callBack.settingType = SettingCallBack.SettingType.HEART_RATE_INTERVAL;
        BLEManager.registerSettingCallBack(callBack);
        BLEManager.setHeartRateInterval(interval);
    }

    /**
     * Renumbers the alarms 1, 2, 3 and so on in list order, then sends the whole list. The new ids
     * are written back into the caller's DongHaAlarm objects, replacing the ids they held. A list
     * of three alarms always goes out with ids 1 to 3.
     */
    public static void pushAlarms(AlarmRemindConfig alarmRemindConfig,
        IPushCallback callback) {
        List<DongHaAlarm> alarms = alarmRemindConfig.getAlarms();
        List<Alarm> list = new ArrayList<>();
        int index = 1;
        for (DongHaAlarm dongHaAlarm : alarms) {
            dongHaAlarm.setAlarmId(index);
            Alarm alarm = new Alarm();
            alarm.setAlarmId(dongHaAlarm.getAlarmId());
            alarm.setOn_off(dongHaAlarm.getOn_off());
            alarm.setAlarmStatus(dongHaAlarm.getAlarmStatus());
            alarm.setAlarmHour(dongHaAlarm.getAlarmHour());
            alarm.setAlarmMinute(dongHaAlarm.getAlarmMinute());
            alarm.setWeekRepeat(dongHaAlarm.getWeekRepeat());
            alarm.setAlarmType(dongHaAlarm.getAlarmType());
            alarm.setAlarmSnoozeDuration(dongHaAlarm.getAlarmSnoozeDuration());
            list.add(alarm);
            index++;
        }

        IdoConfigCallback callBack = new IdoConfigCallback(callback);
        callBack.settingType = SettingCallBack.SettingType.ALARM;
        BLEManager.registerSettingCallBack(callBack);
        BLEManager.setAlarm(list);
    }

    /**
     * Config of the SX dial operation in progress. pushDialPlateSx sets it, and
     * DialOperateCallback and CloudDialListener read and change its cmd type, file path and dial
     * type as device replies arrive.
     */
    private static DialPlateConfig currentDialConfig;

    /**
     * Switches the device to an already installed dial by id. No file is sent.
     */
    public static void pushDialPlateId(DialPlateConfig dialPlateConfig,
        IPushCallback callback) {
        DialPlate dialPlate = new DialPlate();
        dialPlate.dial_id = dialPlateConfig.getDialPlateId();
        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.DIAL_PLATE;
        BLEManager.registerSettingCallBack(deviceCallback);
        BLEManager.setDialPlate(dialPlate);
    }

    /**
     * Pushes an incoming call, using the notification title as the caller name. phoneNumber is not
     * assigned here, so it keeps the IncomingCallInfo default. When both name and number are
     * empty, the call alert is stopped instead. The listener is registered as a phone-message
     * notice callback.
     */
    public static void pushInCallNotification(IPushCallback callback,
        MessageNotification notification) {

        BLEManager.registerPhoneMsgNoticeCallBack(new IdoNotificationCallback(callback));
        IncomingCallInfo info = new IncomingCallInfo();
        info.name = notification.getTitle();

        LogUtil.debugCallerAndSave("ido pushInCallNotification == " + info.toString(),
            LogPath.notificationDir);
        if (TextUtils.isEmpty(info.name) && TextUtils.isEmpty(info.phoneNumber)) {
            BLEManager.setStopInComingCall();
        } else {
            BLEManager.setIncomingCallInfo(info);
        }
    }

    /**
     * Sends a message notification in one of three formats. Devices with v3_notify_add_app_name
     * get NotificationPara with the legacy type codes and the text cut to 250 bytes. Otherwise,
     * devices with ex_notice_250byte get V3MessageNotice with the V3 type codes, and all other
     * devices get NewMessageInfo. Every format uses the title followed by ": " as the contact, and
     * content that is not a String leaves the text field unset.
     */
    public static void pushMessageNotification(IPushCallback callback,
        MessageNotification notification) {

        BLEManager.registerBindCallBack(new IdoNotificationCallback(callback));

        SupportFunctionInfo supportFunctionInfo = LocalDataManager.getSupportFunctionInfo();
        //部分手环支持250长度的字节
        boolean is250Char = supportFunctionInfo != null &&
            supportFunctionInfo.ex_notice_250byte;
        if (supportFunctionInfo != null &&
            supportFunctionInfo.v3_notify_add_app_name) {
            NotificationPara para = new NotificationPara();
            para.evt_type = 1;
            para.contact = notification.getTitle() + ": ";
            para.notify_type = toNotifyType(false, notification.getType());
            if (notification.getContent() instanceof String) {
                //最大长度250字节
                para.msg_data = IdoUtil.truncateToByteLimit(250,
                    (String) notification.getContent());
            }
            LogUtil.debugCallerAndSave("ido pushMessageNotification V3 == " + para.toString(),
                LogPath.notificationDir);
            BLEManager.sendNotification(para);
        } else if (is250Char) {
            V3MessageNotice info = new V3MessageNotice();
            info.evtType = toNotifyType(true, notification.getType());
            info.contact = notification.getTitle() + ": ";
            if (notification.getContent() instanceof String) {
                info.dataText = (String) notification.getContent();
            }
            LogUtil.debug("ido_log", "ido pushMessageNotification V3 == " + info.toString());
            LogUtil.debugCallerAndSave("ido pushMessageNotification V3 == " + info.toString(),
                LogPath.notificationDir);
            BLEManager.setV3MessageNotice(info);

        } else {
            NewMessageInfo info = new NewMessageInfo();
            info.type = toNotifyType(false, notification.getType());
            info.name = notification.getTitle() + ": ";
            if (notification.getContent() instanceof String) {
                info.content = (String) notification.getContent();
            }
            LogUtil.debug("ido_log", "ido pushMessageNotification == " + info.toString());
            LogUtil.debugCallerAndSave("ido pushMessageNotification == " + info.toString(),
                LogPath.notificationDir);
            BLEManager.setNewMessageDetailInfo(info);
        }

    }

    /**
     * Converts a notification type to its device code. For the types handled with a ternary, the
     * V3 code is the legacy code plus 8192: 3 becomes 8195 and 46 becomes 8238. The later types
     * return one code in both modes. Any unlisted type, including null, falls through to 24.
     */
    private static int toNotifyType(boolean isV3Type, MessageNotification.NotificationType type) {
        if (type == MessageNotification.NotificationType.Wechat) {
            return isV3Type ? 8195 : 3;
        } else if (type == MessageNotification.NotificationType.Sms) {
            return isV3Type ? 8193 : 1;
        } else if (type == MessageNotification.NotificationType.QQ) {
            return isV3Type ? 8196 : 4;
        } else if (type == MessageNotification.NotificationType.Facebook) {
            return isV3Type ? 8198 : 6;
        } else if (type == MessageNotification.NotificationType.Messenger) {
            return isV3Type ? 8201 : 9;
        } else if (type == MessageNotification.NotificationType.Twitter) {
            return isV3Type ? 8199 : 7;
        } else if (type == MessageNotification.NotificationType.WhatsApp) {
            return isV3Type ? 8200 : 8;
        } else if (type == MessageNotification.NotificationType.Instagram) {
            return isV3Type ? 8202 : 10;
        } else if (type == MessageNotification.NotificationType.KaKao) {
            return isV3Type ? 8211 : 19;
        } else if (type == MessageNotification.NotificationType.Line) {
            return isV3Type ? 8209 : 17;
        } else if (type == MessageNotification.NotificationType.Linkedin) {
            return isV3Type ? 8203 : 11;
        } else if (type == MessageNotification.NotificationType.Viber) {
            return isV3Type ? 8210 : 18;
        } else if (type == MessageNotification.NotificationType.Skype) {
            return isV3Type ? 8205 : 13;
        } else if (type == MessageNotification.NotificationType.Vk) {
            return isV3Type ? 8208 : 16;
        } else if (type == MessageNotification.NotificationType.Gmail) {
            return isV3Type ? 8212 : 20;
        } else if (type == MessageNotification.NotificationType.Outlook) {
            return isV3Type ? 8213 : 21;
        } else if (type == MessageNotification.NotificationType.SnapChat) {
            return isV3Type ? 8214 : 22;
        } else if (type == MessageNotification.NotificationType.Calendar) {
            return isV3Type ? 8204 : 12;
        } else if (type == MessageNotification.NotificationType.Email) {
            return isV3Type ? 8194 : 2;
        } else if (type == MessageNotification.NotificationType.applemusic) {
            return isV3Type ? 8238 : 46;
        } else if (type == MessageNotification.NotificationType.googlemaps) {
            return isV3Type ? 8231 : 39;
        } else if (type == MessageNotification.NotificationType.likee) {
            return isV3Type ? 8232 : 40;
        } else if (type == MessageNotification.NotificationType.mono) {
            return isV3Type ? 8233 : 41;
        } else if (type == MessageNotification.NotificationType.odnoklassniki) {
            return isV3Type ? 8234 : 42;
        } else if (type == MessageNotification.NotificationType.privat24) {
            return isV3Type ? 8235 : 43;
        } else if (type == MessageNotification.NotificationType.YouTube) {
            return isV3Type ? 8228 : 36;
        } else if (type == MessageNotification.NotificationType.YouTubeMusic) {
            return isV3Type ? 8239 : 47;
        } else if (type == MessageNotification.NotificationType.zoom) {
            return isV3Type ? 8236 : 44;
        } else if (type == MessageNotification.NotificationType.telegram) {
            return isV3Type ? 8215 : 23;
        } else if (type == MessageNotification.NotificationType.Tiktok) {
            return isV3Type ? 8237 : 45;
        } else if (type == MessageNotification.NotificationType.meituan) {
            return 65;
        } else if (type == MessageNotification.NotificationType.alipay) {
            return 66;
        } else if (type == MessageNotification.NotificationType.wework) {
            return 67;
        } else if (type == MessageNotification.NotificationType.dingding) {
            return 68;
        } else if (type == MessageNotification.NotificationType.imo) {
            return 71;
        } else if (type == MessageNotification.NotificationType.zalo) {
            return 70;
        } else if (type == MessageNotification.NotificationType.MissedCall) {
            return 58;
        } else if (type == MessageNotification.NotificationType.MicrosoftTeams) {
            return 55;
        } else if (type == MessageNotification.NotificationType.Truecaller) {
            return 69;
        } else if (type == MessageNotification.NotificationType.Paytm) {
            return 43;
        }
        //其他类型
        return 24;
    }

    /**
     * Copies the sedentary reminder, including its noon rest window. The noon-rest switch is on
     * only when getNoontimeRestOnOff returns exactly 1.
     */
    public static void pushLongSit(LongSit longSit, IPushCallback callback) {

        com.cylalia.ble.protocol.model.LongSit longSit1 = new com.cylalia.ble.protocol.model.LongSit();
        longSit1.setWeeks(longSit.getWeeks());
        longSit1.setInterval(longSit.getInterval());
        longSit1.setStartHour(longSit.getStartHour());
        longSit1.setEndHour(longSit.getEndHour());
        longSit1.setStartMinute(longSit.getStartMinute());
        longSit1.setEndMinute(longSit.getEndMinute());
        longSit1.setOnOff(longSit.isOnOff());
        longSit1.noontimeRestOnOff = longSit.getNoontimeRestOnOff() == 1;
        longSit1.noontimeRestStartHour = longSit.getNoontimeRestStartHour();
        longSit1.noontimeRestStartMinute = longSit.getNoontimeRestStartMinute();
        longSit1.noontimeRestEndHour = longSit.getNoontimeRestEndHour();
        longSit1.noontimeRestEndMinute = longSit.getNoontimeRestEndMinute();
        IdoConfigCallback configCallback = new IdoConfigCallback(callback);
        configCallback.settingType = SettingCallBack.SettingType.LONG_SIT;
        BLEManager.registerSettingCallBack(configCallback);
        BLEManager.setLongSit(longSit1);
    }

    /**
     * Copies the drink-water reminder the same way, with the noon-rest switch on only for exactly
     * 1 and notifyFlag always sent as 1.
     */
    public static void pushDrinkWater(DrinkWaterReminderBean waterReminderBean,
        IPushCallback callback) {
        DrinkWaterReminder config = new DrinkWaterReminder();
        config.setStartHour(waterReminderBean.getStartHour());
        config.setEndHour(waterReminderBean.getEndHour());
        config.setStartMinute(waterReminderBean.getStartMinute());
        config.setEndMinute(waterReminderBean.getEndMinute());
        config.setOnOff(waterReminderBean.isOnOff());
        config.setInterval(waterReminderBean.getInterval());
        config.setWeeks(waterReminderBean.getWeeks());
        config.noontimeRestOnOff = waterReminderBean.getNoontimeRestOnOff() == 1;
        config.noontimeRestStartHour = waterReminderBean.getNoontimeRestStartHour();
        config.noontimeRestStartMinute = waterReminderBean.getNoontimeRestStartMinute();
        config.noontimeRestEndHour = waterReminderBean.getNoontimeRestEndHour();
        config.noontimeRestEndMinute = waterReminderBean.getNoontimeRestEndMinute();
        config.notifyFlag = 1;
        IdoConfigCallback configCallback = new IdoConfigCallback(callback);
        configCallback.settingType = SettingCallBack.SettingType.DRINK_WATER_REMINDER;
        BLEManager.registerSettingCallBack(configCallback);
        BLEManager.setDrinkWaterReminder(config);
    }

    /**
     * Height and weight are cast to int, which truncates, so 172.9 becomes 172. Gender and birth
     * date pass through unchanged.
     */
    public static void pushUserInfo(UserInfoDomain userInfoDomain, IPushCallback callback) {

        UserInfo userInfo = new UserInfo();
        userInfo.height = (int) userInfoDomain.getHeight();
        userInfo.gender = userInfoDomain.getGender();
        userInfo.weight = (int) userInfoDomain.getWeight();
        userInfo.year = userInfoDomain.getYear();
        userInfo.month = userInfoDomain.getMonth();
        userInfo.day = userInfoDomain.getDay();

        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.USER_INFO;
        BLEManager.registerSettingCallBack(deviceCallback);
        LogUtil.debug("ido_log", "pushUserInfo == " + userInfo);
        BLEManager.setUserInfo(userInfo);
    }

    /**
     * Registers the reboot listener before asking the device to reboot, so the reply reaches
     * callback.
     */
    public static void rebootDevice(IPushCallback callback,
        MessageNotification notification) {
        BLEManager.registerRebootCallBack(new IdoNotificationCallback(callback));
        BLEManager.reBoot();
    }

    /**
     * Checks the MAC against the SDK's stored bound-device list, ignoring case. A null list counts
     * as not bound. The last connected device is read only for logging.
     */
    public static boolean isBoundMac(String mac) {
        List<String> bindMacList = LocalDataManager.getBindMacAddressList();
        BLEDevice lastDevice = LocalDataManager.getLastConnectedDeviceInfo();
        LogUtil.saveVerbose("ido----LastConnectedDeviceInfo=" + lastDevice);
        LogUtil.saveVerbose(
            "ido----bindList=" + (bindMacList == null ? "null" : bindMacList.toString()));
        if (bindMacList != null) {
            for (String bindMac : bindMacList) {
                if (bindMac.equalsIgnoreCase(mac)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike isBoundMac, this comparison is case-sensitive. It returns false when no last device
     * is stored.
     */
    public static boolean isLastConnected(String mac) {
        BLEDevice lastDevice = LocalDataManager.getLastConnectedDeviceInfo();
        return lastDevice != null && TextUtils.equals(lastDevice.mDeviceAddress, mac);
    }

    /**
     * Registers the caller's bind listener and then starts binding through bindWithNoRetry. The
     * outcome arrives only through listener.
     */
    public static void bindDevice(String mac, BindCallBack.ICallBack listener) {

        BLEManager.registerBindCallBack(listener);
        BLEManager.bindWithNoRetry();
    }

    /**
     * Appends the app's menu ids to the items list of a new SDK MenuList, keeping their order, and
     * sends it with a MENU_LIST_SET listener.
     */
    public static void pushMenuList(com.lanmenix.iot.common.model.MenuList menuList,
        IPushCallback callback) {

        MenuList menuWrapper = new MenuList();
        menuWrapper.items.addAll(menuList.items);
        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.MENU_LIST_SET;
        BLEManager.registerSettingCallBack(deviceCallback);
        BLEManager.setMenuList(menuWrapper);
    }

    /**
     * Sends the period history. The last start date is split into day, 1-based month and year in
     * the default time zone, followed by period length, cycle length and the auto-predict switch.
     * The three ovulation values are fixed at 5, 5 and 14 rather than taken from the config.
     */
    public static void pushWomenHealth(WomenHealthConfig womenHealthConfig,
        IPushCallback callback) {
        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.MENSTRUATION_HISTORICAL_DATA;
        BLEManager.registerSettingCallBack(deviceCallback);

        Menstrual menstrual = new Menstrual();
        long lastMenstrualBegin = womenHealthConfig
            .getLastMenstrualBegin();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastMenstrualBegin);
        menstrual.last_menstrual_day = calendar.get(Calendar.DAY_OF_MONTH);
        menstrual.last_menstrual_month = calendar.get(Calendar.MONTH) + 1;
        menstrual.last_menstrual_year = calendar.get(Calendar.YEAR);
        menstrual.menstrual_length = womenHealthConfig
            .getMenstrualDays();
        menstrual.menstrual_cycle = womenHealthConfig.getMenstrualCycle();
        menstrual.on_off = womenHealthConfig.isMenstrualAutoPredict()
            ? 0xAA : 0x55;
        menstrual.ovulation_after_day = 5;
        menstrual.ovulation_before_day = 5;
        menstrual.ovulation_interval_day = 14;
        BLEManager.setMenstrual(menstrual);
    }

    /**
     * Sends the sport-mode order in the other-protocol format, copying each item's index and type.
     * The listener unregisters on the first success or failure of any setting type. It reports
     * only SPORT_MODE_SORT results: success as true, failure as an AGException with code -1.
     */
    public static void pushSportModeSortOther(SportModeSort sportModeSortOther,
        IPushCallback callback) {
        BLEManager.registerOtherProtocolCallBack(new OtherProtocolCallBack.ICallBack() {
            @Override
            public void onSuccess(OtherProtocolCallBack.SettingType settingType) {
                BLEManager.unregisterOtherProtocolCallBack(this);
                if (settingType == OtherProtocolCallBack.SettingType.SPORT_MODE_SORT) {
                    if (callback != null) {
                        callback.onPushAck(true);
                    }
                }
            }

            @Override
            public void onFailed(OtherProtocolCallBack.SettingType settingType) {
                BLEManager.unregisterOtherProtocolCallBack(this);
                if (settingType == OtherProtocolCallBack.SettingType.SPORT_MODE_SORT) {
                    if (callback != null) {
                        callback
                            .onPushError(new AGException(-1, "设置失败" + settingType));
                    }
                }
            }
        });
        com.cylalia.ble.protocol.model.SportModeSort sportModeSort = new com.cylalia.ble.protocol.model.SportModeSort();
        sportModeSort.items = new com.cylalia.ble.protocol.model.SportModeSort.SportModeSortItem[sportModeSortOther.items.length];
        for (int i = 0; i < sportModeSortOther.items.length; i++) {
            sportModeSort.items[i] = new com.cylalia.ble.protocol.model.SportModeSort.SportModeSortItem();
            sportModeSort.items[i].index = sportModeSortOther.items[i].index;
            sportModeSort.items[i].type = sportModeSortOther.items[i].type;
        }

        BLEManager.setSportModeSortInfo(sportModeSort);
    }

    /**
     * Sends the screen display mode with a DISPLAY_MODE listener.
     */
    public static void pushScreenDisplay(ScreenDisplayConfig config,
        IPushCallback callback) {
        DisplayMode displayMode = new DisplayMode();
        displayMode.mode = config.getScreenMode();

        IdoConfigCallback deviceCallback = new IdoConfigCallback(callback);
        deviceCallback.settingType = SettingCallBack.SettingType.DISPLAY_MODE;
        BLEManager.registerSettingCallBack(deviceCallback);
        BLEManager.setDisplayMode(displayMode);
    }

    /**
     * Sets up heart-rate monitoring with two protocols. When the lower-cased Bluetooth name
     * contains one specific watch model, the V3 measure mode is sent with its alert thresholds.
     * Every other device uses setType to choose between the schedule, the zone thresholds, or
     * both.
     */
    public static void pushHeartCheck(BleDevice devices, HeartCheckBean heartCheckBean,
        IPushCallback callback) {


        if (devices.getBluetoothName().toLowerCase().contains("realme watch 3")) {
            HeartRateMeasureModeV3 measureMode = LocalDataManager.getHeartRateModeV3();
            if (measureMode == null) {
                measureMode = new HeartRateMeasureModeV3();
            }
            measureMode.startHour = 0;
            measureMode.startMinute = 0;
            measureMode.endHour = 23;
            measureMode.endMinute = 59;
            // The interval is multiplied by 60 before sending, so 10 becomes 600. When monitoring
            // is off, the stored measurementInterval is left as it was.
            if (heartCheckBean.getInterval() == HeartCheckBean.OFF) {
                measureMode.mode = 0x55;

            } else {
                measureMode.mode = 0xCC;
                measureMode.measurementInterval = heartCheckBean.getInterval() * 60;
            }
            // updateTime is the current time in whole seconds since the Unix epoch.
            measureMode.updateTime = (int) (System.currentTimeMillis() / 1000);

            // A min or max of -1 turns that alert off, but a value is still sent: 41 for low and
            // 151 for high. Any other value turns the alert on at that value.
            if (heartCheckBean.getMin() == -1) {
                measureMode.lowHeartMode = 0x55;
                measureMode.lowHeartValue = 41;
            } else {
                measureMode.lowHeartMode = 0xAA;
                measureMode.lowHeartValue = heartCheckBean.getMin();
            }

            if (heartCheckBean.getMax() == -1) {
                measureMode.highHeartMode = 0x55;
                measureMode.highHeartValue = 151;
            } else {
                measureMode.highHeartMode = 0xAA;
                measureMode.highHeartValue = heartCheckBean.getMax();
            }
            IdoConfigCallback callBack = new IdoConfigCallback(callback);
            callBack.settingType = SettingCallBack.SettingType.HEART_RATE_MEASURE_MODE_V3;
            BLEManager.registerSettingCallBack(callBack);
            BLEManager.setHeartRateMeasureModeV3(measureMode);
        } else {

            // setType above 0 pushes an all-day schedule through pushHeartRateMode. setType below
            // 1 or exactly 3 pushes the zone thresholds. So setType 1, 2 or above 3 sends only the
            // schedule, 0 or less sends only the thresholds, and 3 sends both, in which case
            // callback can be answered twice.
            if (heartCheckBean.getSetType() > 0) {
                HeartRateMode mode = new HeartRateMode();
                mode.startHour = 0;
                mode.startMinute = 0;
                mode.endHour = 23;
                mode.endMinute = 59;
                mode.interval = heartCheckBean.getInterval();
                if (heartCheckBean.getInterval() == HeartCheckBean.OFF) {
                    //关闭
                    mode.mode = 0x55;
                } else {
                    mode.mode = 0x88;
                }
                pushHeartRateMode(mode, callback);
            }

            if (heartCheckBean.getSetType() < 1 || heartCheckBean.getSetType() == 3) {
                // An alert that is off still sends a default, 36 for low and 200 for high. The
                // zone thresholds are fixed at 98, 118, 138, 158 and 177.
                HeartRateInterval interval = new HeartRateInterval();
                if (heartCheckBean.getMin() == HeartCheckBean.OFF) {
                    interval.setMinHr(36);
                    interval.setMinHrRemind(0);
                } else {
                    interval.setMinHr(heartCheckBean.getMin());
                    interval.setMinHrRemind(1);
                }

                if (heartCheckBean.getMax() == HeartCheckBean.OFF) {
                    interval.setUserMaxHR(200);
                    interval.setMaxHrRemind(0);
                } else {
                    interval.setUserMaxHR(heartCheckBean.getMax());
                    interval.setMaxHrRemind(1);
                }

                interval.setWarmUpThreshold(98);
                interval.setBurnFatThreshold(118);
                interval.setAerobicThreshold(138);
                interval.setAnaerobicThreshold(158);
                interval.setLimintThreshold(177);

                IdoConfigCallback callBack = new IdoConfigCallback(callback);
                callBack.settingType = SettingCallBack.SettingType.HEART_RATE_INTERVAL;
                BLEManager.registerSettingCallBack(callBack);
                BLEManager.setHeartRateInterval(interval);
            }
        }

    }

    /**
     * Chooses the dial install flow from the lower-cased Bluetooth name. Names containing "band"
     * use the watch-plate listing flow, one specific watch model installs directly through
     * IDoDialWrapper, and every other name uses the SX operate-and-transfer flow. A null device
     * returns without any callback.
     */
    public static void pushDialPlate(BleDevice devices, DialPlateConfig config,
        IOTACallback callback) {


        if (devices == null) {
            return;
        }

        String name = devices.getBluetoothName().toLowerCase();
        if (name.contains("band")) {
            pushDialPlateByType(config, 1, callback);
        } else if (name.contains("realme watch 3")) {
            pushDialPlateByType(config, 2, callback);
        } else {
            pushDialPlateSx(config, callback);
        }


    }

    /**
     * For type 2, the first dial entry is installed directly. Its target name is the face name
     * when id is 0; otherwise it is the static or dynamic prefix followed by the id, so a dynamic
     * face with id 12 becomes DYNAMIC_PREFIX + "12". For type 1, an IOperateCallBackWrapper is
     * registered and the flow starts by reading the current plate; the wrapper's callbacks start
     * each later step.
     */
    private static void pushDialPlateByType(DialPlateConfig config, int type,
        IOTACallback callback) {
        if (type == 2) {
            ServerFace face = ((ServerFace) config.getDialPlateData().get(0));
            ServerFaceBean bean = face.getmTargetFace();
            String targetName;
            if (face.isStaticDeviceFace()) {
                targetName = face.id == 0?face.name:IDoDialWrapper.STATIC_PREFIX + face.id;
            } else {
                targetName = face.id == 0?face.name:IDoDialWrapper.DYNAMIC_PREFIX + face.id;
            }
            IDoDialWrapper.getInstance()
                .installDialFace(bean, face.getFilePath(),targetName,
                    callback);
            return;
        }
        BLEManager.registerWatchOperateCallBack(
            new IOperateCallBackWrapper(config, type, callback));
        BLEManager.getCurrentWatchPlate();//获取到当前表盘，后续会做对比操作
    }

    /**
     * Runs one SX dial command chosen by cmd type: 1 reads the dial info, after which
     * onGetPlateInfo sends an add; 5 selects a dial; 2 adds a dial; 3 deletes one. Any other cmd
     * type registers the listener but sends nothing. The listener is registered before any
     * command, so the first reply is caught.
     */
    private static void pushDialPlateSx(DialPlateConfig config, IOTACallback callback) {
        currentDialConfig = config;

        BLEManager.registerSXDialPlateCallBack(new DialOperateCallback(callback));

        if (config.getCmdType() == 1) {
            LogUtil.verbose("ido_dial", "getSXDialPlateInfo");
            BLEManager.getSXDialPlateInfo();
        } else if (config.getCmdType() == 5) {
            LogUtil.verbose("ido_dial", "pushDialSetConfig");
            setSxDialPlate(config);
        } else if (config.getCmdType() == 2) {
            LogUtil.verbose("ido_dial", "pushDialAddConfig");
            ServerFace face = ((ServerFace) config.getDialPlateData().get(0));
            // A dial of type 4 is first marked as type 18 and its picture regenerated on a tagged
            // background task. The add command is sent only after that file has been written.
            if (face.getDialType() == 4) {
                //异步生成表盘图片文件后再添加
                face.setDialType(18);
                ThreadUtil.runWithTag(() -> compressAndSaveFace(face, config),
                    IDoSDKWrapper.class.getSimpleName());
            } else {
                operateDialAdd(config);
            }
        } else if (config.getCmdType() == 3) {
            LogUtil.verbose("ido_dial", "pushDialDeleteConfig");

            operateDialDelete(config);
        }

    }

    /**
     * Renders the face's first bitmap as a 454 by 454 circle on black, converts it to RGB_565,
     * compresses it with JNITools.zipBmp16, writes it as picture.watch and points the face at that
     * file. If the write returns null, the face keeps its old path and no add command is sent.
     */
    private static void compressAndSaveFace(ServerFace face, DialPlateConfig config) {
        Bitmap cicle = BitmapUtil
            .toCircleBitmap((Bitmap) face.getBitmaps().get(0), 454, Color.BLACK);
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(cicle, 454, 454, true);
        final Bitmap copy = scaledBitmap.copy(Bitmap.Config.RGB_565, true);
        byte[] buffer = BitmapUtil.toBytes(copy, false);
        byte[] compressData = JNITools.zipBmp16(454, 454, buffer, 412236);

        File dialPlateCacheFile = FileUtil
            .writeBytesToDialFile(compressData, "picture.watch");
        if (dialPlateCacheFile != null) {
            face.filePath = dialPlateCacheFile.getAbsolutePath();
            operateDialAdd(config);
        }
    }

    /**
     * Delete command for the dial id in config. Its result arrives in
     * DialOperateCallback.onOperateResult.
     */
    private static void operateDialDelete(DialPlateConfig config) {
        SXDialPlateOperate operate = new SXDialPlateOperate();
        operate.operate = 2; //删除表盘
        operate.id = config.getDialPlateId();
        BLEManager.operateSXDialPlate(operate);
    }

    /**
     * Selects an existing SX dial by id. The reply arrives in onSetPlateResult.
     */
    private static void setSxDialPlate(DialPlateConfig config) {
        SXDialPlateSetPara plateSetPara = new SXDialPlateSetPara();
        plateSetPara.id = config.getDialPlateId();
        BLEManager.setSXDialPlate(plateSetPara);
    }

    /**
     * Sent after the last file has been transferred. The cmd type has already been changed to 4,
     * so the result handler reports completion.
     */
    private static void operateDialCommit(DialPlateConfig config) {
        SXDialPlateOperate operate = new SXDialPlateOperate();
        operate.operate = 3; //确认表盘
        operate.id = config.getDialPlateId();
        BLEManager.operateSXDialPlate(operate);
    }

    /**
     * First step of the SX add sequence. When DialOperateCallback sees result 1 with cmd type 2,
     * it starts the file transfer, and after the last file operateDialCommit finishes the install.
     */
    private static void operateDialAdd(DialPlateConfig config) {
        //命令1
        SXDialPlateOperate operate = new SXDialPlateOperate();
        operate.operate = 1; //添加表盘
        operate.id = config.getDialPlateId();
        BLEManager.operateSXDialPlate(operate);
    }


    /**
     * Dial type 18 sends the picture file as file type 18 named picture.watch. Any other dial type
     * sends file type 19 named cfg_res.watch. PRN is 100, with up to 3 retries and the slow-speed
     * check turned off. The same listener receives progress for every file of the dial.
     */
    private static void startFileTransfer(DialPlateConfig config,
        IFileTransferListener listener) {
        ServerFace serverFace = ((ServerFace) config.getDialPlateData().get(0));
        int fileType;
        if (serverFace.getDialType() == 18) {
            fileType = serverFace.getDialType();
        } else {
            fileType = 19;
        }

        FileTransferConfig fileTransferConfig = FileTransferConfig
            .getDefaultSXWatchConfig(
                serverFace.filePath, fileType, listener);
        fileTransferConfig.firmwareSpecName = fileType == 18 ? "picture.watch"
            : "cfg_res.watch";
        fileTransferConfig.PRN = 100;
        fileTransferConfig.maxRetryTimes = 3;
        fileTransferConfig.isNeedCheckSlowSpeedMode = false;
        LogUtil.verbose("ido_dial", "file config = " + fileTransferConfig);
        BLEManager.startTranCommonFile(fileTransferConfig);
    }

    /**
     * Sends the city name from the notification content as Gson JSON of City under event type
     * 6500. The content is cast to String, so it must be a String or null. The anonymous listener
     * only adds logging on top of IdoAppControlDeviceCallback's own handling.
     */
    public static void pushCityName(IPushCallback callback,
        MessageNotification notification) {
        City city = new City();
        city.name = (String) notification.getContent();
        String json = GsonUtil.toJson(city);

        BLEManager.registerAppControlDeviceCallBack(new IdoAppControlDeviceCallback(callback) {
            @Override
            public void onSuccess(
                AppControlDeviceCallBack.AppControlType appControlType) {
                super.onSuccess(appControlType);
                LogUtil.verbose("ido_dial","city ok");
            }

            @Override
            public void onFailed(
                AppControlDeviceCallBack.AppControlType appControlType) {
                super.onFailed(appControlType);
                LogUtil.verbose("ido_dial","city no");
            }
        });

        LogUtil.verbose("ido_dial","send city -- " + city.name);
        BLEManager.setParaToDeviceByTypeAndJson(6500, json);
    }

    /**
     * Volatile, so each dispatch of the device-change lambda reads the callback most recently
     * stored by registerParaChangeListener, even across threads.
     */
    private static volatile IPushCallback paraChangeCallback;
    /**
     * Read and written only under the class lock, so at most one SDK listener is added per
     * process.
     */
    private static boolean paraChangeRegistered;

    public static void registerParaChangeListener(IPushCallback callback){
        // A single listener is registered once; each call replaces the callback it answers.
        paraChangeCallback = callback;
        synchronized (IDoSDKWrapper.class) {
            if (paraChangeRegistered) {
                return;
            }
            paraChangeRegistered = true;
        }
        // The lambda reads the field at dispatch time instead of capturing callback. Later calls
        // can therefore redirect replies without registering again.
        BLEManager.registerDeviceParaChangedCallBack(para -> {
            handleParaChanged(paraChangeCallback, para);
        });
    }

    /**
     * Only dataType 0 is forwarded, with its doNotDisturb value as the ack payload. Other change
     * types are only logged. callback must not be null when such a change arrives.
     */
    private static void handleParaChanged(IPushCallback callback, DeviceChangedPara para) {
        LogUtil.verbose("ido_dial","receive request = "+ para.dataType + " -- "+para.doNotDisturb);
        if(para.dataType == 0){
            callback.onPushAck(para.doNotDisturb);
        }
    }

    /**
     * Serialized by Gson into the request JSON of fetchAlarms.
     */
    private static class Flag {

        public int flag;
    }

    /**
     * This and the next four methods forward unchanged to IdoIoTControlHelper.
     */
    public static void pushIotConfigs(IotConfigsBean configsBean, IPushCallback callback) {
        IdoIoTControlHelper.pushConfigs(configsBean, callback);
    }

    public static void pushIotConfig(IotConfigBean iotConfigBean, IPushCallback callback) {
        IdoIoTControlHelper.pushConfig(iotConfigBean, callback);
    }

    public static void pushIotControl(IotControlBean iotControlBean, IPushCallback callback) {
        IdoIoTControlHelper.pushControl(iotControlBean, callback);
    }

    public static void stopIoTNoOp() {
        IdoIoTControlHelper.stopNoOp();
    }

    public static void startIoTNoOp() {
        IdoIoTControlHelper.startNoOp();
    }

    /**
     * Gson serializes the private name field, giving a JSON object with a single name property.
     */
    private static class City {

        private String name;
    }

    /**
     * Drives the band dial install from the device's replies: current plate, then the plate list,
     * then optionally deleting one file, then either setting the dial or transferring it. It holds
     * the target face and the name the dial file has on the device.
     */
    private static class IOperateCallBackWrapper implements WatchPlateCallBack.IOperateCallBack {

        private ServerFace serverFace;
        private IOTACallback otaCallback;
        private String currentPlate;
        private String dialName;

        private IOperateCallBackWrapper(DialPlateConfig config, int type,
            IOTACallback callback) {
            serverFace = ((ServerFace) config.getDialPlateData().get(0));
            otaCallback = callback;
            // dialName is the face name when id is 0, otherwise "band_" plus the id, so id 7 gives
            // band_7. Device file names are compared after IdoUtil.trimAfterDot, and the set
            // command appends ".iwf".
            dialName = serverFace.id == 0 ? serverFace.name  : "band_" + serverFace.id;
        }

        @Override
        public void onGetScreenInfo(WatchPlateScreenInfo watchPlateScreenInfo) {
            LogUtil.debug(TAG, "dial onGetScreenInfo = " + watchPlateScreenInfo.toString());
        }

        /**
         * Records the current plate and whether it already is the target, then asks for the list
         * of all plates if still connected. If the connection is gone, the flow stops here with no
         * callback.
         */
        @Override
        public void onGetCurrentPlate(String watchPlateName) {
            LogUtil.debug(TAG, "dial 当前表盘=== = " + watchPlateName);
            currentPlate = watchPlateName;
            if (dialName
                .equals(IdoUtil.trimAfterDot(watchPlateName))) {
                serverFace.isCurrentDial = true;
                serverFace.isDeviceHas = true;
            } else {
                serverFace.isCurrentDial = false;
            }
            //查询所有表盘文件
            LogUtil.verbose(TAG,"getWatchPlateList,获取手环所有表盘");
            if(BLEManager.isConnected()){
                BLEManager.getWatchPlateList();
            }
        }

        /**
         * Picks the next step from the plate list. A file matching dialName marks the dial as
         * present. Any other file that is not the current plate becomes the deletion candidate,
         * and because the loop overwrites it, only the last such file is deleted. With no
         * candidate, the dial is set when present and transferred otherwise; a null or empty list
         * goes straight to that choice.
         */
        @Override
        public void onGetPlateFileInfo(WatchPlateFileInfo watchPlateFileInfo) {
            String delDial = "";
            if (watchPlateFileInfo == null || watchPlateFileInfo.fileNameList.isEmpty()) {
                LogUtil.writeErrorFile(TAG, "watchPlateFileInfo为空");
            } else {
                LogUtil.verbose(TAG,
                    "watchPlateFileInfo===" + watchPlateFileInfo.toString() + ", curDial = "
                        + currentPlate + ", dialName = " + dialName);

                //有需要刷新表盘的，先删除文件
                for (String fileName : watchPlateFileInfo.fileNameList) {
                    if (dialName.equals(IdoUtil.trimAfterDot(fileName))) {
                        serverFace.isDeviceHas = true;
                    } else if (!fileName.equals(currentPlate)) {
                        delDial = fileName;
                    }
                }
            }

            if(!TextUtils.isEmpty(delDial)){
                LogUtil.verbose(TAG, "delete dial");
                BLEManager.deleteWatchPlate(delDial);
            } else {
                if (serverFace.isDeviceHas) {//表盘文件已经存在了，无需重传
                    LogUtil.verbose(TAG, "dial exist, set dial");
                    BLEManager.setWatchPlate(dialName + ".iwf");
                } else {
                    LogUtil.verbose(TAG,
                        "dial not exist and have enough memory, transfer dial");
                    // The wrapper unregisters before handing over to
                    // IDoDialWrapper.transferDialFile, which reports to otaCallback from then on.
                    BLEManager.unregisterWatchOperateCallBack(this);
                    IDoDialWrapper
                        .transferDialFile(serverFace.getFilePath(), dialName,
                            otaCallback);
                }
            }

        }

        /**
         * Last step of the set path: the wrapper unregisters, then reports completion or the
         * device error code.
         */
        @Override
        public void onSetPlate(boolean isSet, int errorCode) {
            BLEManager.unregisterWatchOperateCallBack(this);
            LogUtil.verbose(TAG, "dial set = " + isSet + ", i = " + errorCode);
            if(isSet){
                if (null != otaCallback) {
                    otaCallback.onComplete();
                }
            } else {
                if(otaCallback != null){
                    otaCallback.onErrorCode(errorCode);
                }
            }
        }

        /**
         * After one deletion, the same set-or-transfer choice is made without listing the plates
         * again. A false result does nothing further.
         */
        @Override
        public void onDeletePlate(boolean b) {
            LogUtil.debug(TAG, "dial delete result = " + b);
            if(b){
                if (serverFace.isDeviceHas) {//表盘文件已经存在了，无需重传
                    LogUtil.verbose(TAG, "dial exist, set dial");
                    BLEManager.setWatchPlate(dialName + ".iwf");
                } else {
                    LogUtil.verbose(TAG, "dial not exist, tran file");
                    BLEManager.unregisterWatchOperateCallBack(this);
                    IDoDialWrapper
                        .transferDialFile(serverFace.getFilePath(),
                            dialName, otaCallback);
                }
            }
        }

        @Override
        public void onGetDialPlateParam(DialPlateParam dialPlateParam) {
            LogUtil.debug(TAG, "dial onGetDialPlateParam = " + dialPlateParam.toString());
        }
    }

    /**
     * File-transfer listener for the SX dial flow. The caller's callback is held through a
     * SoftReference and checked for null before each use, so nothing is reported once it has been
     * cleared. selfRef lets the second transfer of a two-file dial reuse this same listener.
     */
    private static class CloudDialListener implements IFileTransferListener {
        private SoftReference<IOTACallback> callbackRef;
        private CloudDialListener selfRef;
        private DialOperateCallback dialCallback;

        private CloudDialListener(IOTACallback callback, DialOperateCallback dialOperateCallback) {
            callbackRef = new SoftReference<>(callback);
            selfRef = this;
            dialCallback = dialOperateCallback;
        }

        @Override
        public void onStart() {
            if(callbackRef.get() != null){
                callbackRef.get().onStart();
            }
        }

        /**
         * Faces with index 100 or 101 are sent as two files, so progress is split between them.
         * During the picture file (dial type 18), 60 reports as 30; during the second file, 60
         * reports as 50 + 30 = 80. Other faces report the raw value.
         */
        @Override
        public void onProgress(int progress) {
            LogUtil.verbose("ido_dial","tran dial onProgress = "+progress  );
            ServerFace  serverFace = ((ServerFace) currentDialConfig.getDialPlateData().get(0));
            int tmp = progress;
            if(serverFace.getIndex() == 100 ||
                serverFace.getIndex() == 101 ){
                //分两步传输，进度为两次的进度
                if(serverFace.getDialType() == 18){
                    //第一步 传 名片图片
                    tmp = progress / 2;
                } else {
                    //第二步 传 cfg_res.watch
                    tmp = 50 + (progress / 2);
                }
            }
            if (callbackRef.get() != null) {
                callbackRef.get().onStage(tmp);
            }
        }

        /**
         * After the picture file, the face is switched to its second file under LogPath.dialPicDir
         * (bottom for index 100, top for anything else) and its dial type is set to 19. A second
         * transfer then starts one second later on the main thread. After any other file, the cmd
         * type becomes 4 and the commit is sent, whose result reaches DialOperateCallback.
         */
        @Override
        public void onSuccess() {
            LogUtil.verbose("ido_dial","onSuccess tran complete" );
            ServerFace  serverFace = ((ServerFace) currentDialConfig.getDialPlateData().get(0));
            if(serverFace.getDialType() == 18){
                //第一步 传完 名片图片 再传 cfg_res.watch
                String filePath;
                if(serverFace.getIndex() == 100){
                    filePath = "/bottom/cfg_res.watch";
                } else {
                    filePath = "/top/cfg_res.watch";
                }
                serverFace.filePath = LogPath.dialPicDir + filePath;
                serverFace.setDialType(19);
                new Handler(Looper.getMainLooper()).postDelayed(() -> startTransferAgain(),1000);
            } else {
                //传输完成 确认表盘
                currentDialConfig.setCmdType(4);
                operateDialCommit(currentDialConfig);
            }
        }

        private void startTransferAgain() {
            startFileTransfer(currentDialConfig, selfRef);
        }

        /**
         * On failure the SX dial listener is unregistered once, and clearing the field keeps a
         * repeated failure from unregistering it again. The caller then gets error code -1.
         */
        @Override
        public void onFailed(String s) {
            LogUtil.verbose("ido_dial","onFailed tran error "+s );
            if(dialCallback != null){
                BLEManager.unregisterSXDialPlateCallBack(dialCallback);
                dialCallback = null;
            }
            if (callbackRef.get() != null) {
                //详细错误码未处理
                callbackRef.get().onErrorCode(-1);
            }
        }
    }

    /**
     * SX dial listener holding the caller's callback through a SoftReference. It reads
     * currentDialConfig on each reply, so the cmd type stored there decides what a result means.
     */
    private static class DialOperateCallback implements SXDialPlateCallBack.ICallBack {

        private SoftReference<IOTACallback> callbackRef;

        private DialOperateCallback(IOTACallback callback) {
            callbackRef = new SoftReference<>(callback);
        }

        /**
         * Once the dial info arrives, an add command is sent for the current config.
         */
        @Override
        public void onGetPlateInfo(SXDialPlateInfo sxDialPlateInfo) {
            LogUtil.verbose("ido_dial","onGetPlateInfo = " + sxDialPlateInfo);
            operateDialAdd(currentDialConfig);
        }

        /**
         * Result 1 with cmd type 2 starts the file transfer with a new CloudDialListener bound to
         * this listener, which stays registered for the commit. Result 1 with cmd type 4 reports
         * completion and unregisters. Result 1 with any other cmd type reports nothing. Any other
         * result reports -1 and unregisters.
         */
        @Override
        public void onOperateResult(int result) {
            LogUtil.verbose("ido_dial","onOperateResult = " + result + " , cmd type = "+currentDialConfig.getCmdType());
            if(result == 1){
                if (currentDialConfig.getCmdType() == 2) {
                    //文件传输
                    startFileTransfer(currentDialConfig, new CloudDialListener(callbackRef.get(),this));
                    return;
                }
                if(currentDialConfig.getCmdType() == 4){
                    callbackRef.get().onComplete();
                    BLEManager.unregisterSXDialPlateCallBack(this);
                }
            } else {
                callbackRef.get().onErrorCode(-1);
                BLEManager.unregisterSXDialPlateCallBack(this);
            }
        }

        /**
         * Reply to setSxDialPlate. Here 0 means success, unlike onOperateResult, where success is
         * 1. The listener always unregisters.
         */
        @Override
        public void onSetPlateResult(int result) {
            LogUtil.verbose("ido_dial","onSetPlateResult = " + result);
            if(result == 0){
                callbackRef.get().onComplete();
            } else {
                callbackRef.get().onErrorCode(-1);
            }
            BLEManager.unregisterSXDialPlateCallBack(this);
        }

        @Override
        public void onSetTranFilePara(int result) {

        }
    }
}
