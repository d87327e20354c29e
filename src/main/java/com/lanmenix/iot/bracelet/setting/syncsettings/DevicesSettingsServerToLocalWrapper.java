/*
 * Pushes server-held settings onto a physical band. syncToLocal rejects a null device or config
 * with onFailure and reports success at once for a virtual device. It then, on a computation
 * thread, uses the given capability or fetches one through the shared GetDeviceCapabilityTask.
 * pushSettings queues a SyncToDeviceSettingsTaskManager task for each setting the capability
 * supports, and for most of them only when the config holds that section. It reports onSuccess
 * when the manager finishes, errors, or has nothing to do.
 */
package com.lanmenix.iot.bracelet.setting.syncsettings;

import com.lanmenix.iot.common.IHealthDeviceDelegate;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.DeviceCapability;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.settings.DevicesConfigBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.ThreadUtil;

public class DevicesSettingsServerToLocalWrapper {


    /**
     * Set only after the input checks pass, and read only by notifyCallback. A later syncToLocal
     * on the same wrapper replaces it, so an earlier run's completion reports to the newer caller.
     */
    private IResultCallback callback;


    /**
     * Bad parameters, a null or failed capability fetch, and the 15000 ms fetch timeout all go to
     * resultCallback.onFailure with code "-1". Once tasks are handed to the manager, both its
     * result and its error end in onSuccess.
     */
    public void syncToLocal(BleDevice bleDevice,
                            DevicesConfigBean devicesConfig,
                            IResultCallback resultCallback,
                            DeviceCapability capability) {
        if (bleDevice == null || devicesConfig == null) {
            if (resultCallback != null) {
                resultCallback.onFailure("-1", "param is error !");
            }
            return;
        }
        if (bleDevice.isVirtual()) {
            if (resultCallback != null) {
                resultCallback.onSuccess();
            }
            return;
        }
        this.callback = resultCallback;

        // Everything after validation, including the capability fetch, runs off the calling
        // thread, so this method returns before any setting is pushed.
        ThreadUtil.runOnComputation(() -> {
            LogUtil.debugAndSave("mac:" + bleDevice.getMac() + "---" + GsonUtil.toJson(capability), LogPath.syncDir);
            if (capability != null) {
                runSyncTask(capability, bleDevice, devicesConfig);
            } else {
                // obtain returns one shared instance and replaces the callback of any earlier
                // fetch that is still running.
                GetDeviceCapabilityTask.obtain(bleDevice, new IHealthDeviceDelegate.IDeviceCapabilityCallback() {
                    @Override
                    public void onDeviceCapabilityFetch(DeviceCapability capability) {
                        if (capability == null) {
                            if (resultCallback != null) {
                                resultCallback.onFailure("-1", "DeviceCapability  is null !");
                            }
                            return;
                        }
                        runSyncTask(capability, bleDevice, devicesConfig);
                    }

                    @Override
                    public void onCapabilityMessage(String message) {
                        LogUtil.debugAndSave("获取设备能力Exception：" + message, LogPath.syncDir);
                        if (resultCallback != null) {
                            resultCallback.onFailure("-1", "get DeviceCapability exception !");
                        }
                    }
                }).fetchCapability();
            }
        });
    }

    /**
     * Posts again to a computation thread, so the task list is built on that pool whichever thread
     * delivered the capability.
     */
    private void runSyncTask(DeviceCapability capability, BleDevice bleDevice, DevicesConfigBean devicesConfig) {
        ThreadUtil.runOnComputation(() -> {
            pushSettings(bleDevice, capability, devicesConfig);
        });
    }

