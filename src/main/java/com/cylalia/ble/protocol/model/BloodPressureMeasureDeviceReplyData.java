package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's answer about a blood pressure measurement (BloodPressureMeasureCallBack.onReply); no
 * field of it is read anywhere in the app.
 */
public class BloodPressureMeasureDeviceReplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return "BloodPressureMeasureDeviceReplyData{}";
    }
}
