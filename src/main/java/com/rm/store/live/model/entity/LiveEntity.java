/*
 * Bundles a live room's details and configuration into one parcelable object. It hands each part's
 * serialization to that part's own writeToParcel and Parcel constructor.
 */
package com.rm.store.live.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description: 直播间数据
 */
public class LiveEntity implements Parcelable {

    public static final Creator<LiveEntity> CREATOR = new Creator<LiveEntity>() {
        @Override
        public LiveEntity createFromParcel(Parcel in) {
            return new LiveEntity(in);
        }

        @Override
        public LiveEntity[] newArray(int size) {
            return new LiveEntity[size];
        }
    };
    // 直播间基本信息
    public LiveDetailEntity liveStreamBase;
    // 直播间配置
    public LiveConfigEntity liveConfig;

    public LiveEntity() {
    }

    /**
     * Reads config first and details second, matching writeToParcel; swapping either order would
     * feed each part the other's bytes. A null part written by writeParcelable reads back as null.
     */
    protected LiveEntity(Parcel in) {
        liveConfig = in.readParcelable(LiveConfigEntity.class.getClassLoader());
        liveStreamBase = in.readParcelable(LiveDetailEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(liveConfig, flags);
        dest.writeParcelable(liveStreamBase, flags);
    }
}
