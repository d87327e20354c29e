/*
 * Pulls alarms, quick cards or app menus, and the workout list from a watch through the TG SDK.
 * Each reply is converted with ConvertUtils or SportTypeUtils and handed either to a single result
 * callback or to a list of data listeners. The pull methods send one SDK request each and do not
 * wait for the reply. notifyDataSuccess and notifyDataFailure are the shared fan-out used here and
 * by the reminder and sport-list callback classes in this package.
 */
package com.lanmenix.iot.bracelet.talbeto;

import com.lanmenix.iot.bracelet.contract.configs.AlarmRemind2Config;
import com.lanmenix.iot.common.callback.IDataResultCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.cmd.HealthDataSyncCmd;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.ScreenPagesConfig;
import com.lanmenix.iot.common.model.sport.SportListConfig;
import com.talbeto.sdk.TGBleManager;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.bean.TGAlarm;
import com.talbeto.sdk.bean.TGAppMenu;
import com.talbeto.sdk.bean.TGQuickCard;
import com.talbeto.sdk.bean.TGWorkoutMode;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 健康数据等同步拉取工具类
 */
class PullDataUtils {

    /**
     * Reports the converted alarms to every listener under HealthDataSyncCmd.ALARM; a null or
     * empty listener list means the reply is dropped.
     */
    public static void pullAlarms2(TGBleManager bleManager, BleDevice device, List<IDataResultCallback> callbacks) {
        bleManager.getConnection(device.mac).pullAlarms().execute(new TGCallback() {
            @Override
            public void onSuccess(Object o) {
                onResult((List) o);
            }

            public void onResult(List<TGAlarm> result) {

                AlarmRemind2Config alarmRemind2Config = new AlarmRemind2Config();
                alarmRemind2Config.setAlarms(ConvertUtils.fromAlarms(result));

                notifyDataSuccess(device, HealthDataSyncCmd.ALARM, alarmRemind2Config, callbacks);
            }

            @Override
            public void onFailure(Throwable t) {
                notifyDataFailure(device, HealthDataSyncCmd.ALARM, t, callbacks);
            }
        });
    }

    /**
     * Sends the same pullAlarms request as pullAlarms2 but for one optional receiver. A null
     * resultData discards the reply, and a failure reports onError with an empty string.
     */
    public static void pullAlarmsResult(TGBleManager bleManager, BleDevice device,
            IResultCallback.IResultData<AlarmRemind2Config, Object> resultData) {
        bleManager.getConnection(device.mac).pullAlarms().execute(new TGCallback() {
            @Override
            public void onSuccess(Object o) {
                onResult((List) o);
            }

            public void onResult(List<TGAlarm> result) {
                if (resultData != null) {
                    AlarmRemind2Config alarmRemind2Config = new AlarmRemind2Config();
                    alarmRemind2Config.setAlarms(ConvertUtils.fromAlarms(result));
                    resultData.onResult(alarmRemind2Config);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (resultData != null) {
                    resultData.onError("");
                }
            }
        });
    }

    /**
     * configType 1 pulls quick cards, and any other value, such as 0 or 2, pulls app menus. The
     * connection and configType go to ConvertUtils along with the list, and either failure reports
     * onError(-1).
     */
    public static void pullScreenPages(TGConnection connection, final int configType,
            final IResultCallback.IResultData<ScreenPagesConfig, Object> callback) {
        if (configType == 1) {
            connection.getQuickCards().execute(new TGCallback() {
                @Override
                public void onSuccess(Object o) {
                    onResult((List) o);
                }
                public void onResult(List<TGQuickCard> result) {
                    callback.onResult(ConvertUtils.toQuickCardPagesConfig(connection, configType, result));
                }

                @Override
                public void onFailure(Throwable t) {
                    callback.onError(-1);
                }
            });
        } else {
            connection.getAppMenus().execute(new TGCallback() {
                @Override
                public void onSuccess(Object o) {
                    onResult((List) o);
                }
                public void onResult(List<TGAppMenu> menuList) {
                    callback.onResult(ConvertUtils.toScreenPagesConfig(connection, configType, menuList));
                }

                @Override
                public void onFailure(Throwable t) {
                    callback.onError(-1);
                }
            });
        }
    }

    /**
     * Each workout id from the device is mapped by SportTypeUtils.toWatchSportType in device
     * order, and the list becomes the select index of a SportListConfig. A failure passes the
     * Throwable itself to onError.
     */
    public static void pullSportList(TGConnection connection, final IResultCallback.IResultData<SportListConfig, Object> callback) {
        connection.getWorkoutMode().execute(new TGCallback() {
            @Override
            public void onSuccess(Object o) {
                onResult((TGWorkoutMode) o);
            }
            public void onResult(TGWorkoutMode result) {
                List<Integer> workouts = new ArrayList<>();
                for (Integer integer : result.getWorkouts()) {
                    workouts.add(SportTypeUtils.toWatchSportType(integer));
                }

                SportListConfig sportListConfig = new SportListConfig();
                sportListConfig.setSelectIndex(workouts);
                callback.onResult(sportListConfig);
            }

            @Override
            public void onFailure(Throwable t) {
                callback.onError(t);
            }
        });
    }

    /**
     * Returns early for a null or empty list. Otherwise each callback, in list order, gets the
     * same data object on the calling thread.
     */
    static <T> void notifyDataSuccess(BleDevice device, HealthDataSyncCmd cmd, T data, List<IDataResultCallback> callbacks) {
        if (callbacks == null || callbacks.size() <= 0) {
            return;
        }
        for (IDataResultCallback callback : callbacks) {
            callback.onData(device, cmd, data);
        }
    }

    /**
     * The Throwable is not forwarded: each callback gets onError with the device and cmd plus
     * empty strings for both remaining values.
     */
    static void notifyDataFailure(BleDevice device, HealthDataSyncCmd cmd, Throwable errorMessage, List<IDataResultCallback> callbacks) {
        if (callbacks == null || callbacks.size() <= 0) {
            return;
        }
        for (IDataResultCallback callback : callbacks) {
            callback.onError(device, cmd, "", "");
        }
    }
}
