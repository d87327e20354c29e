/*
 * Wraps a payload together with an int device data type so both can cross a Parcel. The wire
 * layout is the type int, then 1 or 0 for whether data is present. When data is present, a second
 * 1 or 0 flag chooses the Parcelable or the Serializable form, and the payload follows.
 * readFromParcel consumes the same fields in the same order.
 */
package com.lanmenix.iot.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.DeviceDataType;

import java.io.Serializable;

public class ParcelableData implements Parcelable {
    int deviceDataType;
    Object data;
    /**
     * Set only by the constructors that take data; the type-only constructors leave data null and
     * this flag false.
     */
    boolean isParcelable =false;
    public ParcelableData(DeviceDataType dataType){
        deviceDataType = dataType.getDataTypeValue();
    }
    public ParcelableData(int  deviceDataType){
        this.deviceDataType = deviceDataType;
    }
    public ParcelableData(DeviceDataType dataType, Object data){
        this.data = data;
        deviceDataType  = dataType.getDataTypeValue();
        isParcelable =  data instanceof Parcelable;
    }
    public ParcelableData(int  deviceDataType, Object data){
        this.data = data;
        this.deviceDataType  = deviceDataType;
        isParcelable =  data instanceof Parcelable;
    }

    public ParcelableData(Parcel in) {
        readFromParcel(in);
    }

    public Object getData() {
        return data;
    }

    //使用前要先判断是否属于 Parcelable
    public Parcelable getParcelableData() {
        return (Parcelable)data;
    }


    public DeviceDataType getDeviceDataType() {
        return DeviceDataType.getDataType(deviceDataType);
    }

    public int getDeviceDataTypeValue() {
        return deviceDataType;
    }

    public static final Creator<ParcelableData> CREATOR = new Creator<ParcelableData>() {
        @Override
        public ParcelableData createFromParcel(Parcel in) {
            return new ParcelableData(in);
        }

        @Override
        public ParcelableData[] newArray(int size) {
            return new ParcelableData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deviceDataType);
        dest.writeInt(data==null?0:1);
        if(data!=null){
            dest.writeInt(isParcelable?1:0);
            if(isParcelable){
                dest.writeParcelable((Parcelable)data,flags);
            }else{
                 // Data that is neither Parcelable nor Serializable fails here with a
                 // ClassCastException, so callers must pass one of the two.
                 dest.writeSerializable((Serializable)data);
            }
        }
    }
    /**
     * When the presence int is 0, nothing more is read, so on a freshly built instance data stays
     * null and isParcelable stays false.
     */
    public void readFromParcel(Parcel in) {
         deviceDataType = in.readInt();
        int len = in.readInt();
        if(len>0){
             isParcelable = in.readInt()==1;
            if(isParcelable){
                data = in.readParcelable(getClass()
                        .getClassLoader());
            }else{
                data = in.readSerializable();

            }
        }
    }

}
