package com.lanmenix.iot.common.data;

import com.lanmenix.iot.common.model.IData;

/** Data read from or written to a device; travels like any IData. */
public interface IDeviceData extends IData {
}
