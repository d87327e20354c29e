/*
 * Carries one protection (保障) product offered with a SKU and makes it Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them: nine strings and
 * floats in declaration order, then showStatus. Any field added or moved must change both methods
 * in the same position, or every later value is read into the wrong field.
 */
package com.rm.store.buy.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @描述 保障
 **/
public class SkuProtectionEntity implements Parcelable {
    /**
     * 保障号
     */
    public String protectionNo = "";
    /**
     * 保障商品id
     */
    public String protectionProductId = "";
    /**
     * 保障商品名称
     */
    public String protectionProductName = "";
    /**
     * 保障商品订货号
     */
    public String protectionSkuId = "";
    /**
     * 保障规格名称
     */
    public String protectionSkuName = "";
    /**
     * 商品头像链接
     */
    public String imageUrl = "";
    /**
     * 保障商品颜色
     */
    public String color = "";
    /**
     * 保障商品规格
     */
    public String skuSpec = "";
    /**
     * 原价
     */
    public float originPrice;
    /**
     * 当前销售价格
     */
    public float nowPrice;
    /**
     * 描述信息
     */
    public String shortDesc = "";
    /**
     * 展示状态，默认为 1
     */
    public int showStatus = 1;

    /**
     * A no-argument constructor is kept alongside the Parcel constructor so instances can still be
     * created empty.
     */
    public SkuProtectionEntity() {
    }

    /**
     * The read order must mirror writeToParcel exactly; strings, then the two prices as floats,
     * then showStatus as an int.
     */
    protected SkuProtectionEntity(Parcel in) {
        protectionNo = in.readString();
        protectionProductId = in.readString();
        protectionProductName = in.readString();
        protectionSkuId = in.readString();
        protectionSkuName = in.readString();
        imageUrl = in.readString();
        color = in.readString();
        skuSpec = in.readString();
        originPrice = in.readFloat();
        nowPrice = in.readFloat();
        shortDesc = in.readString();
        showStatus = in.readInt();
    }

    /**
     * Parcel uses CREATOR to rebuild instances; SkuProtectionGroupEntity passes it to
     * createTypedArrayList.
     */
    public static final Creator<SkuProtectionEntity> CREATOR = new Creator<SkuProtectionEntity>() {
        @Override
        public SkuProtectionEntity createFromParcel(Parcel in) {
            return new SkuProtectionEntity(in);
        }

        @Override
        public SkuProtectionEntity[] newArray(int size) {
            return new SkuProtectionEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract read back by the Parcel constructor.
        dest.writeString(protectionNo);
        dest.writeString(protectionProductId);
        dest.writeString(protectionProductName);
        dest.writeString(protectionSkuId);
        dest.writeString(protectionSkuName);
        dest.writeString(imageUrl);
        dest.writeString(color);
        dest.writeString(skuSpec);
        dest.writeFloat(originPrice);
        dest.writeFloat(nowPrice);
        dest.writeString(shortDesc);
        dest.writeInt(showStatus);
    }
}
