package com.lanmenix.iot.common.model.health;

import com.lanmenix.iot.common.model.IData;

/** Base of the data items a device reports during a sync (handed to ISyncDataCallback as IData). */
public class DeviceData implements IData {
}
