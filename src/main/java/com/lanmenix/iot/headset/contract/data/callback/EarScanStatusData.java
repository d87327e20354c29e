/*
 * Callback payload wrapping one ear scan status, fixed at construction since there is no setter.
 */
package com.lanmenix.iot.headset.contract.data.callback;

import com.lanmenix.iot.headset.contract.bean.EarScanStatus;

public class EarScanStatusData extends BaseCallbackData{
    private EarScanStatus status;

    public EarScanStatusData(EarScanStatus status) {
        this.status = status;
    }

    public EarScanStatus getStatus() {
        return status;
    }
}
