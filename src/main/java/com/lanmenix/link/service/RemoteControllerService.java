/*
 * Hosts RemoteControllerManager in a started service and turns intents into controller
 * registrations. onCreate starts the manager with this context. Each start intent with the
 * register or unregister action passes its Device and controller class name to the manager.
 * EXTRA_STICK, true when absent, picks START_STICKY or START_NOT_STICKY.
 */
package com.lanmenix.link.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.remotecontroller.AbstractRemoteController;
import com.lanmenix.iot.common.remotecontroller.RemoteControllerConfigs;
import com.lanmenix.iot.common.utils.IntentUtils;
import com.lanmenix.iot.common.utils.StopAppKt;
import com.lanmenix.link.remotecontroller.RemoteControllerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteControllerService extends Service {

    private static List<RemoteControllerConfigs> controllerConfigs = new ArrayList<>();

    private static Map<Device, AbstractRemoteController> activeControllers = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate before any onStartCommand, so this context-taking getInstance
        // runs before the no-argument calls in handleControllerIntent.
        RemoteControllerManager.getInstance(this).startInit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleControllerIntent(intent);
        final boolean sticky = IntentUtils.getBooleanExtra(intent, "EXTRA_STICK", true);
        LogUtil.saveVerbose("RemoteControllerService onStartCommand stick = " + sticky);
        return sticky ? START_STICKY : START_NOT_STICKY;
    }

    protected void handleControllerIntent(Intent intent) {
        // A null intent, as after a sticky restart, and any other action leave registrations
        // unchanged.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.lanmenix.iot.action.RC_REGISTER".equals(action)) {
                // Register and unregister read the same two extras, so a caller must set both the
                // device and the controller class name for either action.
                Device device = (Device) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.DEVICE");
                String controllerClass = IntentUtils.getStringExtra(intent, "com.lanmenix.iot.common.extra.CONTROLLER_CLASS");
                RemoteControllerManager.getInstance().registerController(device, controllerClass);
            } else if ("com.lanmenix.iot.action.RC_UNREGISTER".equals(action)) {
                final Device device = (Device) IntentUtils.getSerializableExtra(intent, "com.lanmenix.iot.common.extra.DEVICE");
                final String controllerClass = IntentUtils.getStringExtra(intent, "com.lanmenix.iot.common.extra.CONTROLLER_CLASS");
                RemoteControllerManager.getInstance().unregisterController(device, controllerClass);
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        StopAppKt.onTaskRemove(this, rootIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is used only through start intents.
        return null;
    }
}
