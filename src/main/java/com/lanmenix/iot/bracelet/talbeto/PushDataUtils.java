/*
 * Turns app-side settings into TalbeTo SDK commands on a TGConnection and relays each device
 * answer to an IPushCallback. Simple setters convert the setting through ConvertUtils and run one
 * command with a SampleCallback, which turns success into onPushAck(null) and failure into
 * onPushError(throwable). Read-modify-write flows (alarms, event reminders, women's health,
 * menstrual notify) first pull the device's current state, then merge or overlay the app setting
 * inside that pull's success handler, and only then push. Chained flows (system time, goal) start
 * their second command from the first command's success handler, so a failure in the first step
 * means the second is never sent.
 */
package com.lanmenix.iot.bracelet.talbeto;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.contract.configs.ContactDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.DialPlateConfig;
import com.lanmenix.iot.bracelet.contract.configs.PullDataConfig;
import com.lanmenix.iot.bracelet.contract.configs.ScreenDisplayConfig;
import com.lanmenix.iot.bracelet.contract.configs.SportTargetConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.common.IPushCallback;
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
import com.lanmenix.iot.common.model.HeartRateMode;
import com.lanmenix.iot.common.model.IotConfigBean;
import com.lanmenix.iot.common.model.IotControlBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.MessageNotification;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.SystemTimeConfig;
import com.lanmenix.iot.common.model.Units;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.model.sport.SportModeSort;
import com.lanmenix.iot.common.model.womenhealth.MenstrualNotifyConfig;
import com.lanmenix.iot.common.model.womenhealth.WomenHealthConfig;
import com.lanmenix.iot.common.sevice.MusicMsgBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGCommand;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.bean.TGAlarm;
import com.talbeto.sdk.bean.TGEventReminder;
import com.talbeto.sdk.bean.TGMessage;
import com.talbeto.sdk.bean.TGMusicInfo;
import com.talbeto.sdk.bean.TGPhysiologicalCycle;
import com.talbeto.sdk.bean.TGProfile;
import com.talbeto.sdk.bean.TGRemindDrinking;
import com.talbeto.sdk.bean.TGSedentaryConfig;
import com.talbeto.sdk.bean.TGTarget;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Translates app-side configs into TalbeTo device commands. Each method starts the command
 * asynchronously and reports the outcome through the given IPushCallback, which most paths allow
 * to be null.
 */
class PushDataUtils {
    /**
     * Pulls the alarms stored on the device, replaces each one whose id matches an alarm converted
     * from config, and pushes the merged list back. Only ids already on the device take part: a
     * converted alarm with an id the device lacks is dropped. Example: device ids 0,1,2 and custom
     * ids 1,5 give device 0, custom 1, device 2; id 5 is left out. If the conversion yields no
     * alarms, nothing is pushed and the callback is never called.
     */
    public static void syncAlarms(final TGConnection conn, final AlarmRemind2Config config, final IPushCallback callback) {
        conn.pullAlarms().execute(new TGCallback<List<TGAlarm>>() {
            public void onSuccess(List<TGAlarm> tgAlarms) {
                mergeAlarms(tgAlarms);
            }


            @Override
            public void onFailure(Throwable throwable) {
                // A failed pull ends the flow here; no push is attempted.
                if (callback != null) {
                    callback.onPushError(throwable);
                }
            }

            // Runs on the SDK callback after the pull; config, conn and callback are the captured
            // parameters of syncAlarms.
            public void mergeAlarms(List<TGAlarm> originalAlarms) {
                List<TGAlarm> allAlarms = new ArrayList<>();
                List<TGAlarm> customAlarms = ConvertUtils.toAlarms(config);
                // With zero custom alarms the merge and the push are both skipped, so the callback
                // receives neither an ack nor an error.
                if (customAlarms.size() > 0) {
                    // Walks the device list, so the pushed list keeps the device's order and
                    // length.
                    for (TGAlarm alarmDeviceAll : originalAlarms) {
                        boolean isCustomized = false;
                        for (TGAlarm alarm2Device : customAlarms) {
                            // The first custom alarm with the same id wins; the break stops
                            // scanning further custom entries for this device alarm.
                            if (alarm2Device.getId() == alarmDeviceAll.getId()) {
                                isCustomized = true;
                                allAlarms.add(alarm2Device);
                                break;
                            }
                        }
                        // Device alarms that have no matching custom entry are sent back
                        // unchanged, so a push never erases them.
                        if (!isCustomized) {
                            allAlarms.add(alarmDeviceAll);
                        }
                    }
                    pushAlarms(conn, allAlarms, callback);
                }
            }
        });
    }

