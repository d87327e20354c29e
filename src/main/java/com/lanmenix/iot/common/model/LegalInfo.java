/*
 * Describes one legal entry by a name resource id, an int type and a target URL, and implements
 * Parcelable so it can be passed between Android components.
 */
package com.lanmenix.iot.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LegalInfo implements Parcelable {
    private int mNameResId;
    private int mLegalType;
    private String mTargetUrl;

    public int getNameResId() {
        return mNameResId;
    }

    public void setNameResId(int nameResId) {
        this.mNameResId = nameResId;
    }

    public int getLegalType() {
        return mLegalType;
    }

    public void setLegalType(int legalType) {
        this.mLegalType = legalType;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.mTargetUrl = targetUrl;
    }

    public LegalInfo() {

    }

    /**
     * Reads int, int, string in exactly the order writeToParcel writes them; changing the order or
     * types on one side without the other shifts every later field.
     */
    protected LegalInfo(Parcel in) {
        mNameResId = in.readInt();
        mLegalType = in.readInt();
        mTargetUrl = in.readString();
    }

    /**
     * Static CREATOR that Android's Parcelable mechanism requires, used to rebuild single
     * instances and arrays from a Parcel.
     */
    public static final Creator<LegalInfo> CREATOR = new Creator<LegalInfo>() {
        @Override
        public LegalInfo createFromParcel(Parcel in) {
            return new LegalInfo(in);
        }

        @Override
        public LegalInfo[] newArray(int size) {
            return new LegalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNameResId);
        dest.writeInt(mLegalType);
        dest.writeString(mTargetUrl);
    }
}
