/*
 * A launcher pipeline step that starts the health device service, but only when running in the
 * app's main process.
 */
package com.tuya.smart.health;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.api.start.LauncherApplicationAgent;

public class HealthDataCenterPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        if (LauncherApplicationAgent.getInstance().isMainProcess()) {
            HealthDeviceManager.getInstance().startService();
        }
    }
}
