/*
 * Pushes the phone-side settings (user profile, goals, alarms, sport order, heart rate, display,
 * reminders and switches) to a connected band in two ways. updateSDKConfig queues every setting
 * back to back through BLEManager's Pending setters and raises isBindConfig. setSDKDeviceConfig
 * instead runs a chain of private steps. Each step sends one setting through BaseNewADDevice and
 * starts the next step from both its success and its error callback, so one failed send never
 * stops the rest. The chain reads the shared static supportFunctionInfo to skip features the band
 * does not report, and the static retryCount limits re-requests of a missing function table.
 */
package com.lanmenix.link.sport.odmframework.util;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.GoalDomain;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.http.AGException;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.link.sport.modules.coolplay.mvp.DfuUpdatePresent;
import com.lanmenix.link.sport.odmframework.MainBusImpl;
import com.lanmenix.link.sport.odmframework.bledevice.BaseNewADDevice;
import com.lanmenix.link.sport.odmframework.callback.BaseCallback;
import com.lanmenix.link.sport.odmframework.callback.GetDeviceInfoCallBackWrapper;
import com.lanmenix.link.sport.odmframework.presenter.DeviceConfigPresenterCard;
import com.lanmenix.link.sport.util.BandUtil;
import com.cylalia.ble.BLEManager;
import com.cylalia.ble.protocol.model.AntiLostMode;
import com.cylalia.ble.protocol.model.CalorieAndDistanceGoal;
import com.cylalia.ble.protocol.model.DialPlate;
import com.cylalia.ble.protocol.model.DisplayMode;
import com.cylalia.ble.protocol.model.Goal;
import com.cylalia.ble.protocol.model.HeartRateInterval;
import com.cylalia.ble.protocol.model.HeartRateMeasureMode;
import com.cylalia.ble.protocol.model.LongSit;
import com.cylalia.ble.protocol.model.NotDisturbPara;
import com.cylalia.ble.protocol.model.QuickSportMode;
import com.cylalia.ble.protocol.model.ScreenBrightness;
import com.cylalia.ble.protocol.model.SportModeSort;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;
import com.cylalia.ble.protocol.model.Units;
import com.cylalia.ble.protocol.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state and static methods. Most settings are read from the
 * DeviceConfigPresenterCard registered on MainBusImpl; goals come from StepDao and the user
 * profile from BandUtil.
 */
public class DeviceConfigUtil {

    /**
     * 是否是绑定后的配置下发
     */
    public static boolean isBindConfig = false;

