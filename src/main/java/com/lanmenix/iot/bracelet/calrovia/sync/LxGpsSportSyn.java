/*
 * Turns exercise notifications from a wearable into commands for a sport location service in this
 * app, which is started through an explicit Intent. handleExerciseNotify branches on the
 * notification's flag: flag 1 either starts the sport at once or first answers the device with a
 * GPS status and decides what to send in the reply's success callback, while flag 2 maps resume,
 * pause and stop requests. Every path ends in sendSportCommand, which carries the state code, the
 * converted exercise type and the device MAC as extras. Notifications with any other flag are
 * ignored.
 */
package com.lanmenix.iot.bracelet.calrovia.sync;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.calrovia.plugin.ble.OnSettingListener;
import com.calrovia.plugin.ble.data.tracker.ATExerciseNotify;
import com.calrovia.plugin.ble.data.tracker.ATExerciseType;
import com.calrovia.plugin.ble.data.tracker.setting.ATGpsStatus;
import com.lanmenix.iot.bracelet.calrovia.BleSdk;
import com.lanmenix.iot.bracelet.calrovia.LxUtil;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.WearGlobal;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.AppUtil;
import com.lanmenix.iot.common.utils.PermissionUtil;
import com.lanmenix.iot.common.utils.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public class LxGpsSportSyn {
    /**
     * Each call delivers a new Intent to the named service's onStartCommand, starting the service
     * first if it is not running. From API 26 this must go through startForegroundService, and the
     * platform then expects the service to call startForeground promptly.
     */
    private static void sendSportCommand(int state, int category, String mac) {
        Intent  intent = new Intent();
        intent.setComponent(new ComponentName(LibApp.getContext().getPackageName(), "com.lanmenix.link.location.service.SportLocationService"));
        intent.putExtra("SPORT_STATE_KEY", state);
        intent.putExtra("SPORT_TYPE_KEY", category);
        intent.putExtra("SPORT_DEVICE_MAC", mac);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LibApp.getContext().startForegroundService(intent);
        } else {
            LibApp.getContext().startService(intent);
        }
    }

    /**
     * Values sent as SPORT_STATE_KEY.
     */
    private static int stateInvalid = -1, stateAbort = -2, statePause = 0, stateStart = 1, stateStop = 2, stateResume = 3;


    public static void handleExerciseNotify(String mac, ATExerciseNotify actvityChangeState) {
        if (actvityChangeState.getFlag() == 1) {
            // gpsStatus is sent only in the reply below; the status-2 branch returns before
            // reaching it.
            boolean gpsOpen = PermissionUtil.hasLocationPermission(LibApp.getContext());
            ATGpsStatus gpsStatus = ATGpsStatus.PositioningFailure;
            if (gpsOpen) {
                gpsStatus = ATGpsStatus.PositioningSuccess;
            }

            LogUtil.debugAndSave("onSuccess 运动GPS通知===" + actvityChangeState.getStatus(), LogPath.sportDir);
            if (actvityChangeState.getStatus() == 2) {//开始运动
                // If the service is already running, resume is sent first and start follows 1500
                // ms later on the Timer's own thread; otherwise a single start command both starts
                // the service and begins the sport.
                if (AppUtil.isServiceRunning(LibApp.getContext(), "com.lanmenix.link.location.service.SportLocationService")) {
                    //恢复，开始
                    sendSportCommand(stateResume, LxUtil.toExerciseType(ATExerciseType.getDataType(actvityChangeState.getCategory().getValue())), mac);
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            sendSportCommand(stateStart, LxUtil.toExerciseType(ATExerciseType.getDataType(actvityChangeState.getCategory().getValue())), mac);
                        }
                    }, 1500);
                } else {
                    sendSportCommand(stateStart, LxUtil.toExerciseType(ATExerciseType.getDataType(actvityChangeState.getCategory().getValue())), mac);
                }
                // Status 2 ends here, so the device receives no GPS status reply for it.
                return;
            }
            //GPS状态应答
            BleSdk.replyGpsStatus(mac, actvityChangeState, gpsStatus, new OnSettingListener() {
                @Override
                public void onSuccess(String settingMac) {
                    super.onSuccess(settingMac);
                    LogUtil.debugAndSave("onSuccess 运动GPS通知===" + settingMac + "-" + actvityChangeState.getStatus() + "--" + settingMac, LogPath.sportDir);
                    //GPS应答成功之后，再开始运动或者，启用服务和通知
                    String watchProduct = SPUtils.get( "lx_watch"+ mac.hashCode(), "", true);
                    // Migrates the stored product name from the key built with the raw MAC to one
                    // built with mac.hashCode(), which Java appends as a signed decimal, for
                    // example "lx_watch-1234" for a negative hash; the old key is removed only
                    // after the value has been copied.
                    if ("".equals(watchProduct)){
                        watchProduct = SPUtils.get( "lx_watch"+ mac, "", true);
                        if(!"".equals(watchProduct)){
                            SPUtils.put(LibApp.getContext(), "lx_watch"+ mac.hashCode(),watchProduct,true);
                            SPUtils.remove( "lx_watch"+ mac);
                        }
                    }
                    // Other status values, and status 0 from a product not matching
                    // calroviaWatchC, send nothing; status 1 sends abort only when the service is
                    // not already running.
                    if (actvityChangeState.getStatus() == 0&& WearGlobal.calroviaWatchC.equalsIgnoreCase(watchProduct)) {//关闭GPS的时候，手表不停止，提示关闭GPS
                        sendSportCommand(stateStart, LxUtil.toExerciseType(ATExerciseType.getDataType(actvityChangeState.getCategory().getValue())), mac);

                    } else if (!AppUtil.isServiceRunning(LibApp.getContext(), "com.lanmenix.link.location.service.SportLocationService") && actvityChangeState.getStatus() == 1) {//开启GPS
                        sendSportCommand( stateAbort, LxUtil.toExerciseType(ATExerciseType.getDataType(actvityChangeState.getCategory().getValue())), mac);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    // A failed reply sends no command, so the service is neither started nor
                    // aborted.
                    super.onFailure(errorCode);
                }
            });
        } else if (actvityChangeState.getFlag() == 2) {
            LogUtil.debugAndSave("运动控制===" + actvityChangeState.getStatus(), LogPath.sportDir);
            // Statuses other than 1, 3 and 4 match no case and send nothing; status 2 has no case
            // under flag 2.
            switch (actvityChangeState.getStatus()) {
                case 1://继续
                    sendSportCommand( stateResume, LxUtil.toExerciseType(ATExerciseType.getDataType(actvityChangeState.getCategory().getValue())), mac);
                    break;
                case 3://暂停
                    sendSportCommand(statePause, LxUtil.toExerciseType(ATExerciseType.getDataType(actvityChangeState.getCategory().getValue())), mac);
                    break;
                case 4://结束
                    // Stop uses the stop state.
                    sendSportCommand( stateStop, LxUtil.toExerciseType(ATExerciseType.getDataType(actvityChangeState.getCategory().getValue())), mac);
                    break;
            }
        }
    }
}
