/*
 * Groups protection items under a name and makes the group Parcelable. showStatus travels as a
 * byte (1 for true, 0 for false). The item list travels as a typed list rebuilt through
 * SkuProtectionEntity.CREATOR, in the same order on both sides.
 */
package com.rm.store.buy.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @描述 保障组
 **/
public class SkuProtectionGroupEntity implements Parcelable {

    /**
     * 保障组名称
     */
    public String groupName = "";
    /**
     * 展示状态
     */
    public boolean showStatus;

    /**
     *保障列表
     */
    public ArrayList<SkuProtectionEntity> protectionDetailSkuInfoList = new ArrayList<>();

    public SkuProtectionGroupEntity() {
    }

    protected SkuProtectionGroupEntity(Parcel in) {
        groupName = in.readString();
        // Any non-zero byte reads back as true.
        showStatus = in.readByte() != 0;
        // Each item is rebuilt through SkuProtectionEntity's Parcel constructor.
        protectionDetailSkuInfoList = in.createTypedArrayList(SkuProtectionEntity.CREATOR);
    }

    public static final Creator<SkuProtectionGroupEntity> CREATOR = new Creator<SkuProtectionGroupEntity>() {
        @Override
        public SkuProtectionGroupEntity createFromParcel(Parcel in) {
            return new SkuProtectionGroupEntity(in);
        }

        @Override
        public SkuProtectionGroupEntity[] newArray(int size) {
            return new SkuProtectionGroupEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        // Parcel has no boolean write here, so the flag is encoded as 1 or 0.
        dest.writeByte((byte) (showStatus ? 1 : 0));
        // Must stay after the byte to match the read order in the constructor.
        dest.writeTypedList(protectionDetailSkuInfoList);
    }
}
