package com.lanmenix.iot.common.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.eventbus.remote.RemoteMessage;

import java.io.Serializable;

/**
 * A remote message that is not re-posted as a BaseMessage.
 * <T extends Serializable, D extends Parcelable>
 */
public class NotificationMessage<T extends Serializable, D extends Parcelable> extends RemoteMessage<T, D> {

    public NotificationMessage(int type, T data) {
        super(type, data);
    }

    public NotificationMessage(int type) {
        super(type);
    }

    public NotificationMessage(int type, D parcelable) {
        super(type, parcelable);
    }

    protected NotificationMessage(Parcel parcel) {
        super(parcel);
    }

    @Override
    public boolean asBaseMessage() {
        return false;
    }
}
