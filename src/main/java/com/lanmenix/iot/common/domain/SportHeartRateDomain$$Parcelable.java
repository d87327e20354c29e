/*
 * Lets a SportHeartRateDomain travel inside an Android Parcel, reading and writing its eight
 * String fields through Parceler's InjectionUtil by field name. writeToParcel and the Creator each
 * start a new IdentityCollection and hand off to the static write and read. Those two methods can
 * also share one collection across a larger graph so a repeated instance is sent once and then
 * referenced by id. The fields go out and come back in the same order: currentTime, heart_id,
 * offsetMinute, dateId, isUpload, userId, deviceId, HeartRaveValue.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Generated code to make SportHeartRateDomain parcelable.  Do not modify!
 */
public class SportHeartRateDomain$$Parcelable
        implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.SportHeartRateDomain>
{
    /**
     * Android needs a public static field named CREATOR on every Parcelable to rebuild it, so this
     * name is fixed.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static final android.os.Parcelable.Creator<com.lanmenix.iot.common.domain.SportHeartRateDomain$$Parcelable> CREATOR = new SportHeartRateDomain$$Parcelable.Creator$$0();

    /**
     * The wrapped instance that getParcel returns.
     */
    private com.lanmenix.iot.common.domain.SportHeartRateDomain sportHeartRateDomain$$0;

    public SportHeartRateDomain$$Parcelable(com.lanmenix.iot.common.domain.SportHeartRateDomain domain)
    {
        sportHeartRateDomain$$0 = domain;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags)
    {
        // A fresh IdentityCollection limits duplicate tracking to what this single call writes.
        write(sportHeartRateDomain$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.lanmenix.iot.common.domain.SportHeartRateDomain domain, android.os.Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // -1 means this collection has not seen the instance yet. An instance already seen is
        // written as its id alone, and read resolves it to the earlier object.
        int existingId = identityMap.getKey(domain);
        if (existingId != -1) {
            parcel.writeInt(existingId);
        } else {
            // The id from put precedes the fields so read can register the instance under the same
            // id.
            parcel.writeInt(identityMap.put(domain));
            // Each field name must match SportHeartRateDomain exactly, including heart_id and
            // HeartRaveValue, or the lookup fails at runtime.
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "currentTime"));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "heart_id"));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "offsetMinute"));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "dateId"));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "isUpload"));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "userId"));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "deviceId"));
            // Null strings are allowed here; Parcel.writeString records them and readString
            // returns null for them.
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "HeartRaveValue"));
        }
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public com.lanmenix.iot.common.domain.SportHeartRateDomain getParcel()
    {
        return sportHeartRateDomain$$0;
    }

    public static com.lanmenix.iot.common.domain.SportHeartRateDomain read(android.os.Parcel parcel, IdentityCollection identityMap)
    {
        // The leading int is the identity id written before the fields.
        int id = parcel.readInt();
        // A known id means the instance was already rebuilt and is shared. A reserved id means it
        // is still being filled, which is a loop that stops with an exception.
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lanmenix.iot.common.domain.SportHeartRateDomain) identityMap.get(id);
        }
        // The bare instance occupies the reserved slot while its fields are read, then is stored
        // under the parcel's id.
        int reservedId = identityMap.reserve();
        // Requires SportHeartRateDomain's public no-argument constructor.
        com.lanmenix.iot.common.domain.SportHeartRateDomain domain = new com.lanmenix.iot.common.domain.SportHeartRateDomain();
        identityMap.put(reservedId, domain);
        // These reads must stay in the same order as the writes in write; swapping two lines would
        // silently put values in the wrong fields, since every field is a String.
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "currentTime", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "heart_id", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "offsetMinute", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "dateId", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "isUpload", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "userId", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "deviceId", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SportHeartRateDomain.class, domain, "HeartRaveValue", parcel.readString());
        identityMap.put(id, domain);
        return domain;
    }

    @SuppressWarnings("UnusedDeclaration")
    static public class Creator$$0
            implements android.os.Parcelable.Creator<com.lanmenix.iot.common.domain.SportHeartRateDomain$$Parcelable>
    {
        public com.lanmenix.iot.common.domain.SportHeartRateDomain$$Parcelable createFromParcel(android.os.Parcel parcel)
        {
            // Each unmarshal uses its own IdentityCollection, mirroring writeToParcel.
            return new com.lanmenix.iot.common.domain.SportHeartRateDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public com.lanmenix.iot.common.domain.SportHeartRateDomain$$Parcelable[] newArray(int size)
        {
            // The new array comes back with all entries null.
            return new com.lanmenix.iot.common.domain.SportHeartRateDomain$$Parcelable[size];
        }
    }
}
