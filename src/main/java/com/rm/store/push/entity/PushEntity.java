/*
 * Carries one push message's id, title and description, plus the jump fields inherited from
 * RmStoreCommonJumpEntity. It implements Parcelable so the whole message can be passed between
 * Android components.
 */
package com.rm.store.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.rm.store.common.entity.RmStoreCommonJumpEntity;

public class PushEntity extends RmStoreCommonJumpEntity implements Parcelable {
    /**
     * 消息唯一标识
     */
    public String messageNo = "";
    /**
     * 标题
     */
    public String title = "";
    /**
     * 描述
     */
    public String desc = "";


    public PushEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any change to one side must be
     * mirrored in the other, or fields will be read into the wrong slots.
     */
    protected PushEntity(Parcel in) {
        messageNo = in.readString();
        title = in.readString();
        desc = in.readString();
        resource = in.readString();
        extra = in.readString();
        redirectType = in.readString();
        staticExtra = in.readString();
        // The two booleans travel as ints, where 1 means true and any other value reads as false.
        extraIsMergeStaticExtra = in.readInt() == 1;
        extraIsMergeParam = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageNo);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(resource);
        dest.writeString(extra);
        dest.writeString(redirectType);
        dest.writeString(staticExtra);
        dest.writeInt(extraIsMergeStaticExtra ? 1 : 0);
        dest.writeInt(extraIsMergeParam ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<PushEntity> CREATOR = new Creator<PushEntity>() {
        @Override
        public PushEntity createFromParcel(Parcel in) {
            return new PushEntity(in);
        }

        @Override
        public PushEntity[] newArray(int size) {
            return new PushEntity[size];
        }
    };
}
