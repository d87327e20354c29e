/*
 * Lets Parceler carry a boxed Short through a Parcel as a whole int, narrowing it back to short on
 * read.
 */
package com.lanmenix.iot.common.parceler;

import android.os.Parcel;

import org.parceler.ParcelConverter;

public class ShortParcelConverter implements ParcelConverter<Short> {
    @Override
    public void toParcel(Short input, Parcel parcel) {
        writeShort(input, parcel);
    }

    @Override
    public Short fromParcel(Parcel parcel) {
        return readShort(parcel);
    }

    /**
     * 序列化(写)时的默认值
     */
    public void writeShort(Short value, Parcel parcel) {
        // A null value is written as 0, so it reads back as 0, not null.
        int i = 0;
        if (value != null) {
            i = value;
        }
        parcel.writeInt(i);
    }

    public Short readShort(Parcel parcel) {
        return (short) parcel.readInt();
    }
}
