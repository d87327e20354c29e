package com.calrovia.plugin.ble.link;

import com.calrovia.plugin.ble.data.other.BleScanResults;

/**
 * Listener the scan result callback
 *
 */
public abstract class IBScanResultsListener {

    /**
     * the scan result
     *
     * @param bleScanResults
     */
    public void onScanResults(BleScanResults bleScanResults) {

    }

    /*
     *  the scan failure
     */
    public void onScanFailure() {

    }
}
