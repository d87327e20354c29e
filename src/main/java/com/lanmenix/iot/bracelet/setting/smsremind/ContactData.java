/*
 * Parcelable contact that holds a name and a phone number, and treats two contacts as equal when
 * both fields match. writeToParcel writes the name and then the number, and the Parcel constructor
 * reads them back in that same order, so the two must always change together. CREATOR rebuilds
 * instances from a parcel, or makes typed arrays of them.
 */
package com.lanmenix.iot.bracelet.setting.smsremind;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 联系人
 */
public class ContactData implements Parcelable {

    /**
     * Android looks up a static field named CREATOR to unparcel this type.
     */
    public static final Creator<ContactData> CREATOR = new Creator<ContactData>() {
        @Override
        public ContactData createFromParcel(Parcel in) {
            return new ContactData(in);
        }

        @Override
        public ContactData[] newArray(int size) {
            return new ContactData[size];
        }
    };

    private String mName;
    private String mNumber;

    protected ContactData(Parcel in) {
        mName = in.readString();
        mNumber = in.readString();
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    public ContactData(String name, String number) {
        mName = name;
        mNumber = number;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactData)) {
            return false;
        }
        ContactData contactData = (ContactData) obj;
        // Two contacts compare equal when both name and number match.
        return Objects.equals(mName, contactData.mName) && Objects.equals(mNumber, contactData.mNumber);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping the two consistent. Null fields
        // are allowed because Objects.hash accepts nulls.
        return Objects.hash(mName, mNumber);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mNumber);
    }
}