    /**
     * Writes the full merged alarm list to the device; it is called only from the alarm merge.
     */
    private static void pushAlarms(final TGConnection conn, List<TGAlarm> alarms, final IPushCallback callback) {
        conn.pushAlarms(alarms).execute(new TGCallback<Integer>() {
            public void onSuccess(Integer resultCode) {
                onAlarmsPushed(resultCode);
            }


            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onPushError(throwable);
                }
            }

            // Any successful result counts as an ack; the returned code is not inspected.
            protected void onAlarmsPushed(Integer resultCode) {
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }
        });
    }

    /**
     * Tells the device to switch to the watch face whose id comes from config. Unlike the
     * SampleCallback paths, it checks the result code the device returns.
     */
    public static void applyDialPlate(TGConnection conn, final DialPlateConfig config, final IPushCallback callback) {
        conn.getDialManager().applyDial(config.getDialPlateId()).execute(new TGCallback<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                onDialApplied(code);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onPushError(throwable);
                }
            }

            protected void onDialApplied(Integer code) {
                if (callback != null) {
                    // Only code 0 is treated as success; any other code is reported to the
                    // callback as an error.
                    if (code == 0) {
                        callback.onPushAck(null);
                    } else {
                        callback.onPushError("");
                    }
                }
            }
        });
    }

    /**
     * Uses the same device brightness command as setScreenBrightness, but ScreenDisplayConfig goes
     * through its own converter.
     */
    public static void setScreenDisplay(TGConnection conn, ScreenDisplayConfig config, IPushCallback callback) {
        conn.setBrightnessConfig(ConvertUtils.toDisplayBrightnessConfig(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Maps the app target type to the watch's type code and sends one target value. An unmapped
     * type is rejected before any command is sent; on that path callback is used without a null
     * check, so it must not be null.
     */
    public static void setSportTarget(TGConnection conn, SportTargetConfig config, IPushCallback callback) {
        int targetType = TargetTypeUtils.toWatchTargetType(config.getTargetType());
        // TargetTypeUtils signals an unsupported target type with -1, and that value is passed on
        // as the error.
        if (targetType == -1) {
            callback.onPushError(-1);
            return;
        }
        int iTarget = config.getTarget();
        // Standing time is divided by 60 with integer division before sending, so 150 becomes 2
        // and 59 becomes 0; every other target type is sent unchanged.
        if (config.getTargetType() == SportTargetConfig.TargetType.STANDINGTIME) {
            iTarget = config.getTarget() / 60;
        }
        conn.setTarget(targetType, iTarget).execute(new SampleCallback<>(callback));
    }

    public static void setUnits(TGConnection conn, Units config, IPushCallback callback) {
        conn.setUnit(ConvertUtils.toUnitConfig(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Starts two commands. The city command runs only for a non-empty city, and its outcome is
     * ignored because it gets a null callback. The weather command always runs, and only its
     * result reaches the callback. The weather command is started right away, without waiting for
     * the city command to finish.
     */
    public static void setWeather(TGConnection conn, WeatherDomain config, IPushCallback callback) {
        if (!TextUtils.isEmpty(config.getCity())) {
            conn.setCity(config.getCity()).execute(null);
        }
        conn.setWeather(config.getCity(), ConvertUtils.toWeather(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Picks one device command by switch type and runs it, passing the on/off flag where the
     * command takes one. A type not handled below leaves the command null, and that is reported as
     * an error. The callback must not be null on that path because it is called without a check.
     */
    public static void setSwitch(TGConnection conn, SwitchConfig config, IPushCallback callback) {
        TGCommand<Void> command = null;
        switch (config.getType()) {
            case WEATHER:
                command = conn.setWeatherOnOff(config.isON());
                break;
            case FIND_PHONE:
                command = conn.setFindPhoneConfig(config.isON(), 10);
                break;
            // Stopping the phone search takes no flag, so isON() plays no part for this type.
            case STOP_FIND_PHONE:
                command = conn.stopFindPhone();
                break;
            case CAMERA_CONTROL:
                command = conn.setCameraOnOff(config.isON());
                break;
            case MUSIC_CONTROL:
                command = conn.setMusicOnOff(config.isON());
                break;
            // The stress setting is wrapped in a config object built from the flag, not passed as
            // a plain boolean.
            case CONTINUOUS_PRESSURE:
                command = conn.setStressConfig(ConvertUtils.toStressConfig(config.isON()));
                break;
            case GOAL_ACHIEVE_REMIND:
                command = conn.setTargetOnOff(config.isON());
                break;
        }
        // Only the failure branch calls the callback directly. A built command reports through
        // SampleCallback, which tolerates a null callback.
        if (command != null) {
            command.execute(new SampleCallback<>(callback));
        } else {
            callback.onPushError("");
        }
    }

    /**
     * Reads a reminder's on/off state from the device and returns it as the ack payload, a boolean
     * instead of null. Only the drink-water and long-sit types are handled; any other data type
     * sends nothing and never calls the callback.
     */
    public static void pullData(TGConnection conn, PullDataConfig config, IPushCallback callback) {
        if (config.getmType() == PullDataConfig.DataType.DRINK_WATER) {
            conn.getWaterReminder().execute(new TGCallback<TGRemindDrinking>() {

                @Override
                public void onSuccess(TGRemindDrinking tgRemindDrinking) {
                    onDrinkReminderReceived(tgRemindDrinking);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // The throwable is dropped; the caller gets an error with no detail from the
                    // SDK.
                    if (callback != null) {
                        callback.onPushError("");
                    }
                }

                public void onDrinkReminderReceived(TGRemindDrinking tgDrinkReminder) {
                    if (callback != null) {
                        // The ack carries the device's on/off flag, so a listener must read the
                        // payload to learn the state.
                        callback.onPushAck(tgDrinkReminder.isOn());
                    }
                }
            });
        } else if (config.getmType() == PullDataConfig.DataType.LONG_SIT) {
            conn.getSedentaryReminder().execute(new TGCallback<TGSedentaryConfig>() {

                @Override
                public void onSuccess(TGSedentaryConfig tgSedentaryConfig) {
                    onSedentaryReceived(tgSedentaryConfig);
                }

                @Override
                public void onFailure(Throwable throwable) {
                    if (callback != null) {
                        callback.onPushError("");
                    }
                }

                public void onSedentaryReceived(TGSedentaryConfig sedentaryConfig) {
                    if (callback != null) {
                        // Same contract as the drink-water branch: the flag from the device is the
                        // ack payload.
                        callback.onPushAck(sedentaryConfig.isOn());
                    }
                }
            });
        }
    }

    /**
     * Converts the blood-oxygen check setting and sends it in one command.
     */
    public static void setBloodOxygenCheck(TGConnection conn, BloodOxygenCheckBen config, IPushCallback callback) {
        conn.setSpo2Config(ConvertUtils.toSpo2Config(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * setType picks which heart-rate command to send: -1 sends the alarm range, 1 sends the
     * monitoring mode. Any other value sends nothing and acks at once, so the caller sees success
     * without a device round trip.
     */
    public static void setHeartCheck(TGConnection conn, HeartCheckBean config, IPushCallback callback) {
        if (config.getSetType() == -1) {
            conn.setHeartRateRange(ConvertUtils.toHeartRateRangeConfig(config)).execute(new SampleCallback<>(callback));
        } else if (config.getSetType() == 1) {
            conn.setHeartRateMonitoringMode(ConvertUtils.toHeartCheckConfig(config)).execute(new SampleCallback<>(callback));
        } else if (callback != null) {
            callback.onPushAck(null);
        }
    }

    /**
     * Sends the same monitoring-mode command as setHeartCheck with setType 1, but builds it from
     * HeartRateMode with a different converter.
     */
    public static void setHeartRateMode(TGConnection conn, HeartRateMode config, IPushCallback callback) {
        conn.setHeartRateMonitoringMode(ConvertUtils.toHeartRateModeConfig(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Converts the sedentary reminder and sends it in one command.
     */
    public static void setLongSit(TGConnection conn, LongSit config, IPushCallback callback) {
        conn.setSedentaryReminder(ConvertUtils.toSedentaryConfig(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Converts the drink-water reminder and sends it in one command.
     */
    public static void setDrinkWaterReminder(TGConnection conn, DrinkWaterReminderBean config, IPushCallback callback) {
        conn.setWaterReminder(ConvertUtils.toRemindDrinking(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Converts the do-not-disturb window and sends it in one command.
     */
    public static void setDoNotDisturb(TGConnection conn, DoNotDisturb config, IPushCallback callback) {
        conn.setNotDisturbMode(ConvertUtils.toNotDisturbConfig(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Converts the raise-wrist gesture setting and sends it in one command.
     */
    public static void setUpHandGesture(TGConnection conn, UpHandGesture config, IPushCallback callback) {
        conn.setRaiseWrist(ConvertUtils.toRaiseWristConfig(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Converts the brightness setting and sends it in one command.
     */
    public static void setScreenBrightness(TGConnection conn, ScreenBrightness config, IPushCallback callback) {
        conn.setBrightnessConfig(ConvertUtils.toBrightnessConfig(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Syncs the device clock first, then sends the time display mode through the unit command. The
     * second command starts only after syncTime succeeds. A syncTime failure goes to onPushError
     * through the inherited onFailure, and the caller gets one ack, only after the unit command
     * succeeds.
     */
    public static void syncSystemTime(final TGConnection conn, SystemTimeConfig config, IPushCallback callback) {
        // Subclassing SampleCallback keeps its failure handling while replacing onSuccess, so no
        // ack is sent after the first step.
        conn.syncTime().execute(new SampleCallback<Void>(callback) {
            @Override
            public void onSuccess(Void data) {
                onTimeSynced(data);
            }

            protected void onTimeSynced(Void data) {
                conn.setUnit(ConvertUtils.toTimeModeConfig(config)).execute(new SampleCallback<>(callback));
            }
        });
    }

    /**
     * Builds the now-playing state from the app's player info and sends it. playState 0 blanks the
     * track name, and only playState 2 marks it as playing. For example, playState 1 sends the
     * title with playing set to false.
     */
    public static void syncMusic(TGConnection conn, MusicMsgBean config, IPushCallback callback) {
        TGMusicInfo musicInfo = new TGMusicInfo();
        musicInfo.setMusicName(config.getPlayState() == 0 ? "" : config.getTitle());
        musicInfo.setCurVol(config.getCurrentVolume());
        musicInfo.setMaxVol(config.getMaxVolume());
        musicInfo.setPlaying(config.getPlayState() == 2);
        conn.syncMusic(musicInfo).execute(new TGCallback<Integer>() {
            public void onSuccess(Integer data) {
                onMusicSynced(data);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onPushError(throwable);
                }
            }

            // The result code is ignored; any success acks.
            protected void onMusicSynced(Integer resultCode) {
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }
        });
    }

    /**
     * Sends the step, calorie, standing and workout targets in one command, then, only if that
     * succeeds, sets the goal-reached reminder. The reminder is on only when the switch state
     * equals 1. The ack comes from the second command.
     */
    public static void setGoal(final TGConnection conn, final GoalDomain goalDomain, IPushCallback callback) {
        TGTarget target = new TGTarget();
        target.setStep(goalDomain.numSteps);
        target.setCalorie(goalDomain.calories);
        // Standing time is divided by 60 with integer division, the same conversion setSportTarget
        // applies; 90 becomes 1.
        target.setStandingTime(goalDomain.standTime / 60);
        target.setWorkoutTime(goalDomain.sportTime);
        conn.setTarget(target).execute(new SampleCallback<Void>(callback) {
            @Override
            public void onSuccess(Void data) {
                onTargetSet(data);
            }

            protected void onTargetSet(Void data) {
                conn.setTargetOnOff(goalDomain.getSwitchState() == 1).execute(new SampleCallback<>(callback));
            }
        });
    }

    /**
     * Builds the device profile from the user info and sends it in one command.
     */
    public static void setUserInfo(TGConnection conn, UserInfoDomain config, IPushCallback callback) {
        TGProfile profile = new TGProfile();
        // The deprecated Date constructor takes years since 1900 and a zero-based month. So 1990,
        // 5, 12 becomes Date(90, 4, 12), which is 12 May 1990 at local midnight.
        profile.setBirthday(new Date(config.getYear() - 1900, config.getMonth() - 1, config.getDay()));
        // The gender codes are swapped: an app value of 1 is sent as 0, and every other value is
        // sent as 1.
        profile.setGender(config.getGender() == 1 ? 0 : 1);
        // Height and weight are cut to whole numbers toward zero, so 170.9 becomes 170.
        profile.setHeight((int) config.getHeight());
        profile.setWeight((int) config.getWeight());
        conn.setProfile(profile).execute(new SampleCallback<>(callback));
    }

    /**
     * appType 1 writes the quick-card list; every other value writes the app menu list.
     */
    public static void setScreenPages(TGConnection conn, ScreenPagesConfig config, IPushCallback callback) {
        if (config.getAppType() == 1) {
            conn.setQuickCards(ConvertUtils.toQuickCards(config)).execute(new SampleCallback<>(callback));
        } else {
            conn.setAppMenus(ConvertUtils.toAppMenus(config)).execute(new SampleCallback<>(callback));
        }
    }

    public static void setGpsInfo(TGConnection conn, GPSInfoConfig config, IPushCallback callback) {
    }


    /**
     * Reads the device's physiological-cycle record, overlays the women's-health settings on it,
     * logs the result as JSON, and writes it back. Reading first keeps the fields the config does
     * not set. A read failure is logged and reported by its message string.
     */
    public static void syncWomenHealth(final TGConnection conn, final WomenHealthConfig config,
                                       final IPushCallback callback) {
        conn.getPhysiologicalCycle().execute(new TGCallback<TGPhysiologicalCycle>() {
            @Override
            public void onSuccess(TGPhysiologicalCycle tgPhysiologicalCycle) {
                onCycleReceived(tgPhysiologicalCycle);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogUtil.debugAndSave("TG onFailure" + throwable.getMessage(), LogPath.SYNC_DIR);
                if (callback != null) {
                    callback.onPushError(throwable.getMessage());
                }
            }

            // The write uses the merged record, so it must run after the read; calling
            // setPhysiologicalCycle directly would lose the device's current values.
            protected void onCycleReceived(TGPhysiologicalCycle cycle) {
                TGPhysiologicalCycle generate = ConvertUtils.applyWomenHealth(config, cycle);
                LogUtil.debugAndSave("TG onSuccess begin to settings to devices: " + GsonUtil.toJson(generate), LogPath.SYNC_DIR);
                conn.setPhysiologicalCycle(generate).execute(new SampleCallback<>(callback));
            }
        });
    }


    /**
     * Same read-overlay-write cycle as syncWomenHealth, but it applies the menstrual notification
     * settings, and a read failure is reported without being logged.
     */
    public static void syncMenstrualNotify(final TGConnection conn,
                                           final MenstrualNotifyConfig config,
                                           final IPushCallback callback) {
        conn.getPhysiologicalCycle().execute(new TGCallback<TGPhysiologicalCycle>() {
            @Override
            public void onSuccess(TGPhysiologicalCycle tgPhysiologicalCycle) {
                onCycleReceived(tgPhysiologicalCycle);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onPushError(throwable.getMessage());
                }
            }

            protected void onCycleReceived(TGPhysiologicalCycle cycle) {
                TGPhysiologicalCycle generate = ConvertUtils.applyMenstrualNotify(config, cycle);
                LogUtil.debugAndSave("MenstrualNotifyConfig TG onSuccess begin to settings to devices: " + GsonUtil.toJson(generate), LogPath.SYNC_DIR);
                conn.setPhysiologicalCycle(generate).execute(new SampleCallback<>(callback));
            }
        });

    }

    /**
     * Pulls the event reminders on the device, merges them with the app's reminder items matched
     * by event index, and pushes the combined list. Unlike the alarm flow, it also adds app items
     * the device does not yet have, and it pushes even when the merged list is empty.
     */
    public static void syncEventReminders(final TGConnection conn,
                                          final EventReminderConfig config,
                                          final IPushCallback callback) {
        conn.pullEventReminders().execute(new TGCallback<List<TGEventReminder>>() {
            @Override
            public void onSuccess(List<TGEventReminder> tgEventReminders) {
                mergeReminders(tgEventReminders);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onPushError(throwable.getMessage());
                }
            }

            // Two passes. Example: device ids 1,2 with app items 2 (deleted) and 3 give device 1
            // from the first pass, then item 3 from the second.
            protected void mergeReminders(List<TGEventReminder> originalReminders) {
                List<TGEventReminder> allDeviceReminders = new ArrayList<>();
                List<EventRemindDomain> customedReminders = config.getRemindItems();

                // With no reminders from the device, the first pass is skipped and the second pass
                // adds every app item.
                if (originalReminders != null && originalReminders.size() > 0) {
                    // 先根据之前设置和本地设置合并，再汇总不关联的其它
                    for (TGEventReminder reminderFromDevice : originalReminders) {
                        boolean isCustomized = false;
                        for (EventRemindDomain customedReminder : customedReminders) {
                            if (customedReminder.getEventIndex() ==
                                    reminderFromDevice.getId()) {
                                isCustomized = true;
                                // A matched app item marked deleted is dropped, so that reminder
                                // is removed from the device by its absence in the pushed list.
                                if (!customedReminder.isDeleted()) {
                                    allDeviceReminders.add(
                                            ConvertUtils.toEventReminder(customedReminder));
                                }
                                break;
                            }
                        }
                        if (!isCustomized) {
                            allDeviceReminders.add(reminderFromDevice);
                        }
                    }
                }
                // The second pass appends, after the merged device entries, each app item whose
                // index matches no reminder from the device.
                if (customedReminders != null && customedReminders.size() > 0) {
                    for (EventRemindDomain customedReminder : customedReminders) {
                        // 遍历设备端的获取与这次自定义提醒重合的项
                        boolean isOverlapped = false;
                        if (originalReminders != null && originalReminders.size() > 0) {
                            for (TGEventReminder deviceReminder : originalReminders) {
                                if (customedReminder.getEventIndex() == deviceReminder.getId()) {
                                    isOverlapped = true;
                                    break;
                                }
                            }
                        }
                        if (!isOverlapped) {
                            allDeviceReminders.add(ConvertUtils.toEventReminder(customedReminder));
                        }
                    }
                }
                // 把多个提醒放到一个集合中，然后推送到多个提醒事项
                pushEventReminders(conn, allDeviceReminders, callback);
            }
        });
    }

    /**
     * Writes the full merged reminder list to the device and logs the result code through the SDK
     * logger.
     */
    private static void pushEventReminders(final TGConnection conn, List<TGEventReminder> reminders,
                                           final IPushCallback callback) {
        conn.pushEventReminders(reminders).execute(new TGCallback<Integer>() {
            @Override
            public void onSuccess(Integer resultCode) {
                onEventRemindersPushed(resultCode);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onPushError(throwable.getMessage());
                }
            }

            // Any successful result counts as an ack; the code is only logged.
            protected void onEventRemindersPushed(Integer resultCode) {
                TGLogger.d("syncEventReminder, result=" + resultCode);
                if (callback != null) {
                    callback.onPushAck(null);
                }
            }
        });
    }

    /**
     * Converts the contact list and pushes it to the device. Only result code 0 acks; a non-zero
     * code produces neither an ack nor an error.
     */
    public static void pushContacts(final TGConnection conn,
                                    final ContactDataConfig config,
                                    final IPushCallback callback) {
        conn.pushContacts(ConvertUtils.toContacts(config)).execute(new TGCallback<Integer>() {
            @Override
            public void onSuccess(Integer resultCode) {
                onContactsPushed(resultCode);
            }

            @Override
            public void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onPushError(throwable.getMessage());
                }
            }

            protected void onContactsPushed(Integer resultCode) {
                if (callback != null && resultCode == 0) {
                    callback.onPushAck(null);
                }
            }
        });
    }

    /**
     * Sends a reboot command and acks once the command succeeds.
     */
    public static void reboot(final TGConnection conn, MessageNotification config, IPushCallback callback) {
        conn.reboot().execute(new SampleCallback<>(callback));
    }


    /**
     * RINGING pushes the caller title and the content's string form. OFFHOOK sends call status 2.
     * Any other state sends nothing and never calls the callback.
     */
    public static void syncIncomingCall(final TGConnection conn, MessageNotification config,
                                        IPushCallback callback) {
        switch (config.getPhoneCallState()) {
            case RINGING:
                // toString() is called on the content, so that content must not be null.
                conn.syncIncomingCall(config.getTitle(), config.getContent().toString()).execute(new SampleCallback<>(callback));
                break;
            case OFFHOOK:
                conn.syncIncomingCallStatus(2).execute(new SampleCallback<>(callback));
                break;
        }
    }

    /**
     * Forwards a notification to the device as a typed message. The name is the title followed by
     * a colon and a space, so a title of Mail is sent as "Mail: ", and a null title becomes "null:
     * " through string concatenation.
     */
    public static void syncMessage(final TGConnection conn,
                                   final MessageNotification notification,
                                   final IPushCallback callback) {
        int type = MessageTypeUtils.getTypeCode(notification.getType());
        String name = notification.getTitle() + ": ";
        String content = "";
        // Content that is not a String, including null, is sent as an empty body.
        if (notification.getContent() instanceof String){
            content = ((String) notification.getContent());
        }
        TGMessage tgMessage = new TGMessage();
        tgMessage.setName(name);
        tgMessage.setContent(content);
        tgMessage.setType(type);
        conn.syncMessage(tgMessage).execute(new SampleCallback<>(callback));
    }

    public static void setIotConfig(final TGConnection conn, IotConfigBean config,
                                    IPushCallback callback) {
    }

    public static void setIotControl(final TGConnection conn, IotControlBean config, IPushCallback callback) {
    }

    /**
     * Converts the sport mode ordering and sends it in one command.
     */
    public static void setWorkoutMode(TGConnection conn, SportModeSort config, IPushCallback callback) {
        conn.setWorkoutMode(ConvertUtils.toWorkoutMode(config)).execute(new SampleCallback<>(callback));
    }

    /**
     * Default adapter from the SDK callback to IPushCallback, used by the single-command paths.
     * syncSystemTime and setGoal subclass it and override onSuccess to chain a second command,
     * while keeping its onFailure.
     */
    static class SampleCallback<T> implements TGCallback<T> {
        /**
         * May be null; both handlers check it, so callers may pass null when they need no result.
         */
        private final IPushCallback callback;

        SampleCallback(IPushCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(T data) {
            // Drops the SDK's result data; the ack payload is always null here.
            if (callback != null) {
                callback.onPushAck(null);
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if (callback != null) {
                callback.onPushError(throwable);
            }
        }
    }
}
