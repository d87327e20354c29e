/*
 * Reports the outcome of a user-initiated connection, without the failure counters or timeout
 * timer that the automatic monitor uses. onConnectStart stamps the start time, and onConnected
 * turns it into elapsed seconds before zeroing it. onConnected also stamps connectedTime, which
 * onDisconnected uses for the duration and the 5-second check before zeroing it. Each connection
 * failure reports its cause, a DFU-error event tagged as a manual connection, and a connect-stop
 * status message.
 */
package com.cylalia.ble.bluetooth.connection.monitor;

import com.cylalia.ble.callback.ConnectFailedCauseCallBack;
import com.cylalia.ble.connect.StatusNotifier;
import com.cylalia.ble.event.stat.one.EventStat;

/**
 * 连接监听器-非自动连接
 */
public class ManualConnectionMonitor implements ConnectionListener {

    private long connectedTime = 0;

    private long connectStartTime = 0;

    @Override
    public void onConnected() {
        String info = System.currentTimeMillis() + "--" + connectStartTime;
        EventStat.reportConnectSection((System.currentTimeMillis() - connectStartTime) / 1000, "", "用户手动连接", info);
        connectedTime = System.currentTimeMillis();
        // With the start zeroed, a second onConnected without a new onConnectStart measures from
        // the epoch.
        connectStartTime = 0;
        StatusNotifier.reportConnectStop();
    }

    @Override
    public void onDisconnected(int status, int newState) {
        EventStat.reportFeedback("status=" + status + ",newState=" + newState);
        ConnectFailedCauseCallBack.onFailed("break:status=" + status + ",newState=" + newState);
        EventStat.reportDuration((System.currentTimeMillis() - connectedTime) / 1000 / 60);

        //连接成功后5秒内断开时上报断开原因
        if (System.currentTimeMillis() - connectedTime < 5000) {
            StatusNotifier.reportConnectStartMessage("status=" + status + ",newState=" + newState);
        }

        // After zeroing, a disconnect with no fresh onConnected measures from the epoch, so the
        // under-5-second message is never sent for it.
        connectedTime = 0;

    }

    /**
     * Intentionally empty: a missing device during a manual connection produces no report.
     */
    @Override
    public void onNoDeviceFound() {
    }

    @Override
    public void onGattError(int status, int newState) {
        String info = "(" + status + "," + newState + ")";
        ConnectFailedCauseCallBack.onFailed("Gatt error:" + info);
        EventStat.reportSyncEvent("GATT错误" + info);
        EventStat.reportDfuError("用户手动连接");
        StatusNotifier.reportConnectStopMessage("GATT错误" + info);
    }

    @Override
    public void onServiceDiscoveryFailed() {
        ConnectFailedCauseCallBack.onFailed("discover services failed.");
        EventStat.reportSyncEvent("发现服务失败");
        EventStat.reportDfuError("用户手动连接");
        StatusNotifier.reportConnectStopMessage("发现服务失败");
    }

    @Override
    public void onNormalNotifyFailed() {

        ConnectFailedCauseCallBack.onFailed("enable normal notify failed");
        EventStat.reportSyncEvent("开启通知失败-normal");
        EventStat.reportDfuError("用户手动连接");
        StatusNotifier.reportConnectStopMessage("开启通知失败-normal");
    }

    @Override
    public void onHealthNotifyFailed() {
        ConnectFailedCauseCallBack.onFailed("enable health notify failed");
        EventStat.reportSyncEvent("开启通知失败-health");
        EventStat.reportDfuError("用户手动连接");
        StatusNotifier.reportConnectStopMessage("开启通知失败-health");
    }

    @Override
    public void onConnectTimeout() {
        ConnectFailedCauseCallBack.onFailed("gatt connect time out");
        StatusNotifier.reportConnectStart();
    }

    @Override
    public void onConnectStart() {
        //连接开始，记录时间
        connectStartTime = System.currentTimeMillis();
    }
}
