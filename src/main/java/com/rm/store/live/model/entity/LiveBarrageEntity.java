/*
 * Holds one live-room barrage message with its sender's id, nickname, avatar and a manager flag.
 * It is passed between Android components as a parcel through CREATOR, the Parcel constructor and
 * writeToParcel.
 */
package com.rm.store.live.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * process:直播间弹幕
 */
public class LiveBarrageEntity implements Parcelable {

    public static final Creator<LiveBarrageEntity> CREATOR = new Creator<LiveBarrageEntity>() {
        @Override
        public LiveBarrageEntity createFromParcel(Parcel in) {
            return new LiveBarrageEntity(in);
        }

        @Override
        public LiveBarrageEntity[] newArray(int size) {
            return new LiveBarrageEntity[size];
        }
    };

    public String message;
    public String userId;
    public String nickName;
    public String avatarUrl;
    public boolean isManagerMsg;

    public LiveBarrageEntity() {
    }

    /**
     * Only the text and nickname are set here, so userId and avatarUrl stay null and isManagerMsg
     * stays false.
     */
    public LiveBarrageEntity(String message, String nickName) {
        this.message = message;
        this.nickName = nickName;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * one method but not the other shifts every later read.
     */
    protected LiveBarrageEntity(Parcel in) {
        message = in.readString();
        userId = in.readString();
        nickName = in.readString();
        avatarUrl = in.readString();
        isManagerMsg = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeByte((byte) (isManagerMsg ? 1 : 0));
    }
}