    /**
     * 更新配置信息至手环
     */
    public static void updateSDKConfig(String deviceName) {
        // Nothing is queued without a connection. The log names the binding state from
        // ProtocolUtils first and falls back to the connection state.
        if (!BLEManager.isConnected()) {
            LogUtil.d("setConfig-->" + "-----无法同步配置信息至手环----" + (!ProtocolUtils.getIsBind() ? "手环未绑定" : !BLEManager.isConnected() ? "手环未连接" : ""));
            return;
        }
        // Raised only after the connection check passes. The next setSDKDeviceConfig call sees it,
        // clears it and returns, so the chained push is skipped exactly once after this queued
        // push.
        isBindConfig = true;
        // A null argument falls back to the name stored in the device domain.
        if (deviceName == null) {
            deviceName = BandUtil.getDeviceDomain().getName();
        }
        LogUtil.d("setConfig-->" + "-----同步配置信息至手环----");
        final UserInfoDomain userInfo = BandUtil.getCurUserInfo();
        UserInfo user = new UserInfo();
        // With no current user, the UserInfo is queued as freshly constructed. Height and weight
        // are truncated to int, so 172.8 becomes 172.
        if (userInfo != null) {
            user.height = (int) userInfo.getHeight();
            user.weight = (int) userInfo.getWeight();
            user.year = userInfo.getYear();
            user.month = userInfo.getMonth();
            user.day = userInfo.getDay();
            user.gender = userInfo.getGender();
        }
        LogUtil.d("setConfig-->" + "设置用户:" + user.toString());
        // Unlike the chain below, these Pending setters are called one after another with no
        // callbacks, so this method never waits on a reply.
        BLEManager.setUserInfoPending(user);

        // The goal is looked up with an empty key here, while setStepGoal looks it up by the bound
        // device MAC. The same GoalDomain feeds both the step goal and the calorie/distance goal.
        GoalDomain goalDomain = StepDao.getInstance().getGoal("");
        Goal goal = new Goal();
        goal.sport_step = goalDomain.getNumSteps();
        LogUtil.d("setConfig-->" + "设置目标...." + goal);
        BLEManager.setGoalPending(goal);

        CalorieAndDistanceGoal calAnddis = new CalorieAndDistanceGoal();
        calAnddis.calorie = goalDomain.getCalories();
        calAnddis.distance = goalDomain.getDistances();
        BLEManager.setCalorieAndDistanceGoalPending(calAnddis);
        LogUtil.d("setConfig-->" + "设置卡路里、距离目标...." + calAnddis.toString());

        // The presenter is fetched by class name and cast. The alarms and all remaining settings
        // in this method come from it.
        final DeviceConfigPresenterCard presenter = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());
        List alarms = new ArrayList<>();
        List<DongHaAlarm> temp = presenter.getDonghaAlarm();
        // Each stored alarm is converted to the SDK alarm model in list order. An empty list
        // queues an empty alarm list.
        for (int i = 0; i < temp.size(); i++) {
            alarms.add(ExchangeSDKBeanUtil.toAlarm(temp.get(i)));
        }
        LogUtil.d("setConfig-->" + "设置闹钟...." + alarms);
        BLEManager.setAlarmPending(alarms);

        SportTypeSortDomain sportTypeSortDomain = presenter.getSportTypeSortDomain();
        SupportFunctionInfo supportFunctionInfo = ProtocolUtils.getInstance().getFunctionInfosByDb();
        // Without a saved sort order, a default is built from sport_show_num in the stored
        // function table.
        if (sportTypeSortDomain == null) {
            sportTypeSortDomain = new SportTypeSortDomain(supportFunctionInfo.sport_show_num);
        }
        // Quick-sport mode and sport sort order are both derived from the same domain, so the two
        // queued values stay consistent.
        QuickSportMode quickSportMode = DeviceConfigPresenterCard.sportTypeSortDomainToQuickSportMode(sportTypeSortDomain);
        LogUtil.d("设置活动模式...." + quickSportMode.toString());
        BLEManager.setQuickSportModePending(quickSportMode);
        SportModeSort sportModeSort = DeviceConfigPresenterCard.sportTypeSortDomainToSportModeSort(sportTypeSortDomain);
        LogUtil.d("设置排序活动模式...." + quickSportMode.toString());
        BLEManager.setSportModeSortInfoPending(sportModeSort);

        HeartRateMeasureMode heartRateMode = new HeartRateMeasureMode();
        // The heart-rate mode is queued whatever the band supports; the chained setHRMode checks
        // heartRateMonitor first.
        heartRateMode.mode=presenter.getHeartRateMode();
        BLEManager.setHeartRateMeasureModePending(heartRateMode);
        LogUtil.d("setConfig-->" + "设置心率模式...." + heartRateMode);
        HeartRateInterval hr = presenter.getHeartRateInterval();
        LogUtil.d("setConfig-->" + "设置心率区间...." + hr);
        BLEManager.setHeartRateIntervalPending(hr);

        DisplayMode displayMode = new DisplayMode();
        // A stored display mode of 0 is replaced by 2 before queuing, and any other value is sent
        // unchanged. setDisplayMode sends the raw stored value without this replacement.
        displayMode.mode = (presenter.getDisplayMode()==0?2:presenter.getDisplayMode());
        BLEManager.setDisplayModePending(displayMode);
        LogUtil.d("setConfig-->" + "设置显示模式...." + displayMode.toString());

