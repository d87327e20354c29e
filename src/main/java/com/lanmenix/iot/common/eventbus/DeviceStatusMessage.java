/*
 * Marker subclass of RemoteMessage for device status events; it only forwards each constructor to
 * the parent, and its public int constructor lets transformIntoChild rebuild it after crossing
 * processes.
 */
package com.lanmenix.iot.common.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;

import java.io.Serializable;

public class DeviceStatusMessage extends RemoteMessage {

    public DeviceStatusMessage(int type, Serializable data) {
        super(type, data);
    }

    public DeviceStatusMessage(int type) {
        super(type);
    }

    public DeviceStatusMessage(int type, Parcelable parcelable) {
        super(type, parcelable);
    }

    protected DeviceStatusMessage(Parcel parcel) {
        super(parcel);
    }
}
