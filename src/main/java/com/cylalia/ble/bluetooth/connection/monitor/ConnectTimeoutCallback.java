/*
 * Fires when the 60-second timer armed by ConnectionMonitor.onConnectStart runs out before
 * onConnected cancels it: it reports a false flag and clears the monitor's stored task id.
 */
package com.cylalia.ble.bluetooth.connection.monitor;

import com.cylalia.ble.common.TaskScheduler;
import com.cylalia.ble.event.stat.one.EventStat;

class ConnectTimeoutCallback implements TaskScheduler.TimeoutCallback {
    final ConnectionMonitor owner;

    ConnectTimeoutCallback(ConnectionMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onTimeout() {
        // 从系统连接超过1分钟，属于异常情况，报错
        EventStat.reportFlag(false);
        owner.timeoutTaskId = -1;
    }
}
