/*
 * Stops an active BLE scan on a BleScanTool and reports onScanStopped to each registered listener.
 */
package com.lanmenix.iot.common.scan;

import com.lanmenix.iot.common.log.LogUtil;

/**
 * @Description 停止扫描时的任务
 */
class StopScanTask implements Runnable {

    /**
     * Must be set before run, since run reads the adapter, callback and listeners from it.
     */
    BleScanTool scanTool;

    @Override
    public void run() {
        LogUtil.saveVerbose("stopLeScan.....................");
        // The same callback object is passed that the scan was started with, so the adapter can
        // find and stop that scan.
        scanTool.bluetoothAdapter.stopLeScan(scanTool.leScanCallback);
        scanTool.scanning=false;
        for (BleScanTool.ScanDeviceListener listener : scanTool.listeners) {
            LogUtil.saveVerbose("listener:"+listener.toString());
            listener.onScanStopped();
        }
    }
}
