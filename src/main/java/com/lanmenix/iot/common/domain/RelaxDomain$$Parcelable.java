/*
 * Wraps a RelaxDomain so it can pass through an Android Parcel, using Parceler's
 * IdentityCollection so each instance is written only once per pass. writeToParcel and CREATOR
 * each start a fresh collection and hand off to the static write and read, which copy six fields
 * by reflective field name in one fixed order. Because the Parcel carries no field names, the
 * order in write must match the order in read exactly.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RelaxDomain$$Parcelable implements Parcelable, ParcelWrapper<RelaxDomain> {

    private RelaxDomain relaxDomain;

    public RelaxDomain$$Parcelable(RelaxDomain relaxDomain) {
        this.relaxDomain = relaxDomain;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(relaxDomain, parcel, flags, new IdentityCollection());
    }

    public static void write(RelaxDomain relaxDomain, Parcel parcel, int flags, IdentityCollection identitySet) {
        // A key of -1 means this instance has not been written yet in this pass. Any other key
        // means it has, so only that key is written as a back-reference. For example, writing one
        // object twice with the same collection gives the key plus six values the first time and
        // only the key the second time.
        int identity = identitySet.getKey(relaxDomain);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identitySet.put(relaxDomain));
            // Fields are looked up by name string, so renaming a RelaxDomain field fails only at
            // run time. The order is date, upload, isMergeData, userId, deviceId, items.
            parcel.writeLong(InjectionUtil.getField(long.class, RelaxDomain.class, relaxDomain, "date").longValue());
            parcel.writeInt(InjectionUtil.getField(int.class, RelaxDomain.class, relaxDomain, "upload").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, RelaxDomain.class, relaxDomain, "isMergeData").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, RelaxDomain.class, relaxDomain, "userId"));
            parcel.writeString(InjectionUtil.getField(String.class, RelaxDomain.class, relaxDomain, "deviceId"));
            parcel.writeString(InjectionUtil.getField(String.class, RelaxDomain.class, relaxDomain, "items"));
        }
    }

    @Override
    public RelaxDomain getParcel() {
        return relaxDomain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RelaxDomain$$Parcelable> CREATOR = new Creator<RelaxDomain$$Parcelable>() {
        @Override
        public RelaxDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new RelaxDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RelaxDomain$$Parcelable[] newArray(int size) {
            return new RelaxDomain$$Parcelable[size];
        }
    };

    public static RelaxDomain read(Parcel parcel, IdentityCollection identitySet) {
        int identity = parcel.readInt();
        // A known key is either a finished instance, which is returned as-is, or one still
        // reserved. A reserved key means the data points back to an instance still being built, so
        // reading stops with an exception.
        if (identitySet.containsKey(identity)) {
            if (identitySet.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (RelaxDomain) identitySet.get(identity);
            }
        } else {
            // The reserved slot gets the empty instance before its fields are read, so a
            // back-reference met during reading finds it.
            int key = identitySet.reserve();
            RelaxDomain relaxDomain = new RelaxDomain();
            identitySet.put(key, relaxDomain);
            InjectionUtil.setField(RelaxDomain.class, relaxDomain, "date", Long.valueOf(parcel.readLong()));
            InjectionUtil.setField(RelaxDomain.class, relaxDomain, "upload", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(RelaxDomain.class, relaxDomain, "isMergeData", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(RelaxDomain.class, relaxDomain, "userId", parcel.readString());
            InjectionUtil.setField(RelaxDomain.class, relaxDomain, "deviceId", parcel.readString());
            InjectionUtil.setField(RelaxDomain.class, relaxDomain, "items", parcel.readString());
            // Registering under the key read from the Parcel lets later back-references with that
            // key resolve to this same object.
            identitySet.put(identity, relaxDomain);
            return relaxDomain;
        }
    }

}
