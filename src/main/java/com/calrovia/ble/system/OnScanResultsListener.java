package com.calrovia.ble.system;

import com.calrovia.ble.bean.BleScanResults;

/**
 * Receives the results of a Bluetooth device scan.
 */
public interface OnScanResultsListener {
    /**
     * receive Bluetooth Device scan results
     */
    void onScanResults(BleScanResults scanResults);

    /**
     * receive Bluetooth Device scan Failure .
     */
    void onScanFailure();
}
