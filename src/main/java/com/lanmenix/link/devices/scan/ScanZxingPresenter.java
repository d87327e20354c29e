/*
 * Extends the base device-scan presenter for the QR screen with a quick band scan on message type
 * 400 and a statistics event for each scan outcome.
 */
package com.lanmenix.link.devices.scan;

import android.os.Bundle;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.eventbus.BaseMessage;
import com.lanmenix.iot.statistics.StatisticsHelper;

public class ScanZxingPresenter extends ScanDevicePresenter {
    @Override
    protected void handleMessage(BaseMessage message) {
        super.handleMessage(message);
        switch (message.getType()) {
            // Runs alongside the activity's own handling of message 400, which replays its stored
            // code.
            case 400:
                startQuickDeviceScan((Device) null, DeviceType.BAND);
                break;
            default:
                break;
        }
    }

    /**
     * Only records a statistic; the flag selects "devices" or "invalid" as the result type.
     */
    public void onBleStateChanged(boolean hasDevices) {
        Bundle bundle = new Bundle();
        bundle.putString("scan_result_type", hasDevices ? "devices" : "invalid");
        bundle.putString("source", "home");
        StatisticsHelper.Companion.getApi().onEvent("me", "click_scan", bundle);
    }
}
