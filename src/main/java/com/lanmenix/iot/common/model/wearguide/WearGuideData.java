/*
 * Serializable holder that pairs a device name with an array of WearGuideBean entries, with plain
 * accessors and a toString for inspection.
 */
package com.lanmenix.iot.common.model.wearguide;

import java.io.Serializable;
import java.util.Arrays;

public class WearGuideData implements Serializable {
    private String deviceName;
    private WearGuideBean[] animationReList;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public WearGuideBean[] getAnimationReList() {
        return animationReList;
    }

    public void setAnimationReList(WearGuideBean[] animationReList) {
        // Stores the caller's array reference as is, so later changes to that array show through
        // the getter.
        this.animationReList = animationReList;
    }

    @Override
    public String toString() {
        return "WearGuideData{" +
                "deviceName='" + deviceName + '\'' +
                ", animationReList=" + Arrays.toString(animationReList) +
                '}';
    }
}
