/*
 * Wraps the static BLEManager SDK so that each device operation reports back through one
 * BaseCallback. Most operations follow the same order: checkConfig fails the callback and stops
 * when no device is connected; otherwise a result listener wrapping the callback is registered,
 * and only then is the command sent, so an early reply is not missed. The listener classes defined
 * here unregister themselves on their first result and forward it as success or error. Shared
 * state is limited to the static isGetFlash flag and the Handler timers in the device-info
 * listeners. The units methods rebuild SDK Units from stored values, falling back to phone
 * settings.
 */
package com.lanmenix.link.sport.odmframework.bledevice;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ADException;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartRateMode;
import com.lanmenix.iot.common.model.UnitBean;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.callback.GetDeviceInfoCallBackWrapper;
import com.lanmenix.link.sport.odmframework.callback.SettingCallBackWrapper;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.link.sport.odmframework.util.ExchangeSDKBeanUtil;
import com.lanmenix.link.sport.odmframework.util.ProtocolUtils;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.callback.AppControlDeviceCallBack;
import com.cylalia.ble.callback.AppSendDataCallBack;
import com.cylalia.ble.callback.BindCallBack;
import com.cylalia.ble.callback.OtherProtocolCallBack;
import com.cylalia.ble.callback.RebootCallback;
import com.cylalia.ble.callback.UnbindCallBack;
import com.cylalia.ble.protocol.model.ActivityDataCount;
import com.cylalia.ble.protocol.model.Alarm;
import com.cylalia.ble.protocol.model.AntiLostMode;
import com.cylalia.ble.protocol.model.BasicInfo;
import com.cylalia.ble.protocol.model.BatteryInfo;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.cylalia.ble.protocol.model.DeviceSummarySoftVersionInfo;
import com.cylalia.ble.protocol.model.DialPlate;
import com.cylalia.ble.protocol.model.DisplayMode;
import com.cylalia.ble.protocol.model.FlashBinInfo;
import com.cylalia.ble.protocol.model.Goal;
import com.cylalia.ble.protocol.model.HIDInfo;
import com.cylalia.ble.protocol.model.HeartRateInterval;
import com.cylalia.ble.protocol.model.HeartRateMeasureMode;
import com.cylalia.ble.protocol.model.LiveData;
import com.cylalia.ble.protocol.model.MacAddressInfo;
import com.cylalia.ble.protocol.model.LongSit;
import com.cylalia.ble.protocol.model.NoticeSwitchInfo;
import com.cylalia.ble.protocol.model.QuickSportMode;
import com.cylalia.ble.protocol.model.SNInfo;
import com.cylalia.ble.protocol.model.ScreenBrightness;
import com.cylalia.ble.protocol.model.SleepMonitoringPara;
import com.cylalia.ble.protocol.model.SportModeSort;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.SystemTime;
import com.cylalia.ble.protocol.model.Units;
import com.cylalia.ble.protocol.model.UpHandGesture;
import com.cylalia.ble.protocol.model.WatchAES;
import com.cylalia.ble.protocol.model.UserInfo;
import com.cylalia.ble.protocol.model.WeatherInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaseNewADDevice extends BaseADDevice {

    /**
     * Only delegates to BLEManager.init; it does no connection check and registers no listener.
     */
    public void init() {
        BLEManager.init();
    }

    /**
     * Only an exact, case-sensitive match on "realme-band" is rewritten; every other name is left
     * as is. The passed device object is changed in place, so every holder of that reference sees
     * the new name.
     */
    public static void updateOtaName(BLEDevice bleDevice) {
        if (bleDevice != null && bleDevice.mDeviceName.equals("realme-band")) {
            bleDevice.mDeviceName = "realme Band";
        }
    }


    /**
     * Reads the function table that LocalDataManager has stored and sends nothing over BLE. The
     * result can be null, which is why isSupportTimeLine checks it.
     */
    public SupportFunctionInfo getFunctionInfosFromLocal() {
        return LocalDataManager.getSupportFunctionInfo();
    }


    /**
     * The listener is one-shot and there is no connection check or timer here. If no function
     * table reply ever arrives, the callback is never called.
     */
    public void getFunctionInfos(BaseCallback callback) {
        BLEManager.registerGetDeviceInfoCallBack(new GetDeviceInfoCallBackWrapper() {
            @Override
            public void onGetFunctionTable(SupportFunctionInfo info) {
                // The listener unregisters itself before forwarding, so a later function table
                // reply does not reach this callback a second time.
                super.onGetFunctionTable(info);
                BLEManager.unregisterGetDeviceInfoCallBack(this);
                if (callback != null)
                    callback.success(info);
            }
        });

        BLEManager.getFunctionTables();
    }

    public void connect(BLEDevice bleDevice) {
        // The log line calls bleDevice.toString(), so the device must be non-null.
        LogUtil.d("连接设备....." + bleDevice.toString());
        BLEManager.connect(bleDevice);
    }

    public void scanConnect(BLEDevice bleDevice) {
        LogUtil.d("扫描连接....." + bleDevice.toString());
        // Only the MAC address of the passed device is used; BLEManager scans for it before
        // connecting.
        BLEManager.scanAndConnect(bleDevice.mDeviceAddress);

    }

    public boolean isSupportTimeLine() {
        // The result is false both when no table is stored and when the stored table has timeLine
        // unset.
        SupportFunctionInfo infos = getFunctionInfosFromLocal();
        return infos != null && infos.timeLine;
    }

    public void sendDonghaAlarm(List<DongHaAlarm> list, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // Alarm IDs are reassigned from 1 in list order, and the caller's DongHaAlarm objects are
        // overwritten. For example, a three-item list goes out as IDs 1, 2 and 3, whatever IDs
        // those alarms held before. An empty list sends an empty alarm list.
        int index = 1;
        List<Alarm> alarms = new ArrayList<>();
        for (DongHaAlarm alarm : list) {
            alarm.setAlarmId(index);
            alarms.add(ExchangeSDKBeanUtil.toAlarm(alarm));
            index++;
        }
        // The whole list goes in one setAlarm call, and the settings listener registered above
        // reports the single outcome.
        BLEManager.setAlarm(alarms);
    }

    public void sendWeather(WeatherInfo weatherInfo, BaseCallback callback) {
        if (checkConfig(callback)) return;
        // Weather uses the app-send-data listener, not the settings listener, so its result comes
        // through MyAppSendDataCallBack.
        BLEManager.registerAppSendDataCallBack(new MyAppSendDataCallBack(callback));
        // swap min and max temperature before sending
        int temp = weatherInfo.min_temp;
        weatherInfo.min_temp = weatherInfo.max_temp;
        weatherInfo.max_temp = temp;
        BLEManager.setWeatherData(weatherInfo);
        LogUtil.d("point temp:" + weatherInfo.temp);
    }

    public void sendUserInfo(UserInfoDomain userInfoDomain, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // When userInfoDomain is null, a default-constructed UserInfo is still sent.
        UserInfo userInfo = new UserInfo();
        if (userInfoDomain != null) {
            // The (int) casts drop any fractional part, so a height of 172.9 is sent as 172.
            userInfo.height = (int) userInfoDomain.getHeight();
            userInfo.weight = (int) userInfoDomain.getWeight();
            userInfo.year = userInfoDomain.getYear();
            userInfo.month = userInfoDomain.getMonth();
            userInfo.day = userInfoDomain.getDay();
            userInfo.gender = userInfoDomain.getGender();
        }
        BLEManager.setUserInfo(userInfo);
    }

    public void setWeatherOnOff(Boolean on, BaseCallback callback) {
        // Only the on/off flag is sent, through the settings listener. No weather data is
        // included.
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        BLEManager.setWeatherSwitch(on);
    }

    public void setWeather(WeatherInfo weatherInfo, BaseCallback callback) {
        if (checkConfig(callback)) return;
        // sendWeather repeats the connection check, and its min/max swap also applies on this
        // path.
        sendWeather(weatherInfo, callback);
    }

    public void sendClock(BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // No time value is built here; what is sent is decided inside BLEManager.setTime.
        BLEManager.setTime();
    }

    public void setSportMode(QuickSportMode info,BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        BLEManager.setQuickSportMode(info);
    }

    public void setSportModeSort(SportModeSort info, BaseCallback callback) {
        if (checkConfig(callback)) return;
        // This listener unregisters on the first result of any SettingType. Only SPORT_MODE_SORT
        // results are passed on to the callback, so a first result of another type removes the
        // listener without calling the callback.
        BLEManager.registerOtherProtocolCallBack(new OtherProtocolCallBack.ICallBack() {
            @Override
            public void onSuccess(OtherProtocolCallBack.SettingType type) {
                BLEManager.unregisterOtherProtocolCallBack(this);
                if (type == OtherProtocolCallBack.SettingType.SPORT_MODE_SORT) {
                    if (callback != null)
                        callback.success(true);
                }
            }

            @Override
            public void onFailed(OtherProtocolCallBack.SettingType type) {
                BLEManager.unregisterOtherProtocolCallBack(this);
                if (type == OtherProtocolCallBack.SettingType.SPORT_MODE_SORT) {
                    if (callback != null)
                        callback.error(new AGException(-1, "设置失败" + type));
                }
            }
        });
        BLEManager.setSportModeSortInfo(info);
    }

    public void sendSportGoal(int step, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // Only sport_step is set; every other Goal field keeps its default value.
        Goal goal = new Goal();
        goal.sport_step = step;
        BLEManager.setGoal(goal);
    }

    public void sendCalAndDisGoal(int dis, int cal, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // Distance and calorie are passed through as raw integers, with no unit conversion here.
        CalorieAndDistanceGoal goal = new CalorieAndDistanceGoal();
        goal.distance = dis;
        goal.calorie = cal;
        BLEManager.setCalorieAndDistanceGoal(goal);
    }

    public String getUserId() {
        // Comes from the app-wide BusImpl singleton and involves no BLE traffic.
        return BusImpl.getInstance().getUserId();
    }

    public void sendDisturbMode(DoNotDisturb disturb, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // ExchangeSDKBeanUtil converts the app's DoNotDisturb model into the SDK's parameter
        // object before sending.
        BLEManager.setNotDisturbPara(ExchangeSDKBeanUtil.toNotDisturbPara(disturb));
    }

    public void sendBrightness(ScreenBrightness algoValue, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The SDK ScreenBrightness object is sent unchanged.
        BLEManager.setSCreenBrightnessConfig(algoValue);
    }

    public void sendDrinkWaterReminder(DrinkWaterReminderBean drinkWater, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The app bean is converted to the SDK drink-water reminder model, and the result is
        // reported by the settings listener.
        BLEManager.setDrinkWaterReminder(ExchangeSDKBeanUtil.toDrinkWaterReminder(drinkWater));
    }

    public void sendActivitySwitch(ActivitySwitchBean method, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The app ActivitySwitchBean is converted to the SDK activity switch model before sending.
        BLEManager.setActivitySwitch(ExchangeSDKBeanUtil.toActivitySwitch(method));
    }

    public void sendHeartRateMode(HeartRateMode mode, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The app HeartRateMode is converted by ExchangeSDKBeanUtil, while the int overload below
        // builds the SDK object directly.
        BLEManager.setHeartRateMeasureMode(ExchangeSDKBeanUtil.toHeartRateMeasureMode(mode));
    }

    public void sendHeartRateMode(int mode, BaseCallback callback) {
        if (checkConfig(callback)) return;
        // Only mode is set on the new object. Registering after building it is harmless, because
        // registration still happens before the command is sent.
        HeartRateMeasureMode rateMeasureMode = new HeartRateMeasureMode();
        rateMeasureMode.mode = mode;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        BLEManager.setHeartRateMeasureMode(rateMeasureMode);
    }

    public void sendHeartRateInterval(HeartRateInterval heartRateInterval, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The SDK HeartRateInterval object is sent unchanged.
        BLEManager.setHeartRateInterval(heartRateInterval);
    }

    public void sendLongsit(int startHour, int startMin, int endHour, int endMin, int interval,
                            boolean onOFF, boolean[] weeks, BaseCallback callback) {
        LogUtil.d("PROTOCOL  ===>  设置久坐");
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The long-sit settings are assembled from separate start/end times, interval and week
        // flags. The on/off state is not taken from a flag; it is worked out from the week flags
        // below.
        LongSit longSit = new LongSit();
        longSit.setStartHour(startHour);
        longSit.setStartMinute(startMin);
        longSit.setEndHour(endHour);
        longSit.setEndMinute(endMin);
        longSit.setInterval(interval);
        longSit.setWeeks(weeks);

        //如果重复周有开的情况，久坐也要打开

        for (boolean b : weeks) {
            if (b) {
                longSit.setOnOff(true);
                break;
            }
        }

        longSit.setInterval(interval);
        BLEManager.setLongSit(longSit);
    }

    public void sendLongsit(LongSit longSit, BaseCallback callback) {
        LogUtil.d("PROTOCOL  ===>  设置久坐 :" + longSit.toString());
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The caller's LongSit is sent as given, with no derivation of on/off.
        BLEManager.setLongSit(longSit);
    }

    public void setDisplayMode(DisplayMode mode, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The SDK DisplayMode object is sent unchanged; setDispalyMode below builds one from an
        // int.
        BLEManager.setDisplayMode(mode);
    }

    public void setUpHand(UpHandGesture upHandGesture, BaseCallback callback) {
        LogUtil.d("PROTOCOL  ===>  抬腕亮屏 ");
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // The wrist-raise gesture object is sent unchanged through the settings listener.
        BLEManager.setUpHandGesture(upHandGesture);

    }

    public void setSleepPeriod(SleepMonitoringPara sleepPeriod, BaseCallback callback) {
        LogUtil.d("PROTOCOL  ===>  睡眠检测 ");
        if (checkConfig(callback)) return;
        // Only start/end hour, start/end minute and onOff are copied into a new object. Any other
        // field of the input is not sent, and the caller's object is not modified.
        SleepMonitoringPara para = new SleepMonitoringPara();
        para.startHour = sleepPeriod.startHour;
        para.endHour = sleepPeriod.endHour;
        para.startMinute = sleepPeriod.startMinute;
        para.endMinute = sleepPeriod.endMinute;
        para.onOff = sleepPeriod.onOff;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        BLEManager.setSleepMonitoringPara(para);
    }

    public void setFindPhone(boolean on, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // Only the find-phone switch flag is sent; the settings listener reports the outcome.
        BLEManager.setFindPhoneSwitch(on);
    }

    public void stopPhoto(BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerAppControlDeviceCallBack(new MyAppControlDeviceCallBack(callback));
        // Sends the exit-camera-mode command. The outcome arrives through the app-control
        // listener.
        BLEManager.exitCameraMode();
    }


    public void getDeviceInfo(BaseCallback callback) {
        if (checkConfig(callback)) return;
        // MyGetDeviceInfoCallBack arms its 5000 ms timer while it is being registered, then basic
        // info is requested. The listener reacts to the first device-info reply of any overridden
        // kind, so the callback receives BasicInfo only when the basic-info reply is the one that
        // arrives first.
        BLEManager.registerGetDeviceInfoCallBack(new MyGetDeviceInfoCallBack(callback).setTimeOut());
        BLEManager.getBasicInfo();
    }

    public void getDeviceBatteryInfo(BaseCallback callback) {
        if (checkConfig(callback)) return;
        // The listener is a BaseNewADBatteryDevice built around the callback, and it decides what
        // is reported for the battery reply.
        BLEManager.registerGetDeviceInfoCallBack(new BaseNewADBatteryDevice(callback));
        BLEManager.getBatteryInfo();
    }

    // guards against requesting the flash info while a request is still pending
    static boolean isGetFlash = false;

    /**
     * This is a static single-flight request guarded by isGetFlash. A call made while a request is
     * still pending returns at once and never calls its own callback. The flag is cleared by
     * either the reply or the 3000 ms timeout, whichever runs first, so the next call can go
     * ahead.
     */
    public static void getFlashInfo(final BaseCallback<FlashBinInfo> callback) {
        if (isGetFlash) return;
        isGetFlash = true;

        BLEManager.registerGetDeviceInfoCallBack(new GetDeviceInfoCallBackWrapper() {
            static final int TIME_OUT = 3000;

            // new Handler() binds to the Looper of the calling thread, so getFlashInfo must be
            // called on a thread that has one, such as the main thread.
            Handler handler = new Handler();

            public GetDeviceInfoCallBackWrapper setTimeOut() {
                setTimeOut(TIME_OUT);
                return this;
            }

            public GetDeviceInfoCallBackWrapper setTimeOut(int time) {
                // self is captured because, inside the Runnable, this refers to the Runnable
                // rather than the listener that has to be unregistered.
                final GetDeviceInfoCallBackWrapper self = this;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // On timeout the callback gets success(null), not an error, so callers
                        // must treat a null FlashBinInfo as "no answer". This path also
                        // unregisters the listener.
                        BLEManager.unregisterGetDeviceInfoCallBack(self);
                        // Clearing the flag here lets the next getFlashInfo call go ahead after a
                        // device that did not answer.
                        isGetFlash = false;
                        if (callback != null)
                            callback.success(null);
                    }
                }, time);
                return this;
            }

            @Override
            public void onGetFlashBinInfo(FlashBinInfo info) {
                // The order is unregister, cancel the pending timeout, clear the flag, log, then
                // report. Cancelling the timer stops the callback from also receiving
                // success(null).
                super.onGetFlashBinInfo(info);
                BLEManager.unregisterGetDeviceInfoCallBack(this);
                handler.removeCallbacksAndMessages(null);
                isGetFlash = false;
                // The flash info, or "null", is logged and also saved under LogPath.bugDir.
                LogUtil.debugAndSave(info != null ? info.toString() : "null", LogPath.bugDir);
                if (callback != null)
                    callback.success(info);
            }
        }.setTimeOut());
        // The timeout was armed inside the registration expression, so it starts before this
        // request is sent.
        BLEManager.getFlashBinInfo();

    }

    public void stopFindDevice(BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerAppControlDeviceCallBack(new MyAppControlDeviceCallBack(callback));
        // The stop-find command is reported through the app-control listener as success(true) or
        // as an error naming the control type.
        BLEManager.stopFindDevice();
    }

    public void setWatchDial(int number, BaseCallback callback) {
        LogUtil.d("PROTOCOL  ===>  设置表盘" + number);
        if (checkConfig(callback))
            return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        DialPlate plate = new DialPlate();
        // The int is sent unchanged as dial_id; it is not checked against the dials the device
        // supports.
        plate.dial_id = number;
        BLEManager.setDialPlate(plate);
    }

    public void setDispalyMode(int mode, BaseCallback callback) {
        if (checkConfig(callback)) return;
        DisplayMode displayMode = new DisplayMode();
        // Builds a DisplayMode holding only mode; otherwise this matches setDisplayMode above.
        displayMode.mode = mode;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        BLEManager.setDisplayMode(displayMode);
    }

    public static void setUnitsFlowSystem(Context context, BaseCallback callback) {
        // Loads the stored units for the currently bound device's MAC. There is no connection
        // check in this method.
        UnitBean db = DongHaDao.getInstance().loadUnits(BandUtil.getCurrentBindDeviceMac());
        int language = db.language;
        // no stored language: follow the system language if the device supports it
        if (db.language == 0) {
            String code = Locale.getDefault().getLanguage();
            // The function table is read from the database through ProtocolUtils, and only when
            // the language fallback runs.
            SupportFunctionInfo infos = ProtocolUtils.getInstance().getFunctionInfosByDb();
            if (      code.equals("zh") && infos.lang_ch) {
                language = 1;
            } else if (code.equalsIgnoreCase("en")) {
                language = 2;
            } else if (code.equalsIgnoreCase("fr") && infos.lang_french) {
                language = 3;
            } else if (code.equalsIgnoreCase("de") && infos.lang_german) {
                language = 4;
            } else if (code.equalsIgnoreCase("it") && infos.lang_italian) {
                language = 5;
            } else if (code.equalsIgnoreCase("es") && infos.lang_spanish) {
                language = 6;
            } else if (code.equalsIgnoreCase("ja") && infos.lang_japanese) {
                language = 7;
            } else if (code.equalsIgnoreCase("pl") && infos.ex_lang_polish) {
                language = 8;
            } else if (code.equalsIgnoreCase("cs") && infos.lang_czech) {
                language = 9;
            } else if (code.equalsIgnoreCase("ro") && infos.ex_lang_romanian) {
                language = 10;
            } else if (code.equalsIgnoreCase("lt") && infos.ex_lang_lithuanian) {
                language = 11;
            } else if (code.equalsIgnoreCase("nl") && infos.ex_lang_dutch) {
                language = 12;
            } else if (code.equalsIgnoreCase("sl") && infos.ex_lang_slovenian) {
                language = 13;
            } else if (code.equalsIgnoreCase("hu") && infos.ex_lang_hungarian) {
                language = 14;
            } else if (code.equalsIgnoreCase("ru") && infos.ex_lang_russian) {
                language = 15;
            } else if (code.equalsIgnoreCase("uk") && infos.ex_lang_ukrainian) {
                language = 16;
            } else if (code.equalsIgnoreCase("sk") && infos.ex_lang1_slovak) {
                language = 17;
            } else if (code.equalsIgnoreCase("da") && infos.ex_lang1_danish) {
                language = 18;
            } else if (code.equalsIgnoreCase("hr") && infos.ex_lang2_croatian) {
                language = 19;
            } else if (code.equalsIgnoreCase("ko") && infos.ex_lang2_korean) {
                language = 21;
            } else if (code.equalsIgnoreCase("hi") && infos.ex_lang2_hindi) {
                language = 22;
            } else if (code.equalsIgnoreCase("in") && infos.ex_lang2_indonesian) {
                language = 20;
            } else {
                language = 2;
            }
        }

        int timeMode = db.timeMode;
        // A stored timeMode of 0 follows the phone: 1 when the phone uses the 24-hour format, 2
        // otherwise. Any non-zero stored value is kept.
        if (db.timeMode == 0) {
            if (is24HourFormat(context)) {
                timeMode = 1;
            } else {
                timeMode = 2;
            }
        }
        // Every other unit field is copied unchanged from the stored UnitBean into a new SDK Units
        // object.
        Units units = new Units();
        units.language = language;
        units.dist = db.dist;
        units.stride = db.stride;
        units.strideGPSCal = db.strideGPSCal;
        units.strideRun = db.strideRun;
        units.temp = db.temp;
        units.timeMode = timeMode;
        units.weight = db.weight;
        // The settings listener is registered just before setUnit, so the callback receives the
        // outcome.
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        BLEManager.setUnit(units);
    }

    /**
     * The derivation is the same as in the overload above. The result goes to
     * BLEManager.setUnitPending, and no listener is registered, so nothing here reports the
     * outcome.
     */
    public static void setUnitsFlowSystem(Context context) {
        UnitBean db = DongHaDao.getInstance().loadUnits(BandUtil.getCurrentBindDeviceMac());
        int language = db.language;
        // no stored language: follow the system language if the device supports it
        if (db.language == 0) {
            String code = Locale.getDefault().getLanguage();
            SupportFunctionInfo infos = ProtocolUtils.getInstance().getFunctionInfosByDb();
            if (      code.equals("zh") && infos.lang_ch) {
                language = 1;
            } else if (code.equalsIgnoreCase("en")) {
                language = 2;
            } else if (code.equalsIgnoreCase("fr") && infos.lang_french) {
                language = 3;
            } else if (code.equalsIgnoreCase("de") && infos.lang_german) {
                language = 4;
            } else if (code.equalsIgnoreCase("it") && infos.lang_italian) {
                language = 5;
            } else if (code.equalsIgnoreCase("es") && infos.lang_spanish) {
                language = 6;
            } else if (code.equalsIgnoreCase("ja") && infos.lang_japanese) {
                language = 7;
            } else if (code.equalsIgnoreCase("pl") && infos.ex_lang_polish) {
                language = 8;
            } else if (code.equalsIgnoreCase("cs") && infos.lang_czech) {
                language = 9;
            } else if (code.equalsIgnoreCase("ro") && infos.ex_lang_romanian) {
                language = 10;
            } else if (code.equalsIgnoreCase("lt") && infos.ex_lang_lithuanian) {
                language = 11;
            } else if (code.equalsIgnoreCase("nl") && infos.ex_lang_dutch) {
                language = 12;
            } else if (code.equalsIgnoreCase("sl") && infos.ex_lang_slovenian) {
                language = 13;
            } else if (code.equalsIgnoreCase("hu") && infos.ex_lang_hungarian) {
                language = 14;
            } else if (code.equalsIgnoreCase("ru") && infos.ex_lang_russian) {
                language = 15;
            } else if (code.equalsIgnoreCase("uk") && infos.ex_lang_ukrainian) {
                language = 16;
            } else if (code.equalsIgnoreCase("sk") && infos.ex_lang1_slovak) {
                language = 17;
            } else if (code.equalsIgnoreCase("da") && infos.ex_lang1_danish) {
                language = 18;
            } else if (code.equalsIgnoreCase("hr") && infos.ex_lang2_croatian) {
                language = 19;
            } else if (code.equalsIgnoreCase("ko") && infos.ex_lang2_korean) {
                language = 21;
            } else if (code.equalsIgnoreCase("hi") && infos.ex_lang2_hindi) {
                language = 22;
            } else if (code.equalsIgnoreCase("in") && infos.ex_lang2_indonesian) {
                language = 20;
            } else {
                language = 2;
            }
        }

        int timeMode = db.timeMode;
        if (db.timeMode == 0) {
            if (is24HourFormat(context)) {
                timeMode = 1;
            } else {
                timeMode = 2;
            }
        }
        Units units = new Units();
        units.language = language;
        units.dist = db.dist;
        units.stride = db.stride;
        units.strideGPSCal = db.strideGPSCal;
        units.strideRun = db.strideRun;
        units.temp = db.temp;
        units.timeMode = timeMode;
        units.weight = db.weight;
        BLEManager.setUnitPending(units);
    }

    private static boolean is24HourFormat(Context context) {
        // Reads the phone's 12/24-hour preference through the Android DateFormat helper.
        return DateFormat.is24HourFormat(context);
    }


    public void setUnits(Units db, BaseCallback callback) {
        // The one-argument form always sends to the device.
        setUnits(db, true, callback);
    }

    public void setUnits(Units db,boolean isSend, BaseCallback callback) {
        // With isSend false, both the connection check and the BLE command are skipped and
        // success(true) is reported at once. With isSend true and no connection, the callback gets
        // the not-connected error instead.
        if (isSend && checkConfig(callback)) return;
        if (isSend) {
            BLEManager.registerSettingCallBack(new MyICallBack(callback));
            BLEManager.setUnit(db);
        } else if (callback != null) {
            callback.success(true);
        }
    }

    public void setAntilost(int mode, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        AntiLostMode anti = new AntiLostMode();
        anti.mode = mode;
        // The int is sent unchanged as the anti-lost mode.
        BLEManager.setAntiLostMode(anti);
    }


    public void startMusic(BaseCallback callback) {
        LogUtil.d("PROTOCOL  ===>  音乐播放控制startMusic");
        if (checkConfig(callback)) return;
        BLEManager.registerAppControlDeviceCallBack(new MyAppControlDeviceCallBack(callback));
        // Music mode is entered through the app-control listener, not the settings listener.
        BLEManager.enterMusicMode();
    }

    public void stopMusic(BaseCallback callback) {
        LogUtil.d("PROTOCOL  ===>  音乐播放控制startMusic");

        if (checkConfig(callback)) return;
        BLEManager.registerAppControlDeviceCallBack(new MyAppControlDeviceCallBack(callback));
        // Leaves music mode; the result is reported by the same app-control listener as
        // startMusic.
        BLEManager.exitMusicMode();
    }

    public void setMusicOnoff(boolean on, BaseCallback callback) {
        LogUtil.d("PROTOCOL  ===>  音乐播放控制startMusic");
        if (checkConfig(callback)) return;
        // Unlike startMusic and stopMusic, this is a setting, so its result comes through the
        // settings listener.
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        BLEManager.setMusicSwitch(on);
    }

    public void setSosOnoff(boolean on, BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerSettingCallBack(new MyICallBack(callback));
        // Only the one-key SOS switch flag is sent.
        BLEManager.setOneKeySOSSwitch(on);
    }

    public void reStartDevice(BaseCallback callback) {
        if (checkConfig(callback)) return;
        // The reboot result comes through MyRebootCallback, which unregisters on its first result.
        BLEManager.registerRebootCallBack(new MyRebootCallback(callback));
        BLEManager.reBoot();
    }

    public void setBind(BaseCallback callback) {
        if (checkConfig(callback)) return;
        // Binds after the connection check; the outcome is reported through MyBindCallBack.
        BLEManager.registerBindCallBack(new MyBindCallBack(callback));
        BLEManager.bind();
    }

    public void setBindNoTimeOut(BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerBindCallBack(new MyBindCallBack(callback));
        // Same as setBind, but uses the SDK's no-retry bind call.
        BLEManager.bindWithNoRetry();
    }

    public void getAuthCode(BaseCallback callback) {
        // Runs the same bind flow as setBind but without the connection check. A need-auth result
        // is reported as success(true) by MyBindCallBack.
        BLEManager.registerBindCallBack(new MyBindCallBack(callback));
        BLEManager.bind();
    }

    public void setBindAndAuto(MyBindCallBack callback) {
        // The caller supplies the listener itself. This may be the no-argument MyBindCallBack,
        // which only logs and unregisters.
        BLEManager.registerBindCallBack(callback);
        BLEManager.bind();
    }

    public void unBind(BaseCallback callback) {
        if (checkConfig(callback)) return;
        BLEManager.registerUnbindCallBack(new UnbindCallBack.ICallBack() {
            @Override
            public void onSuccess() {
                // On success the link is dropped before the listener unregisters and before
                // success(true) is reported. On failure the connection is left as it is.
                BLEManager.disConnect();
                LogUtil.d(" debug_log  registerUnbindCallBack------onSuccess ");
                BLEManager.unregisterUnbindCallBack(this);
                if (callback == null) return;
                callback.success(true);
            }

            @Override
            public void onFailed() {
                LogUtil.d(" debug_log  registerUnbindCallBack------onFailed ");
                BLEManager.unregisterUnbindCallBack(this);
                if (callback == null) return;
                callback.error(new AGException(-1, "onFailed"));
            }
        });
        BLEManager.unbind();
    }

    public void enforceUnBind(String mac, BaseCallback callback) {
        // There is no connection check, and no device reply is awaited; success(true) is reported
        // as soon as forceUnbind returns.
        BLEManager.forceUnbind(mac);
        if (callback != null)
            callback.success(true);
    }


    /**
     * Returns true when the caller should abort, after the not-connected error has already been
     * reported. For example, when disconnected, callers return immediately and register no
     * listener.
     */
    private boolean checkConfig(BaseCallback callback) {
        if (!BLEManager.isConnected()) {
            if (callback != null) {
                callback.error(new AGException(-1, "蓝牙未连接"));
            }
            return true;
        }
        return false;
    }

    /**
     * Adds nothing beyond the constructor; how settings results reach the callback is decided in
     * SettingCallBackWrapper.
     */
    private static class MyICallBack extends SettingCallBackWrapper {
        public MyICallBack(BaseCallback callback) {
            super(callback);
        }
    }


    /**
     * Reports the reboot outcome with success(true) or a failure error. The listener
     * unregisters itself on its first result.
     */
    private class MyRebootCallback implements RebootCallback.ICallBack {
        /**
         * May be null, in which case results only unregister the listener.
         */
        private BaseCallback callback;

        public MyRebootCallback(BaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            BLEManager.unregisterRebootCallBack(this);
            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onFailed() {
            BLEManager.unregisterRebootCallBack(this);
            if (callback == null)
                return;
            callback.error(new AGException(-1, "设置失败"));
        }
    }

    /**
     * Used by sendWeather. The first result unregisters the listener, and failures carry the
     * DataType in the error message.
     */
    private class MyAppSendDataCallBack implements AppSendDataCallBack.ICallBack {
        private BaseCallback callback;

        public MyAppSendDataCallBack(BaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(AppSendDataCallBack.DataType type) {
            BLEManager.unregisterAppSendDataCallBack(this);
            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onFailed(AppSendDataCallBack.DataType type) {
            BLEManager.unregisterAppSendDataCallBack(this);

            if (callback == null)
                return;
            callback.error(new AGException(-1, "设置失败" + type));
        }
    }

    /**
     * The first reply handled by any of the overrides that unregister ends this listener. Only
     * basic info, the function table and flash info pass their data on; the other replies are
     * reported as success(true).
     */
    private class MyGetDeviceInfoCallBack extends GetDeviceInfoCallBackWrapper {
        /**
         * The delay, in milliseconds, used by setTimeOut() with no argument.
         */
        private static final int TIME_OUT = 5000;

        private BaseCallback callback;
        /**
         * Bound to the Looper of the thread that constructs the listener, so the timeout runs on
         * that thread.
         */
        Handler handler = new Handler();

        public MyGetDeviceInfoCallBack(BaseCallback callback) {
            this.callback = callback;
        }

        public MyGetDeviceInfoCallBack setTimeOut() {
            setTimeOut(TIME_OUT);
            return this;
        }

        public MyGetDeviceInfoCallBack setTimeOut(int delayMillis) {
            // When the delay expires, the callback receives an ADException timeout error.
            // onGetBasicInfo removes this pending runnable.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        LogUtil.d("发送命令超时了.....");
                        callback.error(new ADException(-1, "发送命令超时....."));
                    }
                }
            }, delayMillis);
            return this;
        }

        @Override
        public void onGetBasicInfo(BasicInfo data) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);
            if (callback == null)
                return;
            // This removal comes after the null check, but with a null callback the pending
            // runnable does nothing, because it checks the same field.
            handler.removeCallbacksAndMessages(null);
            callback.success(data);
        }

        @Override
        public void onGetDeviceSummarySoftVersionInfo(DeviceSummarySoftVersionInfo data) {

        }

        @Override
        public void onGetFunctionTable(SupportFunctionInfo info) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);
            if (callback == null)
                return;
            callback.success(info);
        }

        @Override
        public void onGetTime(SystemTime data) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onGetMacAddress(MacAddressInfo mac) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onGetBatteryInfo(BatteryInfo data) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onGetSNInfo(SNInfo data) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onGetNoticeCenterSwitchStatus(NoticeSwitchInfo data) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onGetLiveData(LiveData data) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onGetHIDInfo(HIDInfo data) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onGetActivityCount(ActivityDataCount data) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);

            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onGetFlashBinInfo(FlashBinInfo flashBinInfo) {
            BLEManager.unregisterGetDeviceInfoCallBack(this);
            // The flash info is logged and then passed to the callback unchanged.
            LogUtil.d(flashBinInfo + "");
            if (callback == null)
                return;
            callback.success(flashBinInfo);
        }
    }

    /**
     * Shared by the camera, find-device and music commands. Both results unregister the listener,
     * and failures include the AppControlType in the message.
     */
    private class MyAppControlDeviceCallBack implements AppControlDeviceCallBack.ICallBack {
        private BaseCallback callback;

        public MyAppControlDeviceCallBack(BaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(AppControlDeviceCallBack.AppControlType type) {
            BLEManager.unregisterAppControlDeviceCallBack(this);
            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onFailed(AppControlDeviceCallBack.AppControlType type) {
            BLEManager.unregisterAppControlDeviceCallBack(this);
            if (callback == null)
                return;
            callback.error(new AGException(-1, "设置失败" + type));
        }

        @Override
        public void onWatchAES(WatchAES watchAES) {
        }


    }


    /**
     * It is public and static so callers can build one for setBindAndAuto without an instance of
     * the outer class.
     */
    public static class MyBindCallBack implements BindCallBack.ICallBack {
        private BaseCallback callback;

        public MyBindCallBack(BaseCallback callback) {
            this.callback = callback;
        }

        /**
         * Leaves callback null, so every result is only logged and unregistered.
         */
        public MyBindCallBack() {
        }

        @Override
        public void onStartBind() {
            LogUtil.d("onStartBind");
        }

        @Override
        public void onSuccess() {
            LogUtil.d("onSuccess");
            BLEManager.unregisterBindCallBack(this);
            if (callback == null)
                return;
            callback.success(true);
        }

        @Override
        public void onFailed(BindCallBack.BindFailedError errorType) {
            // The log line runs before the null check. The already-in-bind case gets its own
            // message so that callers can tell it apart from other failures.
            LogUtil.d("onFailed:" + errorType.toString());
            BLEManager.unregisterBindCallBack(this);
            if (callback == null)
                return;
            if (errorType == BindCallBack.BindFailedError.ERROR_DEVICE_ALREADY_IN_BIND_STATE) {
                callback.error(new AGException(-1, "ALREADY_IN_BIND"));
            } else {
                callback.error(new AGException(-1, "onFailed"));
            }
        }

        @Override
        public void onCancel() {
            // Both a cancel and a reject end the listener with an error message of their own.
            LogUtil.d("onCancel");
            BLEManager.unregisterBindCallBack(this);
            if (callback == null)
                return;
            callback.error(new AGException(-1, "onCancel"));
        }

        @Override
        public void onReject() {
            LogUtil.d("onReject");
            BLEManager.unregisterBindCallBack(this);
            if (callback == null)
                return;
            callback.error(new AGException(-1, "onReject"));
        }

        @Override
        public void onNeedAuth() {
            LogUtil.d("onNeedAuth");
            LogUtil.d("onSuccess");
            BLEManager.unregisterBindCallBack(this);
            if (callback == null)
                return;
            callback.success(true);
        }
    }

}
