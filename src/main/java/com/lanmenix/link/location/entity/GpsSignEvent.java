/*
 * BaseMessage that carries one int GPS signal status next to its type code, and is Parcelable so
 * it can travel in a Parcel, such as inside an Intent or Bundle. writeToParcel stores the type,
 * then the status. The Parcel constructor reads them back in that same order, and CREATOR routes
 * to that constructor.
 */
package com.lanmenix.link.location.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.lanmenix.iot.common.eventbus.BaseMessage;

public class GpsSignEvent extends BaseMessage implements Parcelable {
    public static final int EVENT_SPORT_ING_TIME = 4103;
    public static final int KEY_SPORT_LATLNG_LINE_EVENTBUS = 4112;
    public static final int GPS_SIGN_STATUS = 4113; // gps 信号状态
    public static final int EVENT_WATCH_SPORT_ING_TIME = 4114;


    private int signStatus;//gps 信号状态

    public GpsSignEvent(int type, int signStatus) {
        super(type);
        this.signStatus = signStatus;
    }

    /**
     * The type is read first because super must run first and writeToParcel writes it first.
     * Swapping the two reads would swap type and status.
     */
    protected GpsSignEvent(Parcel in) {
        super(in.readInt());
        signStatus = in.readInt();
    }

    public void setSignStatus(int signStatus){
        this.signStatus = signStatus;
    }
    public int getSignStatus(){
        return signStatus;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(getType());
        dest.writeInt(signStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GpsSignEvent> CREATOR = new Creator<GpsSignEvent>() {
        @Override
        public GpsSignEvent createFromParcel(@NonNull Parcel in) {
            return new GpsSignEvent(in);
        }

        @Override
        public GpsSignEvent[] newArray(int size) {
            return new GpsSignEvent[size];
        }
    };
}
