/*
 * Builds a settings snapshot for one device. Values already held in the config domain or the
 * presenter card are copied into a new DevicesConfigBean straight away. Sport modes, quick cards,
 * app center, alarms and event reminders are queued as tasks on the shared task manager. If any
 * task was queued, the caller's callback fires only after the manager finishes, with the same bean
 * now filled in by the tasks; otherwise the caller gets the bean at once.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.detail.presenter.DeviceConfigPresenterCard;
import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.domain.DeviceConfigDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.BloodOxygenCheckBen;
import com.lanmenix.iot.common.model.MenuList;
import com.lanmenix.iot.common.model.settings.DevicesConfigBean;
import com.lanmenix.iot.common.model.settings.GoalReachReminderBean;
import com.lanmenix.iot.common.model.settings.HandUpSettingsBean;
import com.lanmenix.iot.common.model.settings.SPO2Bean;
import com.lanmenix.iot.common.utils.GsonUtil;

class DeviceSettingsCollect {
    /**
     * A null device or capability mask goes to onError with null, and nothing is collected. The
     * queue is cleared first so tasks left from an earlier run do not execute. Tasks are created,
     * and therefore run, in this order: sport, quick card, app center, alarm, event.
     */
    void collect(BleDevice device, DeviceCapability capabilityMask, IResultCallback.IResultData callback) {
        if (device == null || capabilityMask == null) {
            LogUtil.d("getDevicesConfigSettings devices is null ", LogPath.syncSettingsDir);
            callback.onError(null);
            return;
        }
        DevicesConfigBean settingsBean = new DevicesConfigBean();
        // This config domain is read once and feeds every synchronous field below.
        DeviceConfigDomain configDomain = DeviceConfigPresenterCard.getInstance(device).getConfigDomainByMac(device.mac);
        CollectSettingsTaskManager taskManager = CollectSettingsTaskManager.getInstance(device);
        taskManager.clearTasks();
        //运动模式
        if (capabilityMask.sport_mode_sort) {
            CollectSettingTask task = taskManager.createTask(3, capabilityMask);
            taskManager.addTask(task);
        }
        if (capabilityMask.quick_card) {
            CollectSettingTask task = taskManager.createTask(2);
            taskManager.addTask(task);
        }

        if (capabilityMask.application_center) {
            CollectSettingTask task = taskManager.createTask(1);
            taskManager.addTask(task);
        }
        if (capabilityMask.alarmClock) {
            CollectSettingTask task = taskManager.createTask(5);
            taskManager.addTask(task);

        }
        if (capabilityMask.isSupportEventRemind) {
            CollectSettingTask task = taskManager.createTask(4);
            taskManager.addTask(task);
        }
        // Each block writes only when its capability flag is set; otherwise that bean field keeps
        // its default.
        if (capabilityMask.health_goal_reminder) {

            GoalReachReminderBean payload = new GoalReachReminderBean();
            payload.setOpen(configDomain.getGoalAchieveRemind());
            settingsBean.setGoal(payload);
        }
        //冥想提醒
        if (capabilityMask.meditation_reminder) {
            settingsBean.setMeditation(configDomain.getMeditationOnOff());

        }
        //久坐提醒
        if (capabilityMask.sedentariness) {
            // The sedentary, drink water and heart rate values come from the presenter card and
            // are converted by helper methods.
            settingsBean.setSedentaryReminder(SyncSettingsUtils.toSedentaryReminderBean(DeviceConfigPresenterCard.getInstance(device).getLongSit()));
        }
        //喝水提醒
        if (capabilityMask.ex_main4_drink_water_reminder) {
            settingsBean.setDrinkReminder(SyncSettingsUtils.toDrinkReminderBean(DeviceConfigPresenterCard.getInstance(device).getDrinkWaterReminder()));
        }
        //持续心率
        if (capabilityMask.heartRateMonitor) {
            settingsBean.setHeartRate(SyncSettingsUtils.toHeartRateSettings(DeviceConfigPresenterCard.getInstance(device).getHeartCheck()));
        }
        //血氧
        if (capabilityMask.isContinueBloodDetect || capabilityMask.isWearDetection) {
            // The open flag is set only when the stored mode string is non-empty: 1 if it parses
            // and reports open, else 0. The wear flag is always set.
            SPO2Bean spo2Bean = new SPO2Bean();
            if (!TextUtils.isEmpty(configDomain.getBloodOxygenMode())) {
                BloodOxygenCheckBen bloodOxygenCheckBen = GsonUtil.fromJson(configDomain.getBloodOxygenMode(), BloodOxygenCheckBen.class);
                spo2Bean.setOpen(bloodOxygenCheckBen != null && bloodOxygenCheckBen.isOpen() ? 1 : 0);
            }
            spo2Bean.setWear(getBloodOxygenWearState(device));
            settingsBean.setSPO2(spo2Bean);

        }
        //连续压力
        if (capabilityMask.isSupportPressureMeasurement) {
            settingsBean.setPressure(configDomain.getContinuedPressureMode());
        }
        // 抬手亮屏
        if (capabilityMask.upHandGestrue) {
            // A null parse result leaves the hand-up field unset.
            HandUpSettingsBean handUpSettingsBean = SyncSettingsUtils.parseHandUpSettings(configDomain.getUpHandGestrue());
            if (handUpSettingsBean != null) {
                settingsBean.setHandUp(handUpSettingsBean);
            }

        }
        // 来电提醒
        if (capabilityMask.calling) {
            int callOnOff = DeviceConfigPresenterCard.getInstance(device).getNotice().CallonOff ? 1 : 0;
            settingsBean.setCallReminder(callOnOff);

        }
        // 远程拍照
        if (capabilityMask.bleControlTakePhoto) {
            settingsBean.setCamera(configDomain.getRemoteShooting());

        }
        // When the device has a menu list, weather, music and find phone default to 0. Each
        // becomes 1 when the saved menu list for the MAC holds item 10, 6 or 12 respectively.
        // Without a menu list, each value comes from the config domain under its own capability
        // flag.
        if (capabilityMask.ex_main7_menu_list) {
            LogUtil.d("capability.ex_main7_menu_list true >>", LogPath.syncSettingsDir);
            settingsBean.setWeather(0);
            settingsBean.setFindPhone(0);
            settingsBean.setMusic(0);
            MenuList menuList = SPForUser.getMenuList(device.getMac());
            if (menuList.items != null) {
                for (Integer item : menuList.items) {
                    if (item == 10) {
                        settingsBean.setWeather(1);
                    } else if (item == 6) {
                        settingsBean.setMusic(1);
                    } else if (item == 12) {
                        settingsBean.setFindPhone(1);
                    }
                }

            }


        } else {
            LogUtil.d("capability.ex_main7_menu_list false>>", LogPath.syncSettingsDir);
            // 天气
            if (capabilityMask.weather) {
                settingsBean.setWeather(configDomain.getWeatherOnOff());

            }
            // 音乐
            if (capabilityMask.bleControlMusic) {
                settingsBean.setMusic(configDomain.getMusicOnoff());
            }
            // 查找手机
            if (capabilityMask.findPhone) {
                settingsBean.setFindPhone(configDomain.getFindPhoneOnOff());

            }
        }
        if (taskManager.hasPendingTasks()) {
            // The wrapper only relays onResult, which the manager calls once from notifyFinished.
            // setCallback runs before start so the callback is in place when tasks finish.
            taskManager.setCallback(new IResultCallback.IResultData<DevicesConfigBean, Object>() {
                @Override
                public void onError(Object resultData) {

                }

                @Override
                public void onResult(DevicesConfigBean resultData) {
                    // 队列任务全部执行完成后再回调结果
                    LogUtil.d("收集设置数据队列任务已完成>>>", LogPath.syncSettingsDir);
                    callback.onResult(resultData);
                }
            }, settingsBean);
            taskManager.start();
        } else {
            LogUtil.d("无设置数据队列任务直接返回结果 >>>", LogPath.syncSettingsDir);
            callback.onResult(settingsBean);
        }


    }

    /**
     * 继续血氧检测开关中的佩戴检测
     *
     * @return 0 1
     */
    static Integer getBloodOxygenWearState(BleDevice device) {
        // Returns 1 only when the stored wear state string is non-empty, parses, and has wear
        // check on; otherwise it returns 0.
        DeviceConfigDomain configDomain =
                DeviceConfigPresenterCard.getInstance(device).getConfigDomainByMac(device.mac);
        if (!TextUtils.isEmpty(configDomain.getBloodOxygenState())) {
            BloodOxygenCheckBen.BloodOxygenWearState bloodOxygenWearState =
                    GsonUtil.fromJson(configDomain.getBloodOxygenState(), BloodOxygenCheckBen.BloodOxygenWearState.class);
            return bloodOxygenWearState != null && bloodOxygenWearState.isWearCheck() ? 1 : 0;

        }
        return 0;
    }

    /**
     * 获取血氧检测开关状态
     *
     * @return 0 1
     */
    static int getBloodOxygenCheckOpen(BleDevice device) {
        // Uses the same rule as the open flag in collect: 1 only when the stored mode string is
        // non-empty, parses and reports open.
        DeviceConfigDomain configDomain =
                DeviceConfigPresenterCard.getInstance(device).getConfigDomainByMac(device.mac);
        if (!TextUtils.isEmpty(configDomain.getBloodOxygenMode())) {
            BloodOxygenCheckBen bloodOxygenCheckBen = GsonUtil.fromJson(configDomain.getBloodOxygenMode(), BloodOxygenCheckBen.class);
            return bloodOxygenCheckBen != null && bloodOxygenCheckBen.isOpen() ? 1 : 0;
        }
        return 0;

    }

}
