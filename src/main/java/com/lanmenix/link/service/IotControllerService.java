/*
 * Keeps a started service running to host IotControllerManager, which is initialized in onCreate
 * with this service as its context. Start intents are only logged. The EXTRA_STICK extra, true
 * when absent, chooses whether the system restarts the service after killing it.
 */
package com.lanmenix.link.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.StopAppKt;
import com.lanmenix.link.remotecontroller.IotControllerManager;

public class IotControllerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.debugCallerAndSave("IotControllerService onCreate", LogPath.controllerDir);
        IotControllerManager.getInstance().init(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.debugCallerAndSave("IotControllerService onStartCommand " + intent, LogPath.controllerDir);
        // A sticky restart delivers a null intent, so both a null intent and an empty action skip
        // the handler.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            handleActionIntent(intent);
        }
        final boolean sticky = IntentUtils.getBooleanExtra(intent, "EXTRA_STICK", true);

        LogUtil.saveVerbose("IotControllerService onStartCommand stick = " + sticky);
        // START_STICKY asks the system to recreate the service after it is killed;
        // START_NOT_STICKY lets it stay stopped.
        return sticky ? START_STICKY : START_NOT_STICKY;
    }

    private void handleActionIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.lanmenix.iot.action.RC_IOT_SERVICE".equals(action)) {
            LogUtil.debugCallerAndSave("IotControllerService onReceive start action", LogPath.controllerDir);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        StopAppKt.onTaskRemove(this, rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; only start intents reach this service.
        return null;
    }
}
