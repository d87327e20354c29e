/*
 * Carries one membership right (name, type, icons, description, unlock state and birthday) between
 * Android components through a Parcel. The constructor, writeToParcel and readFromParcel all
 * handle the same nine fields in the same order. The static CREATOR builds instances from a Parcel
 * using that shared order.
 */
package com.rm.store.membership.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MembershipInterestEntity implements Parcelable {
    //权益名称
    public String rightsName = "";
    // 权益类型
    public int rightsType;
    // 权益类型Name
    public String rightsTypeName ="";
    // 权益图标URL
    public String rightsIconUrl = "";
    // 权益主场景图URL
    public String rightsSceneUrl = "";
    //权益描述
    public String rightsDesc = "";
    // 权益解锁状态
    public int unlockStatus;
    // 权益解锁条件描述
    public String unlockCondition = "";
    //权益生日
    public String birthday = "0";


    public MembershipInterestEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side would
     * shift every later value into the wrong field. A field written as null reads back as null,
     * replacing its "" default.
     */
    protected MembershipInterestEntity(Parcel in) {
        rightsName = in.readString();
        rightsType = in.readInt();
        rightsTypeName = in.readString();
        rightsIconUrl = in.readString();
        rightsSceneUrl = in.readString();
        rightsDesc = in.readString();
        unlockStatus = in.readInt();
        unlockCondition = in.readString();
        birthday = in.readString();

    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the Parcel layout; the two int fields sit at positions two and
        // seven.
        dest.writeString(rightsName);
        dest.writeInt(rightsType);
        dest.writeString(rightsTypeName);
        dest.writeString(rightsIconUrl);
        dest.writeString(rightsSceneUrl);
        dest.writeString(rightsDesc);
        dest.writeInt(unlockStatus);
        dest.writeString(unlockCondition);
        dest.writeString(birthday);

    }

    /**
     * Refills an existing instance from a Parcel using the same layout as the constructor, so both
     * must change together.
     */
    public void readFromParcel(Parcel source) {
        rightsName = source.readString();
        rightsType = source.readInt();
        rightsTypeName = source.readString();
        rightsIconUrl = source.readString();
        rightsSceneUrl = source.readString();
        rightsDesc = source.readString();
        unlockStatus = source.readInt();
        unlockCondition = source.readString();
        birthday = source.readString();

    }

    /**
     * Required by Parcelable so the platform can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<MembershipInterestEntity> CREATOR = new Creator<MembershipInterestEntity>() {
        @Override
        public MembershipInterestEntity createFromParcel(Parcel in) {
            return new MembershipInterestEntity(in);
        }

        @Override
        public MembershipInterestEntity[] newArray(int size) {
            return new MembershipInterestEntity[size];
        }
    };
}
