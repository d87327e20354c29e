/*
 * Lets a RunpaceRecordDomain pass through an Android Parcel by copying its eight String fields
 * reflectively, in the same way as the RelaxDomain wrapper in this package. writeToParcel and
 * CREATOR each start with a new IdentityCollection, so back-references reach only within one write
 * or read pass. The static write and read take the collection as a parameter, so a caller can
 * share one collection across several objects. The field order in write differs from the DAO
 * column order, but it must match read exactly.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcelable;

public class RunpaceRecordDomain$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<com.lanmenix.iot.common.domain.RunpaceRecordDomain> {
    private com.lanmenix.iot.common.domain.RunpaceRecordDomain runpaceRecord;

    public RunpaceRecordDomain$$Parcelable(com.lanmenix.iot.common.domain.RunpaceRecordDomain domain) {
        runpaceRecord = domain;
    }

    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(runpaceRecord, parcel, flags, new org.parceler.IdentityCollection());
    }

    public static void write(com.lanmenix.iot.common.domain.RunpaceRecordDomain domain, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityCollection) {
        // -1 means this object has not been written in this pass. Otherwise only its key is
        // written, and read later resolves that key to the same instance.
        int identity = identityCollection.getKey(domain);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The key goes first so read can register the instance under it. After it come
            // currentTime, latlngId, runningPace, dateId, isUpload, rpId, userId, deviceId.
            parcel.writeInt(identityCollection.put(domain));
            // Parcel.writeString accepts null, so unset fields come back as null.
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "currentTime"));
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "latlngId"));
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "runningPace"));
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "dateId"));
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "isUpload"));
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "rpId"));
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "userId"));
            parcel.writeString(org.parceler.InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "deviceId"));
        }
    }

    public com.lanmenix.iot.common.domain.RunpaceRecordDomain getParcel() {
        return runpaceRecord;
    }

    public int describeContents() {
        return 0;
    }

    public static final android.os.Parcelable.Creator<com.lanmenix.iot.common.domain.RunpaceRecordDomain$$Parcelable> CREATOR = new Creator<com.lanmenix.iot.common.domain.RunpaceRecordDomain$$Parcelable>() {
        public com.lanmenix.iot.common.domain.RunpaceRecordDomain$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new com.lanmenix.iot.common.domain.RunpaceRecordDomain$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        public com.lanmenix.iot.common.domain.RunpaceRecordDomain$$Parcelable[] newArray(int size) {
            return new com.lanmenix.iot.common.domain.RunpaceRecordDomain$$Parcelable[size];
        }
    };

    public static com.lanmenix.iot.common.domain.RunpaceRecordDomain read(android.os.Parcel parcel, org.parceler.IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A reserved key means reading has come back to an instance still being built, and that
        // loop cannot be resolved, so it throws. A known key that is not reserved returns the
        // earlier instance.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lanmenix.iot.common.domain.RunpaceRecordDomain) identityCollection.get(identity);
        }
        // The empty instance is stored under a reserved key before its fields are read, then under
        // the Parcel's key once they are set.
        int key = identityCollection.reserve();
        com.lanmenix.iot.common.domain.RunpaceRecordDomain domain = new com.lanmenix.iot.common.domain.RunpaceRecordDomain();
        identityCollection.put(key, domain);
        // Each readString takes the next value, so this sequence must mirror write line for line.
        // Swapping two lines would silently put one field's value into another.
        org.parceler.InjectionUtil.setField(com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "currentTime", parcel.readString());
        org.parceler.InjectionUtil.setField(com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "latlngId", parcel.readString());
        org.parceler.InjectionUtil.setField(com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "runningPace", parcel.readString());
        org.parceler.InjectionUtil.setField(com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "dateId", parcel.readString());
        org.parceler.InjectionUtil.setField(com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "isUpload", parcel.readString());
        org.parceler.InjectionUtil.setField(com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "rpId", parcel.readString());
        org.parceler.InjectionUtil.setField(com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "userId", parcel.readString());
        org.parceler.InjectionUtil.setField(com.lanmenix.iot.common.domain.RunpaceRecordDomain.class, domain, "deviceId", parcel.readString());
        identityCollection.put(identity, domain);
        return domain;
    }
}
