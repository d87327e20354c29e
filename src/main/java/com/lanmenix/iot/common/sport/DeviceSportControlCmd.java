package com.lanmenix.iot.common.sport;

import com.lanmenix.iot.common.iotcontrol.IDeviceControlCmd;

/**
 * A sport command for the band: 1 push sport data, 2 sport info (SportInfoForDevice),
 * 3 sport end (Boolean), 4 sport status (Boolean).
 */
public class DeviceSportControlCmd implements IDeviceControlCmd {
    private final int cmdId;
    private final Object data;

    public DeviceSportControlCmd(int cmdId, Object data) {
        this.cmdId = cmdId;
        this.data = data;
    }

    public int getCmdId() {
        return cmdId;
    }

    public Object getData() {
        return data;
    }
}
