package com.lanmenix.iot.common.scan;

import com.lanmenix.iot.common.ble.BleScanDataParser;

/**
 * Remembers whether the last advertisement handed to {@link #parse} came from a device in DFU
 * (firmware update) mode, that is, whether it lists the DFU service (BleScanDataParser's rule).
 */
class DFUServiceParser {
    private boolean dfuService;

    void parse(byte[] scanRecord) {
        dfuService = BleScanDataParser.isDfuAdvertisement(scanRecord);
    }

    boolean isDfuService() {
        return dfuService;
    }
}
