/*
 * Package-private abstract hooks for a bounded stepped value, an on/off switch, and a list choice
 * with a default index.
 */
package com.lanmenix.iot.common.iotcontrol;

import java.util.List;

public abstract class IotDeviceFunctionConfig {
    abstract void FluctuateSet(String fieldId, int value, int max, int min, int step);
    abstract void Switch(String fieldId, int value);
    abstract void FeatureList(String fieldId, List<String> list, int defaultIndex);
}
