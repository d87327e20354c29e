/*
 * Carries a HealthSleepDomain across an Android Parcel. writeToParcel hands the wrapped object to
 * the static write, and CREATOR rebuilds it through the static read, which feeds a new wrapper
 * that returns it from getParcel. Both static methods first exchange an integer identity through
 * an IdentityCollection, so an object already handled in the same pass travels as its key alone
 * and comes back as the same instance. After that key, write emits all 25 fields in one fixed
 * order and read consumes them in exactly that order. Private fields are reached through
 * InjectionUtil by name and public ones directly.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android's Parcel machinery works with this wrapper and its CREATOR, because HealthSleepDomain
 * itself implements only IData.
 */
public class HealthSleepDomain$$Parcelable implements Parcelable, ParcelWrapper<HealthSleepDomain> {

    private HealthSleepDomain healthSleepDomain;

    public HealthSleepDomain$$Parcelable(HealthSleepDomain healthSleepDomain) {
        this.healthSleepDomain = healthSleepDomain;
    }

    @Override
    @SuppressWarnings("WrongConstant")
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh IdentityCollection per top-level write means identity keys are shared only
        // within this one write, never across separate calls.
        write(healthSleepDomain, parcel, flags, new org.parceler.IdentityCollection());
    }

    /**
     * The int written first tells read whether a full body follows. A caller writing a larger
     * object graph passes its own shared identityMap so that repeated references collapse to a
     * key.
     */
    public static void write(HealthSleepDomain healthSleepDomain, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet written in this pass, which selects the full
        // branch below.
        int identity = identityMap.getKey(healthSleepDomain);
        if (identity != -1) {
            // The instance was seen before, so only its key goes out; a second reference to the
            // same object costs a single int instead of 25 fields.
            parcel.writeInt(identity);
        } else {
            // put registers the instance before its fields are written, so any later reference
            // back to it is written as a key.
            identity = identityMap.put(healthSleepDomain);
            parcel.writeInt(identity);
            // From here on, field order is the format: read must consume the same types in the
            // same sequence, so adding, removing or reordering a field means changing both methods
            // together. Private fields are fetched by their string name, so renaming one in
            // HealthSleepDomain fails at run time rather than at compile time.
            parcel.writeLong(InjectionUtil.getField(long.class, HealthSleepDomain.class, healthSleepDomain, "date"));
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "eyeSleepMinutes"));
            parcel.writeInt(healthSleepDomain.lightSleepCount);
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "upload"));
            parcel.writeInt(healthSleepDomain.lightlyRatio);
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "isMergeData"));
            parcel.writeInt(healthSleepDomain.eyeMovementRatio);
            // writeString accepts null, and readString on the other side gives null back, so unset
            // strings survive the round trip.
            parcel.writeString(InjectionUtil.getField(String.class, HealthSleepDomain.class, healthSleepDomain, "deviceId"));
            parcel.writeInt(healthSleepDomain.deeplyRatio);
            parcel.writeInt(healthSleepDomain.deepSleepCount);
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "sleepEndedTimeH"));
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "sleepEndedTimeM"));
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "awakeSleepMinutes"));
            parcel.writeInt(healthSleepDomain.awakeCount);
            parcel.writeInt(healthSleepDomain.sleepQuality);
            parcel.writeString(healthSleepDomain.multiSleepQuality);
            // The boolean travels as an int, 1 for true and 0 for false.
            parcel.writeInt(healthSleepDomain.isNeedCorrectData ? 1 : 0);
            parcel.writeString(InjectionUtil.getField(String.class, HealthSleepDomain.class, healthSleepDomain, "userId"));
            parcel.writeInt(healthSleepDomain.sleepRespiratoryQuality);
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "totalMinutes"));
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "deepSleepMinutes"));
            parcel.writeString(InjectionUtil.getField(String.class, HealthSleepDomain.class, healthSleepDomain, "items"));
            parcel.writeInt(healthSleepDomain.awakeRatio);
            parcel.writeInt(InjectionUtil.getField(int.class, HealthSleepDomain.class, healthSleepDomain, "lightSleepMinutes"));
            parcel.writeInt(healthSleepDomain.sleepMinutes);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public HealthSleepDomain getParcel() {
        return healthSleepDomain;
    }

    /**
     * Android locates this public static field named CREATOR by reflection to rebuild the wrapper;
     * each rebuild starts with a fresh IdentityCollection.
     */
    public static final Parcelable.Creator<HealthSleepDomain$$Parcelable> CREATOR = new Parcelable.Creator<HealthSleepDomain$$Parcelable>() {
        @Override
        public HealthSleepDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new HealthSleepDomain$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public HealthSleepDomain$$Parcelable[] newArray(int size) {
            return new HealthSleepDomain$$Parcelable[size];
        }
    };

    /**
     * Mirrors write: it reads the identity first, then either returns the instance already built
     * under that key or builds a new one field by field.
     */
    public static HealthSleepDomain read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means the object is still being built further up the call chain.
            // Returning it would hand out a half-filled instance, so reading stops with an
            // exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (HealthSleepDomain) identityMap.get(identity);
        }
        // Reserving a slot and storing the empty object before reading its fields lets any nested
        // reference to it resolve to this same instance.
        int key = identityMap.reserve();
        // Needs HealthSleepDomain's no-argument constructor; the fields are then filled in place.
        HealthSleepDomain healthSleepDomain = new HealthSleepDomain();
        identityMap.put(key, healthSleepDomain);
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "date", Long.valueOf(parcel.readLong()));
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "eyeSleepMinutes", Integer.valueOf(parcel.readInt()));
        healthSleepDomain.lightSleepCount = parcel.readInt();
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "upload", Integer.valueOf(parcel.readInt()));
        healthSleepDomain.lightlyRatio = parcel.readInt();
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "isMergeData", Integer.valueOf(parcel.readInt()));
        healthSleepDomain.eyeMovementRatio = parcel.readInt();
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "deviceId", parcel.readString());
        healthSleepDomain.deeplyRatio = parcel.readInt();
        healthSleepDomain.deepSleepCount = parcel.readInt();
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "sleepEndedTimeH", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "sleepEndedTimeM", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "awakeSleepMinutes", Integer.valueOf(parcel.readInt()));
        healthSleepDomain.awakeCount = parcel.readInt();
        healthSleepDomain.sleepQuality = parcel.readInt();
        healthSleepDomain.multiSleepQuality = parcel.readString();
        // Any value other than 1 reads as false, matching the 1/0 written for isNeedCorrectData.
        healthSleepDomain.isNeedCorrectData = parcel.readInt() == 1;
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "userId", parcel.readString());
        healthSleepDomain.sleepRespiratoryQuality = parcel.readInt();
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "totalMinutes", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "deepSleepMinutes", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "items", parcel.readString());
        healthSleepDomain.awakeRatio = parcel.readInt();
        InjectionUtil.setField(HealthSleepDomain.class, healthSleepDomain, "lightSleepMinutes", Integer.valueOf(parcel.readInt()));
        healthSleepDomain.sleepMinutes = parcel.readInt();
        identityMap.put(identity, healthSleepDomain);
        return healthSleepDomain;
    }
}
