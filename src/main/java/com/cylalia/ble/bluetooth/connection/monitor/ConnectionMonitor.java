/*
 * Tracks one automatic connection attempt and passes each outcome to the statistics and status
 * reporters. onConnectStart stamps the start time, clears the per-cause failure counters and arms
 * a 60-second ConnectTimeoutCallback, whose id is kept in timeoutTaskId. The failure callbacks add
 * to those counters. onConnected cancels the timer, reports the elapsed seconds along with the
 * counters as JSON, and stamps connectedTime. onDisconnected measures the connected duration from
 * that stamp, so the expected order is start, connected, disconnected.
 */
package com.cylalia.ble.bluetooth.connection.monitor;

import com.cylalia.ble.callback.ConnectFailedCauseCallBack;
import com.cylalia.ble.common.TaskScheduler;
import com.cylalia.ble.connect.StatusNotifier;
import com.cylalia.ble.event.stat.one.EventCounter;
import com.cylalia.ble.event.stat.one.EventStat;

/**
 * 连接监听器-自动连接
 */
public class ConnectionMonitor implements ConnectionListener {

    private long connectedTime = 0;

    private long connectStartTime = 0;

    /**
     * Counts failures per cause string from one onConnectStart onward; its JSON goes into the
     * connect-section report.
     */
    private EventCounter statRecorder = new EventCounter();

    /**
     * Package-visible so ConnectTimeoutCallback can reset it to -1 when it fires; it also holds -1
     * after a successful cancel.
     */
    int timeoutTaskId = -1;

    private void recordFailure(String cause) {
        statRecorder.increment(cause);
    }

    private String getStatInfo() {
        if (statRecorder != null) {
            return statRecorder.toJson();
        } else {
            return "null";
        }
    }

    /**
     * 连接成功
     */
    @Override
    public void onConnected() {
        //连接成功，取消超时
        if (TaskScheduler.cancel(timeoutTaskId)) {
            EventStat.reportFlag(true);
            timeoutTaskId = -1;
        }

        String info = System.currentTimeMillis() + "--" + connectStartTime;
        // Elapsed time is in whole seconds: a start 12,800 ms earlier reports 12. If
        // onConnectStart never ran, connectStartTime is 0 and the value counts from the epoch.
        EventStat.reportConnectSection((System.currentTimeMillis() - connectStartTime) / 1000,
                getStatInfo(), "系统自动连接", info);
        // onDisconnected measures the connected duration from it.
        connectedTime = System.currentTimeMillis();
        StatusNotifier.reportScanStart();
    }

    /**
     * 连接断开
     */
    @Override
    public void onDisconnected(int status, int newState) {
        EventStat.reportFeedback("status=" + status + ",newState=" + newState);
        ConnectFailedCauseCallBack.onFailed("break:status=" + status + ",newState=" + newState);
        // Truncated to whole minutes: 220,000 ms connected gives 220 / 60 = 3.
        EventStat.reportDuration((System.currentTimeMillis() - connectedTime) / 1000 / 60);

        //连接成功后5秒内断开时上报断开原因
        if (System.currentTimeMillis() - connectedTime < 5000) {
            StatusNotifier.reportScanStopMessage("status=" + status + ",newState=" + newState);
        }
    }

    /**
     * 自动连接-搜索不到指定的设备
     */
    @Override
    public void onNoDeviceFound() {
        EventStat.reportSyncEvent("未扫描到已绑定的设备");
        recordFailure("未扫描到已绑定的设备");
    }

    /**
     * 自动连接-连接时出现GATT错误
     */
    @Override
    public void onGattError(int status, int newState) {
        String info = "(" + status + "," + newState + ")";
        ConnectFailedCauseCallBack.onFailed("Gatt error:" + info);
        EventStat.reportSyncEvent("GATT错误" + info);
        recordFailure("GATT错误" + info);
        StatusNotifier.reportScanStartMessage("GATT错误" + info);
    }

    /**
     * 自动连接-服务发现失败
     */
    @Override
    public void onServiceDiscoveryFailed() {
        ConnectFailedCauseCallBack.onFailed("discover services failed.");
        EventStat.reportSyncEvent("发现服务失败");
        recordFailure("发现服务失败");
        StatusNotifier.reportScanStartMessage("发现服务失败");
    }

    /**
     * 自动连接-启用normal通知失败
     */
    @Override
    public void onNormalNotifyFailed() {
        ConnectFailedCauseCallBack.onFailed("enable normal notify failed");
        EventStat.reportSyncEvent("开启通知失败-normal");
        recordFailure("开启通知失败-normal");
        StatusNotifier.reportScanStartMessage("开启通知失败-normal");
    }

    /**
     * 自动连接-启用health通知失败
     */
    @Override
    public void onHealthNotifyFailed() {
        ConnectFailedCauseCallBack.onFailed("enable health notify failed");
        EventStat.reportSyncEvent("开启通知失败-health");
        recordFailure("开启通知失败-health");
        StatusNotifier.reportScanStartMessage("开启通知失败-health");
    }

    @Override
    public void onConnectTimeout() {
        ConnectFailedCauseCallBack.onFailed("gatt connect time out");
        StatusNotifier.reportScanStop();
    }

    @Override
    public void onConnectStart() {
        //连接开始，记录时间
        connectStartTime = System.currentTimeMillis();
        statRecorder.clearCounts();
        //连接开始启动超时检测.超过1分钟，属于异常情况
        TaskScheduler.cancel(timeoutTaskId);
        int taskId = TaskScheduler.schedule(new ConnectTimeoutCallback(this), 60000);
        timeoutTaskId = taskId;
    }
}
