/*
 * Lets a HealthSleepSegmentDomain cross an Android Parcel, for example in an Intent extra or saved
 * state, by wrapping it in a Parcelable. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read. A caller can also invoke write and
 * read directly with a shared collection, so that an instance reached twice is written once and
 * read back as the same object. write copies twenty-four private fields out by reflection in a
 * fixed order, and read must consume them in exactly that order, since the Parcel holds no field
 * names.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HealthSleepSegmentDomain$$Parcelable implements Parcelable, ParcelWrapper<HealthSleepSegmentDomain> {

    /**
     * The wrapped instance, set once by the constructor and returned unchanged by getParcel.
     */
    private HealthSleepSegmentDomain healthSleepSegmentDomain;

    /**
     * Android calls this to rebuild wrappers on the receiving side; createFromParcel decodes with
     * a fresh IdentityCollection, so no identities carry over between separate parcels.
     */
    public static final Creator<HealthSleepSegmentDomain$$Parcelable> CREATOR = new Creator<HealthSleepSegmentDomain$$Parcelable>() {
        @Override
        public HealthSleepSegmentDomain$$Parcelable createFromParcel(Parcel in) {
            return new HealthSleepSegmentDomain$$Parcelable(HealthSleepSegmentDomain$$Parcelable.read(in, new IdentityCollection()));
        }

        // Only allocates an empty array; the Parcel machinery fills the slots.
        @Override
        public HealthSleepSegmentDomain$$Parcelable[] newArray(int size) {
            return new HealthSleepSegmentDomain$$Parcelable[size];
        }
    };

    public HealthSleepSegmentDomain$$Parcelable(HealthSleepSegmentDomain domain) {
        healthSleepSegmentDomain = domain;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each call creates a new IdentityCollection, so a top-level write always takes the full
        // branch of write for this object.
        write(healthSleepSegmentDomain, parcel, flags, new IdentityCollection());
    }

    //CHECKSTYLE:OFF
    public static void write(HealthSleepSegmentDomain healthSleepSegmentDomain, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // Checks whether this exact instance was already written through the same collection; -1
        // means it was not. A repeat writes only its key, so parcelling the same instance a second
        // time costs one int, and read returns the earlier object for it.
        int identity = identityCollection.getKey(healthSleepSegmentDomain);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Registers the instance before writing its fields, so any later reference to it
            // through the same collection becomes a key-only entry.
            int index = identityCollection.put(healthSleepSegmentDomain);
            parcel.writeInt(index);
            // From here the write order is the wire format: the eight-byte date, then strings and
            // ints exactly as read consumes them. Adding, removing or reordering a line here needs
            // the same change in read, or every later value shifts into the wrong field. Fields
            // are reached by name through reflection, so renaming a field in the domain class must
            // be mirrored in these strings.
            parcel.writeLong(InjectionUtil.getField(long.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "date").longValue());
            parcel.writeString(InjectionUtil.getField(String.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepEndTime"));
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "eyeSleepMinutes").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "lightSleepCount").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "awakeCount").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "lightlyRatio").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepQuality").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "isMergeData").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "eyeMovementRatio").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "userId"));
            parcel.writeString(InjectionUtil.getField(String.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "deviceId"));
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "deeplyRatio").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "deepSleepCount").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepEndedTimeH").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "totalMinutes").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "deepSleepMinutes").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepEndedTimeM").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "segment").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepStartTime"));
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "awakeSleepMinutes").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "items"));
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "awakeRatio").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepMinutes").intValue());
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "lightSleepMinutes").intValue());
        }
    }

    @Override
    public HealthSleepSegmentDomain getParcel() {
        return healthSleepSegmentDomain;
    }

    /**
     * Mirror of write: the first int is either a key for an instance already built in this
     * collection, or a fresh index followed by the field values.
     */
    public static HealthSleepSegmentDomain read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved key marks an instance whose fields are still being read; meeting it again
            // means a cycle that cannot be resolved here, so decoding stops with an exception.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (HealthSleepSegmentDomain) identityCollection.get(identity);
        }
        // Reserves a slot, then stores the empty instance in it before reading fields, so a nested
        // reference back to it finds a built object rather than a reservation.
        int index = identityCollection.reserve();
        // Needs the public no-argument constructor of the domain class; all values arrive
        // afterwards through setField.
        HealthSleepSegmentDomain healthSleepSegmentDomain = new HealthSleepSegmentDomain();
        identityCollection.put(index, healthSleepSegmentDomain);
        // Same order and types as write: a readLong for date, then each readString or readInt in
        // step with its writeString or writeInt.
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "date", Long.valueOf(parcel.readLong()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepEndTime", parcel.readString());
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "eyeSleepMinutes", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "lightSleepCount", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "awakeCount", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "lightlyRatio", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepQuality", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "isMergeData", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "eyeMovementRatio", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "userId", parcel.readString());
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "deviceId", parcel.readString());
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "deeplyRatio", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "deepSleepCount", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepEndedTimeH", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "totalMinutes", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "deepSleepMinutes", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepEndedTimeM", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "segment", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepStartTime", parcel.readString());
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "awakeSleepMinutes", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "items", parcel.readString());
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "awakeRatio", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "sleepMinutes", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepSegmentDomain.class, healthSleepSegmentDomain, "lightSleepMinutes", Integer.valueOf(parcel.readInt()));
        // Also files the object under the key read from the stream, so later entries that carry
        // only that key resolve to this instance.
        identityCollection.put(identity, healthSleepSegmentDomain);
        return healthSleepSegmentDomain;
    }

    /**
     * Zero means the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    //CHECKSTYLE:ON
}
