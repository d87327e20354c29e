/*
 * Parcelable brand entry for the infrared brand list: alias, numeric id, name, pinyin and an
 * initial letter. The initial has no setter; setAlias derives it, which keeps it tied to the
 * alias. writeToParcel and the Parcel constructor must use the same field order for a bean to
 * survive a round trip.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RlBrandBean implements Parcelable {

    private String alias;
    private int brandId;
    private String brandName;
    private String initial;
    private String pinyin;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
        // Takes the alias's first character in upper case, so "alpha" gives "A". The alias must be
        // non-null and non-empty, or this line throws.
        initial = alias.substring(0, 1).toUpperCase();
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getInitial() {
        return initial;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields in this order: alias, brandId, brandName,
        // initial, pinyin. Changing one side without the other shifts every later field.
        dest.writeString(alias);
        dest.writeInt(brandId);
        dest.writeString(brandName);
        dest.writeString(initial);
        dest.writeString(pinyin);
    }

    public RlBrandBean() {
    }

    protected RlBrandBean(Parcel in) {
        alias = in.readString();
        brandId = in.readInt();
        brandName = in.readString();
        initial = in.readString();
        pinyin = in.readString();
    }

    public static final Creator<RlBrandBean> CREATOR = new Creator<RlBrandBean>() {
        @Override
        public RlBrandBean createFromParcel(Parcel source) {
            return new RlBrandBean(source);
        }

        @Override
        public RlBrandBean[] newArray(int size) {
            return new RlBrandBean[size];
        }
    };
}
