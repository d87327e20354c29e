/*
 * Carries a product's SPU and SKU names, first image URL, IMEI, event code, numeric ids and its
 * protection groups between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel form one contract: fields go in and come out in the same sequence, and CREATOR
 * rebuilds an instance through that constructor. A new field has to be added at the same position
 * in both.
 */
package com.rm.store.buy.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProtectionPurchaseProductEntity implements Parcelable {
    public String spuName = "";
    public String skuName = "";
    public String firstOverviewUrl = "";
    public String imei = "";
    public String eventCode = "";
    public Integer productId;
    public Integer skuId;
    public ArrayList<SkuProtectionGroupEntity> protectionGroups;

    public ProtectionPurchaseProductEntity() {
    }

    /**
     * Reads must follow the exact order of writeToParcel. productId and skuId may be null,
     * so they are written and read as values.
     */
    protected ProtectionPurchaseProductEntity(Parcel in) {
        // A null written by writeString comes back as null here, replacing the empty-string
        // default.
        spuName = in.readString();
        skuName = in.readString();
        imei = in.readString();
        firstOverviewUrl = in.readString();
        // writeTypedList marks a null list, and createTypedArrayList returns null for that mark,
        // so a null protectionGroups stays null after the round trip.
        protectionGroups = in.createTypedArrayList(SkuProtectionGroupEntity.CREATOR);
        eventCode = in.readString();
        productId = (Integer) in.readValue(Integer.class.getClassLoader());
        skuId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spuName);
        dest.writeString(skuName);
        dest.writeString(imei);
        dest.writeString(firstOverviewUrl);
        dest.writeTypedList(protectionGroups);
        dest.writeString(eventCode);
        dest.writeValue(productId);
        dest.writeValue(skuId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProtectionPurchaseProductEntity> CREATOR = new Creator<ProtectionPurchaseProductEntity>() {
        @Override
        public ProtectionPurchaseProductEntity createFromParcel(Parcel in) {
            return new ProtectionPurchaseProductEntity(in);
        }

        @Override
        public ProtectionPurchaseProductEntity[] newArray(int size) {
            return new ProtectionPurchaseProductEntity[size];
        }
    };
}
