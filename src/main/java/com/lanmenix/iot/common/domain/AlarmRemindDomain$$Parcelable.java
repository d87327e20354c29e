/*
 * Writes an AlarmRemindDomain into an Android Parcel and rebuilds it, reaching its private fields
 * by name through InjectionUtil. writeToParcel and CREATOR each start a fresh IdentityCollection
 * and delegate to the static write and read. Those two methods must handle the fields in exactly
 * the same order and encoding. The collection maps objects to integer keys, so an instance seen
 * before is written as its key alone and read back as the same object. getParcel returns the
 * wrapped instance.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class AlarmRemindDomain$$Parcelable implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.AlarmRemindDomain> {

    private com.lanmenix.iot.common.domain.AlarmRemindDomain alarmRemindDomain;

    public AlarmRemindDomain$$Parcelable(com.lanmenix.iot.common.domain.AlarmRemindDomain domain) {
        alarmRemindDomain = domain;
    }

    public static final android.os.Parcelable.Creator<com.lanmenix.iot.common.domain.AlarmRemindDomain$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.lanmenix.iot.common.domain.AlarmRemindDomain$$Parcelable>() {
        @Override
        public com.lanmenix.iot.common.domain.AlarmRemindDomain$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level read gets its own identity table, so shared instances are matched
            // only within a single read.
            return new com.lanmenix.iot.common.domain.AlarmRemindDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public com.lanmenix.iot.common.domain.AlarmRemindDomain$$Parcelable[] newArray(int size) {
            return new com.lanmenix.iot.common.domain.AlarmRemindDomain$$Parcelable[size];
        }
    };

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(alarmRemindDomain, parcel, flags, new IdentityCollection());
    }

    public static void write(com.lanmenix.iot.common.domain.AlarmRemindDomain domain, android.os.Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written. Any other value means this parcel
        // already holds the object, so only its key is written.
        int identity = identityCollection.getKey(domain);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the next key, which is written first so that read can register the
            // instance under it. The fields follow in the order read expects.
            parcel.writeInt(identityCollection.put(domain));
            // The nullable Long is written with a marker: -1 for null, or 1 followed by the value.
            // For example, an id of 42 becomes 1 and then 42.
            if (InjectionUtil.getField(Long.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mAlarmId") == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(InjectionUtil.getField(Long.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mAlarmId"));
            }
            // Fields are looked up by name, so renaming a field in AlarmRemindDomain breaks this
            // lookup.
            parcel.writeInt(InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mDays"));
            // Booleans are stored as ints: 1 for true and 0 for false.
            parcel.writeInt(InjectionUtil.getField(boolean.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "isSyncToServer") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "isDeleted") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "isSyncToDevice") ? 1 : 0);
            parcel.writeInt(InjectionUtil.getField(boolean.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "isOn") ? 1 : 0);
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mTitle"));
            parcel.writeInt(InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mAlarmIndex"));
            parcel.writeLong(InjectionUtil.getField(long.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mDate"));
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "userId"));
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "deviceId"));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.lanmenix.iot.common.domain.AlarmRemindDomain getParcel() {
        return alarmRemindDomain;
    }

    public static com.lanmenix.iot.common.domain.AlarmRemindDomain read(android.os.Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known key means the instance was already built during this read, and it is returned as
        // is. The exception is a slot that is still only reserved: that signals a reference back
        // to an object still under construction.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lanmenix.iot.common.domain.AlarmRemindDomain) identityCollection.get(identity);
        }
        // Reserving a slot before the fields are read lets a nested reference to this object be
        // detected as a loop. The no-argument constructor of AlarmRemindDomain is required here.
        int cursor = identityCollection.reserve();
        com.lanmenix.iot.common.domain.AlarmRemindDomain domain = new com.lanmenix.iot.common.domain.AlarmRemindDomain();
        identityCollection.put(cursor, domain);
        Long mAlarmId;
        // Any negative marker means null. Fields must be read in the order write produced them, or
        // every later value shifts.
        if (parcel.readInt() < 0) {
            mAlarmId = null;
        } else {
            mAlarmId = parcel.readLong();
        }
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mAlarmId", mAlarmId);
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mDays", parcel.readInt());
        // Only exactly 1 decodes as true.
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "isSyncToServer", parcel.readInt() == 1);
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "isDeleted", parcel.readInt() == 1);
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "isSyncToDevice", parcel.readInt() == 1);
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "isOn", parcel.readInt() == 1);
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mTitle", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mAlarmIndex", parcel.readInt());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "mDate", parcel.readLong());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "userId", parcel.readString());
        InjectionUtil.setField(com.lanmenix.iot.common.domain.AlarmRemindDomain.class, domain, "deviceId", parcel.readString());
        // Registers the finished object under the key read from the parcel, so later references to
        // that key resolve to this instance.
        identityCollection.put(identity, domain);
        return domain;
    }
}
