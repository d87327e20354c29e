/*
 * Turns one changed local device setting into its server-side form by writing it into a shared
 * DevicesConfigBean and handing that bean to a result callback. uploadConfig stores the device,
 * bean and callback in fields, then picks a branch by the setting's runtime type. Each branch
 * clears the setting's need-sync flag and calls one private upload helper. Each helper converts
 * the setting, mostly through SyncSettingsUtils or DeviceSettingsCollect, sets one section of the
 * bean and calls notifyResult. Helpers that find a null list, or an unhandled switch type, return
 * without any callback.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.bracelet.contract.configs.AlarmRemindConfig;
import com.lanmenix.iot.bracelet.contract.configs.SwitchConfig;
import com.lanmenix.iot.common.IotVendorManager;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.config.IConfig;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.EventRemindDomain;
import com.lanmenix.iot.common.domain.SportTypeSortDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.HeartCheckBean;
import com.lanmenix.iot.common.model.LongSit;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.alarmreminder.AlarmItem;
import com.lanmenix.iot.common.model.eventreminder.EventReminderConfig;
import com.lanmenix.iot.common.model.settings.AlarmReminderBean;
import com.lanmenix.iot.common.model.settings.DevicesConfigBean;
import com.lanmenix.iot.common.model.settings.DrinkOrSedentaryReminderBean;
import com.lanmenix.iot.common.model.settings.EventReminderBean;
import com.lanmenix.iot.common.model.settings.GoalReachReminderBean;
import com.lanmenix.iot.common.model.settings.HandUpSettingsBean;
import com.lanmenix.iot.common.model.settings.HeartRateSettingsBean;
import com.lanmenix.iot.common.model.settings.SPO2Bean;
import com.lanmenix.iot.common.model.sport.SportModeSort;

import java.util.ArrayList;
import java.util.List;

public class DevicesSettingsPartUploadWrapper {
    /**
     * Device from the latest uploadConfig call. It is used for the vendor lookup in uploadAlarms
     * and to read the stored blood oxygen values; uploadSwitches checks it for null.
     */
    private BleDevice device;
    /**
     * Bean passed in by the caller and changed in place. Every helper writes into this one
     * instance, so sections already present stay in it and are sent again with each callback.
     */
    private DevicesConfigBean devicesConfig;
    /**
     * Read only in notifyResult; when it is null, sections are still written into the bean but no
     * one is notified.
     */
    private IResultCallback.IResultData<DevicesConfigBean, String> callback;

    /**
     * The fields are written only after the null check, so a null iConfig leaves the previous
     * call's device, bean and callback in place. Branches are tested in order and the first
     * matching type wins; a type that matches none does nothing. The need-sync flag is cleared
     * before the helper runs, so it is cleared even when the helper then returns early on a null
     * list. A second call with the same object does nothing until the flag is set again.
     */
    void uploadConfig(BleDevice bleDevice,
                      IConfig iConfig,
                      DevicesConfigBean devicesConfig,
                      IResultCallback.IResultData<DevicesConfigBean, String> callback) {
        if (iConfig == null) {
            LogUtil.debugAndSave("checkNeedUpLoadServerConfig iConfig is null ", LogPath.syncDir);
            return;
        }
        this.device = bleDevice;
        this.devicesConfig = devicesConfig;
        this.callback = callback;

        if (iConfig instanceof AlarmRemindConfig) {
            AlarmRemindConfig alarmRemindConfig = (AlarmRemindConfig) iConfig;
            if (alarmRemindConfig.isNeedSyncServer()) {
                alarmRemindConfig.setNeedSyncServer(false);
                uploadAlarms(alarmRemindConfig.getAlarms());
            }
        } else if (iConfig instanceof AlarmRemind2Config) {
            AlarmRemind2Config alarmRemind2Config = (AlarmRemind2Config) iConfig;
            if (alarmRemind2Config.isNeedSyncServer()) {
                alarmRemind2Config.setNeedSyncServer(false);
                uploadAlarms(alarmRemind2Config.getAlarms());
            }
        } else if (iConfig instanceof SwitchConfig) {
            SwitchConfig switchConfig = (SwitchConfig) iConfig;
            if (switchConfig.isNeedSyncServer()) {
                switchConfig.setNeedSyncServer(false);
                uploadSwitches(switchConfig);
            }
        } else if (iConfig instanceof BloodOxygenCheckBen) {
            BloodOxygenCheckBen bloodOxygenCheckBen = (BloodOxygenCheckBen) iConfig;
            if (bloodOxygenCheckBen.isNeedSyncServer()) {
                bloodOxygenCheckBen.setNeedSyncServer(false);
                uploadBloodOxygen(bloodOxygenCheckBen);
            }
        } else if (iConfig instanceof LongSit) {
            LongSit longSit = (LongSit) iConfig;
            if (longSit.isNeedSyncServer()) {
                longSit.setNeedSyncServer(false);
                uploadSedentary(longSit);
            }
        } else if (iConfig instanceof DrinkWaterReminderBean) {
            DrinkWaterReminderBean drinkWaterReminderBean = (DrinkWaterReminderBean) iConfig;
            if (drinkWaterReminderBean.isNeedSyncServer()) {
                drinkWaterReminderBean.setNeedSyncServer(false);
                uploadDrinkWater(drinkWaterReminderBean);
            }
        } else if (iConfig instanceof HeartCheckBean) {
            HeartCheckBean heartCheckBean = (HeartCheckBean) iConfig;
            if (heartCheckBean.isNeedSyncServer()) {
                heartCheckBean.setNeedSyncServer(false);
                uploadHeartRate(heartCheckBean);
            }
        } else if (iConfig instanceof UpHandGesture) {
            UpHandGesture upHandGesture = (UpHandGesture) iConfig;
            if (upHandGesture.isNeedSyncServer()) {
                upHandGesture.setNeedSyncServer(false);
                uploadHandGesture(upHandGesture);
            }
        } else if (iConfig instanceof BloodOxygenCheckBen.BloodOxygenWearState) {
            BloodOxygenCheckBen.BloodOxygenWearState bloodOxygenWearState = (BloodOxygenCheckBen.BloodOxygenWearState) iConfig;
            if (bloodOxygenWearState.isNeedSyncServer()) {
                bloodOxygenWearState.setNeedSyncServer(false);
                uploadWearState(bloodOxygenWearState);
            }
        } else if (iConfig instanceof EventReminderConfig) {
            EventReminderConfig eventReminderConfig = (EventReminderConfig) iConfig;
            if (eventReminderConfig.isNeedSyncServer()) {
                eventReminderConfig.setNeedSyncServer(false);
                uploadEvents(eventReminderConfig.getRemindItems());
            }
        } else if (iConfig instanceof SportTypeSortDomain) {
            SportTypeSortDomain sportTypeSortDomain = (SportTypeSortDomain) iConfig;
            if (sportTypeSortDomain.isNeedSyncServer()) {
                sportTypeSortDomain.setNeedSyncServer(false);
                uploadSportModeNames(sportTypeSortDomain.commonSportModes);
            }
        } else if (iConfig instanceof SportModeSort) {
            SportModeSort sportModeSort = (SportModeSort) iConfig;
            if (sportModeSort.isNeedSyncServer()) {
                sportModeSort.setNeedSyncServer(false);
                uploadSportModes(sportModeSort.items);
            }
        } else if (iConfig instanceof ScreenPagesConfig) {
            ScreenPagesConfig screenPagesConfig = (ScreenPagesConfig) iConfig;
            if (screenPagesConfig.isNeedSyncServer()) {
                screenPagesConfig.setNeedSyncServer(false);
                uploadScreenPages(screenPagesConfig);
            }
        }
    }

    /**
     * Joins the index of each non-null item with commas: indexes 3, null, 7 give "3,7", and an
     * empty list gives "". App type 1 writes the quick section and any other type writes the app
     * center section. A null list logs to the bug directory and sends no callback.
     */
    private void uploadScreenPages(ScreenPagesConfig screenPages) {
        if (screenPages == null) {
            return;
        }
        int type = screenPages.getAppType();
        List<ScreenPagesConfig.WatchAppItem> screenList = screenPages.getList();
        if (screenList == null) {
            LogUtil.debugAndSave("syncSettingsToServer list is null ", LogPath.bugDir);
            return;
        }
        LogUtil.debugAndSave("syncSettingsToServer()", LogPath.logDir);
        StringBuffer watchAppIndex = new StringBuffer();
        if (!screenList.isEmpty()) {
            for (ScreenPagesConfig.WatchAppItem watchAppItem : screenList) {
                if (watchAppItem == null) {
                    continue;
                }
                // The comma goes before every written item except the first, so null items leave
                // no empty slot and no leading comma.
                if (watchAppIndex.length() > 0) {
                    watchAppIndex.append(",");
                }
                watchAppIndex.append(watchAppItem.index);
            }
        }
        if (type == 1) {
            devicesConfig.setAppQuick(watchAppIndex.toString());
        } else {
            devicesConfig.setAppCenter(watchAppIndex.toString());
        }
        notifyResult(devicesConfig);
    }

    /**
     * Only an onOff value of exactly 170 maps to open = 1; any other value, including 1, maps to
     * 0. Start and end hour/minute pairs are each formatted by SyncSettingsUtils.formatTime.
     */
    private void uploadHandGesture(UpHandGesture handGesture) {
        HandUpSettingsBean handUpSettings = new HandUpSettingsBean();
        handUpSettings.setOpen(handGesture.onOff == 170 ? 1 : 0);
        handUpSettings.setStartTime(SyncSettingsUtils.formatTime(handGesture.startHour, handGesture.startMinute));
        handUpSettings.setEndTime(SyncSettingsUtils.formatTime(handGesture.endHour, handGesture.endMinute));
        devicesConfig.setHandUp(handUpSettings);
        notifyResult(devicesConfig);
    }

    /**
     * Replaces the alarm section with one converted bean per item, in list order. An empty input
     * gives an empty alarm list and still notifies; a null one logs and sends no callback.
     */
    private void uploadAlarms(List<? extends AlarmItem> alarms) {
        if (alarms == null) {
            LogUtil.debugCallerAndSave("syncAlarmSettings2Server() list is null ", LogPath.bugDir);
            return;
        }
        LogUtil.debugCallerAndSave("开始同步云端事件提醒: syncSettings2Server eventRemindDomains.toString()= " + alarms.toString(), LogPath.syncDir);
        List<AlarmReminderBean> alarmsList = new ArrayList<>();
        // The flag handed to every conversion is true only when the vendor found from the
        // Bluetooth name equals "ido"; any other vendor, including a null one, gives false.
        String vendor = IotVendorManager.getVendor(device.getBluetoothName());
        boolean bigEndian = "ido".equals(vendor);
        for (AlarmItem item : alarms) {
            alarmsList.add(SyncSettingsUtils.toAlarmReminderBean(bigEndian, item));
        }
        devicesConfig.setAlarm(alarmsList);
        notifyResult(devicesConfig);
    }

    /**
     * The open value comes from the event and the wear value is read from the device's stored
     * settings, so the SPO2 section sent carries both fields. uploadWearState does the reverse.
     */
    private void uploadBloodOxygen(BloodOxygenCheckBen bloodOxygenCheckBen) {
        SPO2Bean spo2Bean = new SPO2Bean();
        spo2Bean.setOpen(bloodOxygenCheckBen.isOpen() ? 1 : 0);
        spo2Bean.setWear(DeviceSettingsCollect.getBloodOxygenWearState(device));
        devicesConfig.setSPO2(spo2Bean);
        notifyResult(devicesConfig);
    }

    /**
     * The wear flag comes from the event (1 when wear check is on, else 0), and the open value is
     * read from the stored device settings.
     */
    private void uploadWearState(BloodOxygenCheckBen.BloodOxygenWearState bloodOxygenWearState) {
        SPO2Bean spo2Bean = new SPO2Bean();
        Integer bloodOxygenCheckOpen = DeviceSettingsCollect.getBloodOxygenCheckOpen(device);
        spo2Bean.setWear(bloodOxygenWearState.isWearCheck() ? 1 : 0);
        spo2Bean.setOpen(bloodOxygenCheckOpen);
        devicesConfig.setSPO2(spo2Bean);
        notifyResult(devicesConfig);
    }

    /**
     * Sedentary and drink reminders share the DrinkOrSedentaryReminderBean type but are written to
     * separate sections of the bean.
     */
    private void uploadSedentary(LongSit longSit) {
        DrinkOrSedentaryReminderBean sedentaryReminderBean = SyncSettingsUtils.toSedentaryReminderBean(longSit);
        devicesConfig.setSedentaryReminder(sedentaryReminderBean);
        notifyResult(devicesConfig);
    }

    private void uploadDrinkWater(DrinkWaterReminderBean drinkWaterReminderBean) {
        DrinkOrSedentaryReminderBean drinkReminderBean = SyncSettingsUtils.toDrinkReminderBean(drinkWaterReminderBean);
        devicesConfig.setDrinkReminder(drinkReminderBean);
        notifyResult(devicesConfig);
    }

    private void uploadHeartRate(HeartCheckBean heartCheckBean) {
        HeartRateSettingsBean heartRateSettingsBean = SyncSettingsUtils.toHeartRateSettings(heartCheckBean);
        devicesConfig.setHeartRate(heartRateSettingsBean);
        notifyResult(devicesConfig);

    }

    /**
     * Converts each event reminder in list order. A null list logs and sends no callback, while an
     * empty list sets an empty event section and still notifies.
     */
    private void uploadEvents(List<EventRemindDomain> eventRemindDomains) {
        if (eventRemindDomains == null) {
            LogUtil.debugCallerAndSave("syncSettings2Server() eventRemindDomains is null ", LogPath.bugDir);
            return;
        }
        List<EventReminderBean> eventReminderBeans = new ArrayList<>();
        for (EventRemindDomain eventRemindDomain : eventRemindDomains) {
            eventReminderBeans.add(SyncSettingsUtils.toEventReminderBean(eventRemindDomain));
        }
        devicesConfig.setEvent(eventReminderBeans);
        notifyResult(devicesConfig);
    }

    /**
     * Sport mode order and sport mode names both write the single sport field, so whichever of the
     * two helpers runs last decides what the bean holds. A null array logs to the sport directory
     * and sends no callback.
     */
    private void uploadSportModes(SportModeSort.SportModeSortItem[] items) {
        if (items == null) {
            LogUtil.debugAndSave("syncSportTypeMode2Server() listSport is null ", LogPath.sportDir);
            return;
        }

        LogUtil.debugAndSave("syncSportTypeMode2Server()", LogPath.sportDir);
        String sportString = SyncSettingsUtils.joinSportModeSortItems(items);
        devicesConfig.setSport(sportString);
        notifyResult(devicesConfig);
    }

    /**
     * Joins the names with SyncSettingsUtils.joinStrings into the same sport field that
     * uploadSportModes fills.
     */
    private void uploadSportModeNames(String[] items) {
        if (items == null) {
            LogUtil.debugAndSave("syncSportTypeMode2Server() listSport is null ", LogPath.sportDir);
            return;
        }
        LogUtil.debugAndSave("syncSportTypeMode2Server()", LogPath.sportDir);
        String sportString = SyncSettingsUtils.joinStrings(items);
        devicesConfig.setSport(sportString);
        notifyResult(devicesConfig);

    }

    /**
     * Both the config and the stored device must be non-null, even though only the config is read
     * here. On maps to 1 and off to 0. Music, camera, meditation and pressure store that number
     * directly, while the goal reminder wraps it in a new GoalReachReminderBean. Any other type
     * returns without a callback, after uploadConfig has already cleared its need-sync flag.
     */
    private void uploadSwitches(SwitchConfig switchConfig) {
        if (switchConfig == null || device == null) {
            LogUtil.debugAndSave("syncSwitchSettingsToServer switchConfig or bleDevice  is null", LogPath.bugDir);
            return;
        }
        LogUtil.debugAndSave(" syncSwitchSettingsToServer()", LogPath.syncDir);
        int value = switchConfig.isON() ? 1 : 0;
        switch (switchConfig.getType()) {
            case MUSIC_CONTROL:
                devicesConfig.setMusic(value);
                break;
            case CAMERA_CONTROL:
                devicesConfig.setCamera(value);
                break;
            case MEDITATION:
                devicesConfig.setMeditation(value);
                break;
            case GOAL_ACHIEVE_REMIND:
                GoalReachReminderBean goalReachReminderBean = new GoalReachReminderBean(value);
                devicesConfig.setGoal(goalReachReminderBean);
                break;
            case CONTINUOUS_PRESSURE:
                devicesConfig.setPressure(value);
                break;
            default:
                return;
        }
        notifyResult(devicesConfig);
    }

    /**
     * Passes the shared bean itself, so any later upload on the same bean changes the object the
     * callback received.
     */
    private void notifyResult(DevicesConfigBean config) {
        if (callback != null) {
            callback.onResult(config);
        }
    }
}