    private void pushSettings(BleDevice bleDevice,
                              DeviceCapability capability,
                              DevicesConfigBean devicesConfig) {
        SyncToDeviceSettingsTaskManager taskManager = SyncToDeviceSettingsTaskManager.getInstance(bleDevice);
        taskManager.reset();

        // sport mode sort
        if (capability.sport_mode_sort) {
            // Sport sort, quick card, app center, hand-up and menu list depend on the capability
            // flag alone; every other task also needs its config section to be non-null. Tasks 1,
            // 21, 19, 14 and 18 also receive the capability.
            taskManager.addTask(taskManager.createTask(1, capability));
        }

        // quick card
        if (capability.quick_card) {
            taskManager.addTask(taskManager.createTask(2));
        }

        // app center
        if (capability.application_center) {
            taskManager.addTask(taskManager.createTask(3));
        }

        // alarm reminder
        if (capability.alarmClock && devicesConfig.getAlarm() != null) {
            taskManager.addTask(taskManager.createTask(4));
        }

        // event reminder
        if (capability.isSupportEventRemind && devicesConfig.getEvent() != null) {
            taskManager.addTask(taskManager.createTask(5));
        }

        // goal achieve reminder
        if (capability.health_goal_reminder && devicesConfig.getGoal() != null) {
            taskManager.addTask(taskManager.createTask(6));
        }

        // meditation
        if (capability.meditation_reminder && devicesConfig.getMeditation() != null) {
            taskManager.addTask(taskManager.createTask(7));
        }

        // sedentary reminder
        if (capability.sedentariness && devicesConfig.getSedentaryReminder() != null) {
            taskManager.addTask(taskManager.createTask(8));
        }

        // drink water reminder
        if (capability.ex_main4_drink_water_reminder && devicesConfig.getDrinkReminder() != null) {
            taskManager.addTask(taskManager.createTask(9));
        }

        // heart rate and heart rate level
        if (capability.heartRateMonitor && devicesConfig.getHeartRate() != null) {
            // One heart rate section queues two tasks, 10 and then 20.
            taskManager.addTask(taskManager.createTask(10));
            taskManager.addTask(taskManager.createTask(20));
        }

        // blood oxygen
        if (capability.isContinueBloodDetect && devicesConfig.getSPO2() != null) {
            taskManager.addTask(taskManager.createTask(11));
        }

        // blood oxygen wear detection
        if (capability.isWearDetection && devicesConfig.getSPO2() != null && devicesConfig.getSPO2().getWear() != null) {
            // Needs both the SPO2 section and its wear value, so an SPO2 section whose wear is
            // null queues task 11 at most.
            taskManager.addTask(taskManager.createTask(12));
        }

        // pressure
        if (capability.isSupportPressureMeasurement && devicesConfig.getPressure() != null) {
            taskManager.addTask(taskManager.createTask(13));
        }

        // call reminder
        if (capability.calling && devicesConfig.getCallReminder() != null) {
            taskManager.addTask(taskManager.createTask(15));
        }

        // hand up settings
        if (capability.upHandGestrue) {
            taskManager.addTask(taskManager.createTask(16));
        }

        // menu list
        if (capability.ex_main7_menu_list) {
            taskManager.addTask(taskManager.createTask(21, capability));
        }

        // music control
        if (capability.bleControlMusic && devicesConfig.getMusic() != null) {
            // Tasks are added in the order written, so 19 is queued before 14, 18 and 17; the
            // numbers do not follow queue order.
            taskManager.addTask(taskManager.createTask(19, capability));
        }

        // find phone
        if (capability.findPhone && devicesConfig.getFindPhone() != null) {
            taskManager.addTask(taskManager.createTask(14, capability));
        }

        // weather
        if (capability.weather && devicesConfig.getWeather() != null) {
            taskManager.addTask(taskManager.createTask(18, capability));
        }

        // take photo
        if (capability.bleControlTakePhoto && devicesConfig.getCamera() != null) {
            taskManager.addTask(taskManager.createTask(17));
        }

        if (taskManager.hasTasks()) {
            // The listener is registered before startTimeout is called. onResult and onError both
            // log and call notifyCallback, so the caller gets onSuccess either way.
            taskManager.setConfig(new IResultCallback.IResultData() {
                @Override
                public void onResult(Object o) {
                    LogUtil.debugAndSave("pushSyncSettingsToLocal success", LogPath.syncDir);
                    notifyCallback();
                }

                @Override
                public void onError(Object o) {
                    LogUtil.debugAndSave("pushSyncSettingsToLocal onError", LogPath.syncDir);
                    notifyCallback();
                }
            }, devicesConfig);

            taskManager.startTimeout();
        } else {
            LogUtil.debugAndSave("pushSyncSettingsToLocal no task>>>", LogPath.syncDir);

            // When no setting qualifies, the caller still gets onSuccess at once.
            notifyCallback();
        }
    }

    /**
     * Reports only success; the failure paths call resultCallback directly instead.
     */
    private void notifyCallback() {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
