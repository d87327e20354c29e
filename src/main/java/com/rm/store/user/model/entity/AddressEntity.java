/*
 * Holds one shipping address and lets it pass between Android components as a Parcelable. Every
 * string field starts as "", so an entity made with the no-argument constructor has no null
 * strings until something assigns them. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order. getArea turns the city and province names into one display line
 * through a string resource.
 */
package com.rm.store.user.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.rm.base.util.Utils;
import com.rm.store.R;

public class AddressEntity implements Parcelable {

    public String id = "";

    public String ssoid = "";

    public String siteCode = "";

    public String pinCode = "";

    public String provinceId = "";

    public String provinceName = "";

    public String cityId = "";

    public String cityName = "";

    public String countyId = "";

    public String countyName = "";

    public String townId = "";

    public String townName = "";

    public String address1 = "";

    public String address2 = "";

    public String email = "";

    public String fullName = "";

    public String postCode = "";

    public String phoneCallingCodes = "";

    public String phoneNumber = "";

    /**
     * 用户地址状态
     */
    public int status;

    public String longitude = "";

    public String latitude = "";

    public String geohash = "";

    public String createdAt = "";

    public String updatedAt = "";

    /**
     * 是否为默认地址
     */
    public int isDefault;

    public AddressEntity() {

    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, which differs from the
     * declarations: status and isDefault come right after phoneNumber, before longitude. A new
     * field must be added at the same place in both methods, or every later read picks up the
     * wrong value. A string that was null when written comes back null, not "".
     */
    protected AddressEntity(Parcel in) {
        id = in.readString();
        ssoid = in.readString();
        siteCode = in.readString();
        pinCode = in.readString();
        provinceId = in.readString();
        provinceName = in.readString();
        cityId = in.readString();
        cityName = in.readString();
        countyId = in.readString();
        countyName = in.readString();
        townId = in.readString();
        townName = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        email = in.readString();
        fullName = in.readString();
        postCode = in.readString();
        phoneCallingCodes = in.readString();
        phoneNumber = in.readString();
        status = in.readInt();
        isDefault = in.readInt();
        longitude = in.readString();
        latitude = in.readString();
        geohash = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(ssoid);
        dest.writeString(siteCode);
        dest.writeString(pinCode);
        dest.writeString(provinceId);
        dest.writeString(provinceName);
        dest.writeString(cityId);
        dest.writeString(cityName);
        dest.writeString(countyId);
        dest.writeString(countyName);
        dest.writeString(townId);
        dest.writeString(townName);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(email);
        dest.writeString(fullName);
        dest.writeString(postCode);
        dest.writeString(phoneCallingCodes);
        dest.writeString(phoneNumber);
        // The two int fields go here, between phoneNumber and longitude, matching the reads in the
        // Parcel constructor.
        dest.writeInt(status);
        dest.writeInt(isDefault);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(geohash);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR. newArray returns an array whose slots are all null.
     */
    public static final Creator<AddressEntity> CREATOR =
            new Creator<AddressEntity>() {
                @Override
                public AddressEntity createFromParcel(Parcel in) {
                    return new AddressEntity(in);
                }

                @Override
                public AddressEntity[] newArray(int size) {
                    return new AddressEntity[size];
                }
            };

    /**
     * Passes cityName as the first format argument and provinceName as the second to the
     * store_shipping_area_format resource.
     */
    public String getArea() {
        return String.format(Utils.getApp().getResources().getString(R.string.store_shipping_area_format),
                cityName, provinceName);
    }
}