        LongSit longSit = presenter.getLongsit();
        LogUtil.d("setConfig-->" + "设置久坐...." + longSit);
        BLEManager.setLongSitPending(longSit);

        DoNotDisturb doNotDisturb = presenter.getDoNotDisturb();
        NotDisturbPara para = new NotDisturbPara();
        // Hours and minutes are copied field by field from the stored DoNotDisturb into the SDK
        // NotDisturbPara.
        para.startHour = doNotDisturb.getStartHour();
        para.endHour = doNotDisturb.getEndHour();
        para.startMinute = doNotDisturb.getStartMinute();
        para.endMinute = doNotDisturb.endMinute;
        // The switch is encoded as 170 when on and 85 when off, not as 1 and 0.
        para.onOFf = doNotDisturb.onOFf ? 170 : 85;
        LogUtil.d("setConfig-->" + "设置勿扰...." + para);
        BLEManager.setNotDisturbParaPending(para);

        DialPlate dialPlate = new DialPlate();
        // The dial is identified by the index stored in the presenter.
        dialPlate.dial_id = presenter.getWatchDialIndex();
        LogUtil.d("setConfig-->" + "设置表盘...." + dialPlate.toString());
        BLEManager.setDialPlatePending(dialPlate);


        Units units = presenter.getUnits();
        // Stride is computed from the int-truncated height. For example, gender 0 with height 170
        // gives (int)(170*0.415)=70, and gender 1 gives (int)(170*0.413)=70. Any other gender
        // keeps the presenter's stride. strideRun is not recomputed here.
        if (user.gender == 0) {
            units.stride = (int) (user.height * 0.415f);
        } else if (user.gender == 1) {
            units.stride = (int) (user.height * 0.413f);
        }

        BLEManager.setUnitPending(units);
        // The units are queued first. Then a language or time mode of 0 makes BaseNewADDevice
        // apply the phone's system formats.
        if (units.language == 0 || units.timeMode == 0) {
            //设置格式按照系统设置下发
            BaseNewADDevice.setUnitsFlowSystem(MainBusImpl.getInstance().getContext());
        }
        // The raise-to-wake value is passed straight from the presenter without conversion.
        BLEManager.setUpHandGesturePending(presenter.getUpHand());
        LogUtil.d("setConfig-->" + "设置抬腕亮屏...." + presenter.getUpHand());


        // The reminder bean is converted to the SDK model before queuing, while the log prints the
        // bean as stored.
        BLEManager.setDrinkWaterReminderPending(ExchangeSDKBeanUtil.toDrinkWaterReminder(presenter.getDrinkWaterReminder()));
        LogUtil.d("setConfig-->" + "设置喝水提醒...." + presenter.getDrinkWaterReminder());

        // Brightness, find-phone, weather and music values are passed straight from the presenter,
        // with no function-table check in this method.
        BLEManager.setSCreenBrightnessConfigPending(presenter.getBrightness());
        LogUtil.d("setConfig-->" + "设置亮度提醒...." + presenter.getBrightness());

        AntiLostMode antiLostMode = new AntiLostMode();
        // The anti-lost switch is encoded as mode 1 when on and 0 when off.
        antiLostMode.mode = (presenter.getAntilostonOff() ? 1 : 0);
        BLEManager.setAntiLostModePending(antiLostMode);
        LogUtil.d("setConfig-->" + "设置防丢提醒...." + antiLostMode.toString());

        BLEManager.setFindPhoneSwitchPending(presenter.getFindPhoneOff());
        LogUtil.d("setConfig-->" + "设置寻找手机提醒...." + presenter.getFindPhoneOff());

