/*
 * Parcelable event carrying an int type and at most one payload, either Serializable or
 * Parcelable, that can cross processes through the Binder interfaces. writeToParcel writes the
 * type, a payload tag, the payload and the concrete class name, and readFromParcel reads them back
 * in that order. CREATOR always builds a base RemoteMessage, and transformIntoChild uses the
 * recorded name to rebuild the subclass. The isRemoteMessage flag is not parcelled; receivers set
 * it to mark messages that came from another process. asBaseMessage lets subclasses decline being
 * re-posted as a BaseMessage.
 */
package com.lanmenix.iot.common.eventbus.remote;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 *
 * A message that can be passed to other processes.
 * to be noted, because the data will transfer across process, be sure the data serializable or parcelable.
 *
 * @param <T> serializable
 *
 * @param <D> parcelable
 *
 */
public class RemoteMessage<T extends Serializable,D extends Parcelable> implements Parcelable {
    public static final int DATA_TYPE_NULL = -1;
    public static final int DATA_TYPE_SERIALIZABLE = 1;
    public static final int DATA_TYPE_PARCELABLE = 2;

    protected int type;
    protected T data;
    protected D parcelabeData;
    private boolean isRemoteMessage = false;

    /**
     * Starts as the simple name; readFromParcel replaces it with the full name the sender wrote,
     * which transformIntoChild needs for Class.forName.
     */
    private String className = this.getClass().getSimpleName();

    public RemoteMessage(int type) {
        this.type = type;
    }

    public RemoteMessage(int type, D parcelabeData) {
        this.type = type;
        this.parcelabeData = parcelabeData;
    }

    public RemoteMessage(int type, T data) {
        this.type = type;
        this.data = data;
    }

    protected RemoteMessage(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        this.type = in.readInt();
        int dataType = in.readInt();
        // DATA_TYPE_NULL or an unknown tag leaves both payloads null.
        if (dataType == DATA_TYPE_SERIALIZABLE) {
            this.data = (T) in.readSerializable();
        } else if (dataType == DATA_TYPE_PARCELABLE) {
            this.parcelabeData = in.readParcelable(getClass().getClassLoader());
        }
        this.className = in.readString();
    }

    public RemoteMessage transformIntoChild() {
        RemoteMessage message = null;
        try {
            // Example: a parcel written by a DeviceStatusMessage carries its full class name.
            // forName finds the class, the (int) constructor builds an instance, and the payload
            // and remote flag are copied over, so subscribers to that subclass receive it.
            Class<?> clazz = Class.forName(this.className, false, RemoteMessage.class.getClassLoader());
            if (RemoteMessage.class.isAssignableFrom(clazz)) {
                Constructor<RemoteMessage> constructor = (Constructor<RemoteMessage>) clazz.asSubclass(RemoteMessage.class).getConstructor(int.class);
                message = constructor.newInstance(this.type);
                message.data = this.data;
                message.parcelabeData = this.parcelabeData;
                message.isRemoteMessage = this.isRemoteMessage;
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Any failure to resolve or construct the subclass falls back to the message itself.
        return null == message ? this : message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // Serializable data takes precedence: if both payloads are set, only data is written. The
        // instanceof check also fails for null.
        if (this.data != null) {
            dest.writeInt(DATA_TYPE_SERIALIZABLE);
            dest.writeSerializable(this.data);
        } else if (this.parcelabeData instanceof Parcelable) {
            dest.writeInt(DATA_TYPE_PARCELABLE);
            dest.writeParcelable(this.parcelabeData, flags);
        } else {
            dest.writeInt(DATA_TYPE_NULL);
        }
        // Full runtime class name, read back into className on the receiving side.
        dest.writeString(getClass().getName());
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return this.data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public D getParcelabeData() {
        return parcelabeData;
    }

    public void setParcelabeData(D parcelabeData) {
        this.parcelabeData = parcelabeData;
    }

    public boolean isRemoteMessage() {
        return isRemoteMessage;
    }

    public void setRemoteMessage(boolean remoteMessage) {
        isRemoteMessage = remoteMessage;
    }

    @Override
    public String toString() {
        return "RemoteMessage{" +
                "type=" + type +
                ", data=" + data +
                ", parcelabeData=" + parcelabeData +
                ", isRemoteMessage=" + isRemoteMessage +
                ", className='" + className + '\'' +
                '}';
    }

    public boolean asBaseMessage() {
        return true;
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {

        @Override
        public RemoteMessage createFromParcel(Parcel in) {
            return new RemoteMessage(in);
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };
}
