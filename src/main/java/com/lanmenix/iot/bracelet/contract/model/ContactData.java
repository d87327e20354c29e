/*
 * Contact entry with a name, a number and a creation time, all set only by its constructors, that
 * can be sent both as an Android Parcel and through Java serialization. A Parcel round trip runs
 * writeToParcel, then CREATOR.createFromParcel, which calls the Parcel constructor. Both sides
 * must keep the same field order.
 */
package com.lanmenix.iot.bracelet.contract.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

public class ContactData implements Parcelable, Serializable {
    private String mName;
    private String mNumber;
    private long mCreateTimeMillis = 0;

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel; newArray only
     * allocates an empty array.
     */
    public static final Parcelable.Creator<ContactData> CREATOR =
            new Parcelable.Creator<ContactData>() {

                @Override
                public ContactData createFromParcel(Parcel source) {
                    return new ContactData(source);
                }


                @Override
                public ContactData[] newArray(int size) {
                    return new ContactData[size];
                }

            };

    /**
     * Reads name, number and then time, the exact order writeToParcel writes them; changing the
     * order on one side without the other corrupts the decoded values.
     */
    protected ContactData(Parcel in) {
        mName = in.readString();
        mNumber = in.readString();
        mCreateTimeMillis = in.readLong();
    }

    public ContactData(String name, String number, long createMills) {
        mName = name;
        mNumber = number;
        mCreateTimeMillis = createMills;
    }

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    public long getCreateTimeMillis() {
        return mCreateTimeMillis;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactData)) {
            return false;
        }
        ContactData other = (ContactData) obj;
        // Equality compares name and number; creation time is ignored.
        return Objects.equals(mName, other.mName) && Objects.equals(mNumber, other.mNumber);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so contacts that differ only in
        // creation time match in hash-based sets and maps.
        return Objects.hash(mName, mNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mNumber);
        dest.writeLong(mCreateTimeMillis);
    }
}
