package com.lanmenix.iot.common.model.health;

import com.lanmenix.iot.common.model.IData;

/** Base of the data items a device reports during a sync (handed to ISyncDataCallback as IData). */
public class DeviceData implements IData {
    /** The raw bytes the item was read from, when there are any. */
    protected byte[] srcData;

    public DeviceData() {
    }

    public DeviceData(byte[] srcData) {
        this.srcData = srcData;
    }
}
