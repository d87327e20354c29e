/*
 * Lets a SleepDetailDomain travel inside an Android Parcel by reading and writing its private
 * fields through Parceler's InjectionUtil rather than its getters and setters. writeToParcel and
 * the Creator each start a fresh IdentityCollection and then hand off to the static write and
 * read. Those two methods can also take a collection shared across a larger object graph, so an
 * instance met twice is written in full once and afterwards only as its id. read must take values
 * in exactly the order write emits them: fromDate, endDate, isMergeData, userId, deviceId,
 * content.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Generated code to make SleepDetailDomain parcelable.  Do not modify!
 */
public class SleepDetailDomain$$Parcelable
        implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.SleepDetailDomain>
{
    /**
     * Android looks up a public static field called CREATOR when it unmarshals a Parcelable, so
     * this field's name and modifiers must not change.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static final android.os.Parcelable.Creator<com.lanmenix.iot.common.domain.SleepDetailDomain$$Parcelable> CREATOR = new SleepDetailDomain$$Parcelable.Creator$$0();

    /**
     * The wrapped instance, set once by the constructor and handed back unchanged by getParcel.
     */
    private com.lanmenix.iot.common.domain.SleepDetailDomain sleepDetailDomain$$0;

    public SleepDetailDomain$$Parcelable(com.lanmenix.iot.common.domain.SleepDetailDomain domain)
    {
        sleepDetailDomain$$0 = domain;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags)
    {
        // A new IdentityCollection per top-level write means duplicate detection only covers this
        // one object and whatever it reaches.
        write(sleepDetailDomain$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.lanmenix.iot.common.domain.SleepDetailDomain domain, android.os.Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // getKey yields -1 for an instance not yet written in this collection. An instance already
        // written gets only its id, and read turns that id back into the object it already built.
        int existingId = identityMap.getKey(domain);
        if (existingId != -1) {
            parcel.writeInt(existingId);
        } else {
            // put registers the instance and returns its new id. The id goes out before the fields
            // so the reader can register the object under it.
            parcel.writeInt(identityMap.put(domain));
            // Fields are fetched by their declared names, so renaming a field in SleepDetailDomain
            // compiles but fails here at runtime.
            parcel.writeLong(InjectionUtil.getField(long.class, com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "fromDate").longValue());
            parcel.writeLong(InjectionUtil.getField(long.class, com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "endDate").longValue());
            parcel.writeInt(InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "isMergeData").intValue());
            // Parcel.writeString accepts null, so a null userId, deviceId or content comes back as
            // null from readString.
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "userId"));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "deviceId"));
            parcel.writeString(InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "content"));
        }
    }

    @Override
    public int describeContents()
    {
        // Nothing here writes a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public com.lanmenix.iot.common.domain.SleepDetailDomain getParcel()
    {
        return sleepDetailDomain$$0;
    }

    public static com.lanmenix.iot.common.domain.SleepDetailDomain read(android.os.Parcel parcel, IdentityCollection identityMap)
    {
        // The first int is the identity id that write put ahead of the fields.
        int id = parcel.readInt();
        // A known id means this object was already read in this pass and is reused. A reserved id
        // means its fields are still being read, which is a reference loop that cannot be
        // resolved.
        if (identityMap.containsKey(id)) {
            if (identityMap.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lanmenix.iot.common.domain.SleepDetailDomain) identityMap.get(id);
        }
        // The empty instance sits in the reserved slot while its fields are read, and is stored
        // under the id from the parcel once complete.
        int reservedId = identityMap.reserve();
        // This relies on SleepDetailDomain keeping a public no-argument constructor.
        com.lanmenix.iot.common.domain.SleepDetailDomain domain = new com.lanmenix.iot.common.domain.SleepDetailDomain();
        identityMap.put(reservedId, domain);
        // Primitives are boxed because setField takes an Object value, and InjectionUtil assigns
        // it to the long, int or String field of that name.
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "fromDate", Long.valueOf(parcel.readLong()));
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "endDate", Long.valueOf(parcel.readLong()));
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "isMergeData", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "userId", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "deviceId", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.SleepDetailDomain.class, domain, "content", parcel.readString());
        identityMap.put(id, domain);
        return domain;
    }

    @SuppressWarnings("UnusedDeclaration")
    static public class Creator$$0
            implements android.os.Parcelable.Creator<com.lanmenix.iot.common.domain.SleepDetailDomain$$Parcelable>
    {
        public com.lanmenix.iot.common.domain.SleepDetailDomain$$Parcelable createFromParcel(android.os.Parcel parcel)
        {
            // Each unmarshal starts with an empty IdentityCollection, matching the new one that
            // writeToParcel starts with.
            return new com.lanmenix.iot.common.domain.SleepDetailDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public com.lanmenix.iot.common.domain.SleepDetailDomain$$Parcelable[] newArray(int size)
        {
            // The array comes back with every slot null; the caller fills it.
            return new com.lanmenix.iot.common.domain.SleepDetailDomain$$Parcelable[size];
        }
    }
}