        LogUtil.d("setConfig-->" + "设置天气开关...." + presenter.getWeatherOnOff());
        BLEManager.setWeatherSwitchPending(presenter.getWeatherOnOff());

        LogUtil.d("setConfig-->" + "设置音乐开关...." + presenter.getMusicOnoff());
        BLEManager.setMusicSwitchPending(presenter.getMusicOnoff());

    }

    /**
     * Counts function-table re-requests made by setSDKDeviceConfig. It is reset to 0 whenever the
     * chain is started.
     */
    static int retryCount = 0;
    /**
     * Read from local storage at the start of each chained push. The feature-gated steps check it,
     * and when it is null each of them skips its send and moves on.
     */
    static SupportFunctionInfo supportFunctionInfo;

    /**
     * Listens for the function-table reply. It unregisters itself first, so one request leads to
     * at most one re-entry. It then restarts setSDKDeviceConfig unless a DfuUpdatePresent update
     * is running, in which case this reply does not resume the chain.
     */
    static GetDeviceInfoCallBackWrapper getDeviceInfoCallBackWrapper = new GetDeviceInfoCallBackWrapper() {


        @Override
        public void onGetFunctionTable(SupportFunctionInfo info) {
            LogUtil.d("setConfig-->" + "获取功能列表成功..." + (info != null ? info.toString() : "null"));
            BLEManager.unregisterGetDeviceInfoCallBack(this);
            if (!DfuUpdatePresent.isUpdating()) {
                setSDKDeviceConfig();
            }
        }
    };

    /**
     * Entry point of the chained push. As a trace: the first call with no local table sets
     * retryCount to 1, registers the listener, requests the table and returns. The reply re-enters
     * here, and if a table is now stored the chain starts. If the table stays null, the fourth
     * call falls through with retryCount at 3, resets it and runs the chain with a null table.
     */
    public static void setSDKDeviceConfig() {
        if (!BLEManager.isConnected()) {
            LogUtil.d("setConfig-->" + "-----不同步配置信息至手环----" + (!ProtocolUtils.getIsBind() ? "手环未绑定" : !BLEManager.isConnected() ? "手环未连接" : ""));
            return;
        }
        // A push queued by updateSDKConfig consumes one call here. The flag is cleared and nothing
        // is sent.
        if (isBindConfig) {
            isBindConfig = false;
            return;
        }

        // This assignment feeds the shared field that every gated step reads, so it must happen
        // before setUserInfo starts the chain.
        supportFunctionInfo = new BaseNewADDevice().getFunctionInfosFromLocal();
        if (supportFunctionInfo == null) {
            // 功能列表未就绪时重新获取，最多重试 3 次
            if (retryCount < 3) {
                retryCount++;
                BLEManager.registerGetDeviceInfoCallBack(getDeviceInfoCallBackWrapper);
                BLEManager.getFunctionTables();
                return;
            }
        }
        // Reached either with a table or after three failed re-requests. In both cases the counter
        // starts fresh for the next push.
        retryCount = 0;
        setUserInfo();
    }

    /**
     * First link of the chain. It sends the current user info and moves on to setUnits from either
     * callback. The card and baseADDevice created here are passed down the chain, while the send
     * itself uses a separate new instance.
     */
    private static void setUserInfo() {
        final DeviceConfigPresenterCard card = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());
        final BaseNewADDevice baseADDevice = new BaseNewADDevice();
        //更新身高体重年龄性别
        final UserInfoDomain userInfo = BandUtil.getCurUserInfo();
        new BaseNewADDevice().sendUserInfo(userInfo, new BaseCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                LogUtil.d("setConfig-->" + "同步个人信息成功..." + userInfo);
                setUnits(card, baseADDevice);
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("setConfig-->" + "同步个人信息失败..." + e.toString());
                setUnits(card, baseADDevice);
            }
        });
    }

    /**
     * Phone formats are applied when language or time mode is 0, before the units are sent.
     */
    private static void setUnits(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {
        //同步手机时间格式
        if (card.getUnits().language == 0 || card.getUnits().timeMode == 0) {
            //设置格式按照系统设置下发
            BaseNewADDevice.setUnitsFlowSystem(MainBusImpl.getInstance().getContext());
        }
        final UserInfoDomain userInfo = BandUtil.getCurUserInfo();
        final Units unit = card.getUnits();
        // Height is rounded before scaling. For example, gender 0 with height 170.6 rounds to 171
        // and gives (int)(171*0.415)=70, and gender 1 uses 0.413. A null user or any other gender
        // keeps the stored stride.
        if (userInfo != null && userInfo.getGender() == 0) {
            unit.stride = (int) (Math.round(userInfo.getHeight()) * 0.415f);
        } else if (userInfo != null && userInfo.getGender() == 1) {
            unit.stride = (int) (Math.round(userInfo.getHeight()) * 0.413f);
        }
        // Running stride is 1.25 times the walking stride, truncated, so 70 gives (int)87.5=87. It
        // is recomputed even when the walking stride was left as stored.
        unit.strideRun = (int) (unit.stride * 1.25f);
        baseADDevice.setUnits(unit, new BaseCallback() {
            @Override
            public void success(Object o) {
                LogUtil.d("setConfig-->" + "设置单位成功..." + unit.toString());
                setAlarm();
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("setConfig-->" + "设置单位失败..." + e.toString());
                setAlarm();
            }
        });
    }

    /**
     * Fetches the card again from MainBusImpl rather than receiving it, and builds its own
     * BaseNewADDevice, which it hands on to the rest of the chain.
     */
    private static void setAlarm() {
        DeviceConfigPresenterCard card = (DeviceConfigPresenterCard) MainBusImpl.getInstance().getPresenterById(DeviceConfigPresenterCard.class.getName());

        //设置闹钟
        final List<DongHaAlarm> donghaalarms = card.getDonghaAlarm();
        BaseNewADDevice baseADDevice = new BaseNewADDevice();
        // Alarms are sent as the stored DongHaAlarm list, without the SDK conversion that
        // updateSDKConfig applies.
        baseADDevice.sendDonghaAlarm(donghaalarms, new BaseCallback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                LogUtil.d("setConfig-->" + "闹钟设置配置成功..." + donghaalarms.toString());
                setSportType(card, baseADDevice);
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("setConfig-->" + "设置闹钟失败..." + e.toString());
                setSportType(card, baseADDevice);
            }
        });
    }

    /**
     * Only the sport sort order is sent here, not the quick-sport mode. A missing sort domain gets
     * the same default built from sport_show_num in the stored table.
     */
    private static void setSportType(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {
        SportTypeSortDomain sportTypeSortDomain = card.getSportTypeSortDomain();
        if (sportTypeSortDomain == null) {
            SupportFunctionInfo supportFunctionInfo = ProtocolUtils.getInstance().getFunctionInfosByDb();
            sportTypeSortDomain = new SportTypeSortDomain(supportFunctionInfo.sport_show_num);
        }
        final SportModeSort quickSportMode = DeviceConfigPresenterCard.sportTypeSortDomainToSportModeSort(sportTypeSortDomain);
        baseADDevice.setSportModeSort(quickSportMode, new BaseCallback() {
            @Override
            public void success(Object o) {
                LogUtil.d("setConfig-->" + "设置运动类型成功..." + quickSportMode.toString());
                setHRMode(card, baseADDevice);
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("setConfig-->" + "设置运动类型失败..." + e.toString());
                setHRMode(card, baseADDevice);
            }
        });
    }

    /**
     * Sent only when the local table reports heartRateMonitor. Otherwise the chain goes straight
     * on to setHRInterval.
     */
    private static void setHRMode(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {

        //同步心率监测模式
        if (supportFunctionInfo != null && supportFunctionInfo.heartRateMonitor) {
            final int mode = card.getHeartRateMode();
            baseADDevice.sendHeartRateMode(mode, new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置心率模式成功..." + mode);
                    setHRInterval(card, baseADDevice);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置心率模式失败..." + e.toString());
                    setHRInterval(card, baseADDevice);
                }
            });
        } else {
            LogUtil.d("setConfig-->" + "不支持心率监测模式...");
            setHRInterval(card, baseADDevice);
        }

    }

    private static void setHRInterval(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {


        //同步心率值区间
        if (supportFunctionInfo != null && !supportFunctionInfo.noShowHRInterval) {
            final HeartRateInterval interval = card.getHeartRateInterval();
            baseADDevice.sendHeartRateInterval(interval, new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置心率区间成功..." + interval.toString());
                    setDrink(card, baseADDevice);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置心率区间失败..." + e.toString());
                    setDrink(card, baseADDevice);
                }
            });
        } else {
            LogUtil.d("setConfig-->" + "不支持心率区间...");
            setDrink(card, baseADDevice);
        }

    }

    /**
     * Sent only when ex_main4_drink_water_reminder is reported. Either outcome continues with
     * setBrightness.
     */
    private static void setDrink(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {

        //喝水提醒
        if (supportFunctionInfo != null && supportFunctionInfo.ex_main4_drink_water_reminder) {
            final DrinkWaterReminderBean drink = card.getDrinkWaterReminder();
            baseADDevice.sendDrinkWaterReminder(drink, new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置喝水提醒成功..." + drink.toString());
                    setBrightness(card, baseADDevice);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置喝水提醒失败..." + e.toString());
                    setBrightness(card, baseADDevice);
                }
            });


        } else {
            LogUtil.d("setConfig-->" + "不支持喝水提醒...");
            setBrightness(card, baseADDevice);
        }

    }


    /**
     * Sent only when ex_screen_brightness is reported. Either outcome continues with
     * setLongSitRemind.
     */
    private static void setBrightness(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {

        //亮度调节
        if (supportFunctionInfo != null && supportFunctionInfo.ex_screen_brightness) {


            final ScreenBrightness brightness = card.getBrightness();

            baseADDevice.sendBrightness(brightness, new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置亮度调节成功..." + brightness.toString());
                    setLongSitRemind(card, baseADDevice);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置亮度调节失败..." + e.toString());
                    setLongSitRemind(card, baseADDevice);
                }
            });
        } else {
            LogUtil.d("setConfig-->" + "不支持亮度调节...");
            setLongSitRemind(card, baseADDevice);
        }

    }

    /**
     * When sedentariness is reported, the value is queued through BLEManager.setLongSitPending and
     * also sent through baseADDevice with a callback.
     */
    private static void setLongSitRemind(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {

        //久坐提醒
        if (supportFunctionInfo != null && supportFunctionInfo.sedentariness) {
            final LongSit sit = card.getLongsit();
            LogUtil.d("setConfig-->" + "设置久坐...." + sit);
            BLEManager.setLongSitPending(sit);
            baseADDevice.sendLongsit(sit, new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置久坐提醒成功..." + sit.toString());
                    setWeaherOFF(baseADDevice, card);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置久坐提醒失败..." + e.toString());
                    setWeaherOFF(baseADDevice, card);
                }
            });
        } else {
            LogUtil.d("setConfig-->" + "不支持久坐提醒...");
            setWeaherOFF(baseADDevice, card);
        }

    }

    /**
     * Sent only when weather is reported. The success log reads the switch from the card again, so
     * it shows the value at reply time.
     */
    private static void setWeaherOFF(final BaseNewADDevice baseADDevice, final DeviceConfigPresenterCard card) {

        //天气预报
        if (supportFunctionInfo != null && supportFunctionInfo.weather) {
            LogUtil.d("setConfig-->" + "设置天气开关...." + card.getWeatherOnOff());
            baseADDevice.setWeatherOnOff(card.getWeatherOnOff(), new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置天气预报开关成功..." + card.getWeatherOnOff());
                    setMusicOFF(baseADDevice, card);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置天气预报开关失败...");
                    setMusicOFF(baseADDevice, card);
                }
            });
        } else {
            LogUtil.d("setConfig-->" + "不支持天气预报...");
            setMusicOFF(baseADDevice, card);
        }
    }


    /**
     * Sent with no function-table check, so this step runs for every band, including when
     * supportFunctionInfo is null.
     */
    private static void setMusicOFF(final BaseNewADDevice baseADDevice, final DeviceConfigPresenterCard card) {
        LogUtil.d("setConfig-->" + "设置音乐开关...." + card.getMusicOnoff());
        baseADDevice.setMusicOnoff(card.getMusicOnoff(), new BaseCallback() {
            @Override
            public void success(Object o) {
                LogUtil.d("setConfig-->" + "设置音乐控制开关成功..." + card.getMusicOnoff());
                setNoDisturb(baseADDevice, card);
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("setConfig-->" + "设置音乐控制开关失败..." + e.toString());
                setNoDisturb(baseADDevice, card);
            }
        });
    }


    /**
     * The stored DoNotDisturb model is passed as is here. updateSDKConfig maps it to
     * NotDisturbPara with the 170/85 switch.
     */
    private static void setNoDisturb(final BaseNewADDevice baseADDevice, final DeviceConfigPresenterCard card) {
        //勿扰
        if (supportFunctionInfo != null && supportFunctionInfo.doNotDisturb) {
            LogUtil.d("setConfig-->" + "设置勿扰...." + card.getDoNotDisturb());
            baseADDevice.sendDisturbMode(card.getDoNotDisturb(), new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置勿扰模式成功..." + card.getDoNotDisturb().toString());
                    setDisplayMode(card, baseADDevice);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置勿扰模式失败..." + e.toString());
                    setDisplayMode(card, baseADDevice);
                }
            });

        } else {
            LogUtil.d("setConfig-->" + "不支持勿扰...");
            setDisplayMode(card, baseADDevice);
        }
    }

    /**
     * The raw stored display mode is sent, including 0.
     */
    private static void setDisplayMode(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {
        //横竖屏模式
        if (supportFunctionInfo != null && supportFunctionInfo.displayMode) {
            final DisplayMode displayMode = new DisplayMode();
            displayMode.mode = card.getDisplayMode();
            baseADDevice.setDisplayMode(displayMode, new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置横竖屏模式成功..." + displayMode.mode);
                    setWatchDial(card, baseADDevice);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置横竖屏模式失败...");
                    setWatchDial(card, baseADDevice);
                }
            });

        } else {
            LogUtil.d("setConfig-->" + "不支持横竖屏模式...");
            setWatchDial(card, baseADDevice);
        }
    }

    /**
     * Support is read from ProtocolUtils' stored table, not the shared supportFunctionInfo, so
     * this step can run while the local table is null.
     */
    private static void setWatchDial(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {

        //设置表盘
        boolean isSupport = ProtocolUtils.getInstance().getFunctionInfosByDb().WatchDial;
        if (!isSupport) {
            LogUtil.d("setConfig-->" + "不支持表盘...");
            setAntilostRemind(card, baseADDevice);
            return;
        }
        // The device name is read only for the log line.
        final String deviceName = BandUtil.getDeviceDomain().getName();
        final int dial_index = card.getWatchDialIndex();
        LogUtil.d("setConfig-->" + "设置表盘...." + "顺序：" + dial_index + " 设备名称：" + (deviceName == null ? "null" : deviceName));
        baseADDevice.setWatchDial(dial_index, new BaseCallback() {
            @Override
            public void success(Object o) {
                LogUtil.d("setConfig-->" + "设置表盘成功...");
                setAntilostRemind(card, baseADDevice);
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("setConfig-->" + "设置表盘失败..." + e.toString());
                setAntilostRemind(card, baseADDevice);
            }
        });
    }

    /**
     * The anti-lost switch is sent as 1 when on and 0 when off, the same encoding as in
     * updateSDKConfig.
     */
    private static void setAntilostRemind(final DeviceConfigPresenterCard card, final BaseNewADDevice baseADDevice) {

        //防丢提醒
        if (supportFunctionInfo != null && supportFunctionInfo.antilost) {
            final int antiOnOff = card.getAntilostonOff() ? 1 : 0;
            LogUtil.d("setConfig-->" + "设置防丢提醒...." + antiOnOff);
            baseADDevice.setAntilost(antiOnOff, new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置防丢提醒成功...");
                    setFindPhone(baseADDevice, card);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置防丢提醒失败..." + e.toString());
                    setFindPhone(baseADDevice, card);
                }
            });
        } else {
            LogUtil.d("setConfig-->" + "不支持防丢提醒...");
            setFindPhone(baseADDevice, card);
        }

    }

    /**
     * The find-phone switch is sent only when findPhone is reported. Either outcome continues with
     * setStepGoal.
     */
    private static void setFindPhone(final BaseNewADDevice baseADDevice, final DeviceConfigPresenterCard card) {

        //寻找手机
        if (supportFunctionInfo != null && supportFunctionInfo.findPhone) {
            baseADDevice.setFindPhone(card.getFindPhoneOff(), new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置寻找手机成功..." + card.getFindPhoneOff());
                    setStepGoal(baseADDevice);
                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置手机失败..." + e.toString());
                    setStepGoal(baseADDevice);
                }
            });

        } else {
            LogUtil.d("setConfig-->" + "不支持寻找手机...");
            setStepGoal(baseADDevice);
        }

    }

    /**
     * The goal is looked up by the currently bound device MAC and sent without a feature check.
     * The same GoalDomain is passed on, so the calorie and distance goals come from the same
     * record.
     */
    private static void setStepGoal(final BaseNewADDevice baseADDevice) {
        final GoalDomain goalDomain = StepDao.getInstance().getGoal(BandUtil.getCurrentBindDeviceMac());
        baseADDevice.sendSportGoal(goalDomain.getNumSteps(), new BaseCallback() {
            @Override
            public void success(Object o) {
                LogUtil.d("setConfig-->" + "设置步数目标成功..." + goalDomain.toString());
                setCalAndDisGoal(baseADDevice, goalDomain);
            }

            @Override
            public void error(AGException e) {
                LogUtil.d("setConfig-->" + "设置步数目标失败..." + e.toString());
                setCalAndDisGoal(baseADDevice, goalDomain);
            }
        });
    }

    /**
     * Last link of the chain. Distance is passed before calories. If the table is null or lacks
     * ex_main3_distance_goal, nothing is sent and the chain ends without the completion log. Both
     * callbacks log completion whatever the outcome.
     */
    private static void setCalAndDisGoal(final BaseNewADDevice baseADDevice, GoalDomain goalDomain) {
        //设置卡路里、距离目标
        if (supportFunctionInfo != null && supportFunctionInfo.ex_main3_distance_goal) {
            baseADDevice.sendCalAndDisGoal(goalDomain.getDistances(), goalDomain.getCalories(), new BaseCallback() {
                @Override
                public void success(Object o) {
                    LogUtil.d("setConfig-->" + "设置距离和卡路里目标成功...");
                    LogUtil.d("setConfig-->" + "----更新手环的配置信息完成-----");

                }

                @Override
                public void error(AGException e) {
                    LogUtil.d("setConfig-->" + "设置距离和卡路里目标失败..." + e.toString());
                    LogUtil.d("setConfig-->" + "----更新手环的配置信息完成-----");

                }
            });
        }


    }
}
