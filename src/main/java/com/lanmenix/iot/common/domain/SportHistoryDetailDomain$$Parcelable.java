/*
 * Carries a SportHistoryDetailDomain through an Android Parcel by writing each of its fields in a
 * fixed order, then reading them back in that order into a new instance. write and read are static
 * and take the IdentityCollection as a parameter, so one collection can span several objects in a
 * parcel. The instance methods and CREATOR each start a fresh collection. The collection maps
 * objects to integer keys, so an instance met twice in one parcel is written once and read back as
 * the same object. Fields are reached by name through reflection, not through getters.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Wraps one SportHistoryDetailDomain for Android's Parcelable mechanism (Parceler's form, as for the other domains), so
 * that a sport record can cross to the database process. read() takes the fields in write()'s order.
 */
public class SportHistoryDetailDomain$$Parcelable implements Parcelable, ParcelWrapper<SportHistoryDetailDomain> {

    /**
     * The wrapped instance: writeToParcel sends it, and getParcel hands it back unchanged.
     */
    private SportHistoryDetailDomain sportHistoryDetailDomain$$0;

    public SportHistoryDetailDomain$$Parcelable(SportHistoryDetailDomain domain) {
        sportHistoryDetailDomain$$0 = domain;
    }

    /**
     * Android finds this field by name to rebuild the wrapper on the receiving side, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<SportHistoryDetailDomain$$Parcelable> CREATOR = new Creator<SportHistoryDetailDomain$$Parcelable>() {
        public SportHistoryDetailDomain$$Parcelable createFromParcel(Parcel parcel) {
            // Each incoming parcel gets a new IdentityCollection, so keys from one parcel never
            // resolve to objects from another.
            return new SportHistoryDetailDomain$$Parcelable(SportHistoryDetailDomain$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public SportHistoryDetailDomain$$Parcelable[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable requires.
            return new SportHistoryDetailDomain$$Parcelable[size];
        }
    };

    /**
     * Zero, because the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The fresh IdentityCollection means the first object written gets a new key, not one left
        // over from an earlier write.
        write(sportHistoryDetailDomain$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(SportHistoryDetailDomain domain, Parcel parcel, int flags, IdentityCollection identity) {
        // getKey answers -1 for an object not yet in this collection; any other value means the
        // object was already written earlier in the same parcel.
        int existingKey = identity.getKey(domain);
        if (existingKey != -1) {
            // Only the key is written, so the reader returns its existing instance instead of a
            // copy, and shared references stay shared.
            parcel.writeInt(existingKey);
        } else {
            // put assigns the next key and returns it. The key goes before the fields so that read
            // can register the instance before filling it.
            parcel.writeInt(identity.put(domain));
            // Field names are looked up at run time. Renaming a field in SportHistoryDetailDomain
            // without changing its string here and in read fails when parceling runs, not at
            // compile time. writeString carries null as well as text.
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "userId"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "dataId"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "sid"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "dayOfWeek"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "datetime"));
            // Primitive fields are fetched with their TYPE class and unboxed. Each write call must
            // match the field's type, because read takes back exactly what the matching read call
            // consumes.
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "type").intValue());
            // totalSeconds is a long while the other seconds fields are ints, so it needs
            // writeLong here and readLong in read.
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, SportHistoryDetailDomain.class, domain, "totalSeconds").longValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "numCalories").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "distance").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "startTime"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "endTime"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "maxHrValue").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "warmupSeconds").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "burnFatSeconds").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "aerobicSeconds").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "extremeSeconds").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "sourceMac"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "gps"));
            // gpsContentPath is sent too, so it survives the trip even though the all-field
            // constructor of SportHistoryDetailDomain never sets it.
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "gpsContentPath"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "heartRates"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "deviceSID"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "sourceType").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "avgHrValue").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "minHrValue").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "anaerobicSeconds").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "soothingAndRelaxSeconds").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "isLocus").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "paces"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "pacesPerKm"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "steps").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "avgPace"));
            // The speeds are doubles, written with writeDouble in the order max, min, avg, which
            // read must take in the same order.
            parcel.writeDouble(InjectionUtil.getField(Double.TYPE, SportHistoryDetailDomain.class, domain, "maxSpeed").doubleValue());
            parcel.writeDouble(InjectionUtil.getField(Double.TYPE, SportHistoryDetailDomain.class, domain, "minSpeed").doubleValue());
            parcel.writeDouble(InjectionUtil.getField(Double.TYPE, SportHistoryDetailDomain.class, domain, "avgSpeed").doubleValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "stepRate").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "stepRange").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "swimmingPosture").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "averageSWOLF").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "trips").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "isUpload").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "sportGoalAchieved"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "maxStepRate").intValue());
            // The two floats sit on either side of the int maximalOxygenUptake. Swapping two calls
            // of different types would shift every value after them.
            parcel.writeFloat(InjectionUtil.getField(Float.TYPE, SportHistoryDetailDomain.class, domain, "aerobicTrainingEffect").floatValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryDetailDomain.class, domain, "maximalOxygenUptake").intValue());
            parcel.writeFloat(InjectionUtil.getField(Float.TYPE, SportHistoryDetailDomain.class, domain, "aerobicFractionalCapacity").floatValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "deviceName"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, SportHistoryDetailDomain.class, domain, "recoveryTimeOfLong").longValue());
            // This is the last field written, and read also ends on it. Anything appended here
            // must be appended to read at the same place.
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDetailDomain.class, domain, "sportHistoryDetailExtra"));
        }
    }

    /**
     * Returns the wrapped instance, or the one read back when this wrapper came from CREATOR.
     */
    public SportHistoryDetailDomain getParcel() {
        return sportHistoryDetailDomain$$0;
    }

    /**
     * Rebuilds one instance from the parcel's current position, or returns the one already built
     * for the same key in this identity collection.
     */
    public static SportHistoryDetailDomain read(Parcel parcel, IdentityCollection identity) {
        int identityKey = parcel.readInt();
        SportHistoryDetailDomain domain;
        // A known key means this object was met earlier in the parcel. No fields follow such a
        // key, so none are read.
        if (identity.containsKey(identityKey)) {
            // A reserved key marks an instance still being built, so meeting it again would need
            // the object before it exists, and reading stops with an exception.
            if (identity.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (SportHistoryDetailDomain) identity.get(identityKey);
            }
        } else {
            // Reserves a slot before building, so a nested reference to this key during
            // construction is seen as reserved.
            int reservedKey = identity.reserve();
            // The instance is built with the no-argument constructor and then filled field by
            // field, which is why SportHistoryDetailDomain must keep that constructor.
            domain = new SportHistoryDetailDomain();
            // The instance is stored under the reserved key before any of its fields are read.
            identity.put(reservedKey, domain);
            // Each setField call consumes the next value from the parcel, so these lines must keep
            // write's order and types. Moving dataId above userId would give each field the
            // other's value.
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "userId", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "dataId", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "sid", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "dayOfWeek", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "datetime", parcel.readString());
            // Ints are boxed with Integer.valueOf for the reflective setter, which stores them
            // into the primitive field.
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "type", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "totalSeconds", Long.valueOf(parcel.readLong()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "numCalories", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "distance", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "startTime", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "endTime", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "maxHrValue", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "warmupSeconds", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "burnFatSeconds", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "aerobicSeconds", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "extremeSeconds", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "sourceMac", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "gps", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "gpsContentPath", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "heartRates", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "deviceSID", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "sourceType", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "avgHrValue", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "minHrValue", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "anaerobicSeconds", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "soothingAndRelaxSeconds", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "isLocus", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "paces", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "pacesPerKm", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "steps", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "avgPace", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "maxSpeed", Double.valueOf(parcel.readDouble()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "minSpeed", Double.valueOf(parcel.readDouble()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "avgSpeed", Double.valueOf(parcel.readDouble()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "stepRate", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "stepRange", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "swimmingPosture", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "averageSWOLF", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "trips", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "isUpload", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "sportGoalAchieved", parcel.readString());
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "maxStepRate", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "aerobicTrainingEffect", Float.valueOf(parcel.readFloat()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "maximalOxygenUptake", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "aerobicFractionalCapacity", Float.valueOf(parcel.readFloat()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "deviceName", parcel.readString());
            // readLong pairs with writeLong for recoveryTimeOfLong. An int read here would leave
            // four bytes behind and misread sportHistoryDetailExtra.
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "recoveryTimeOfLong", Long.valueOf(parcel.readLong()));
            InjectionUtil.setField(SportHistoryDetailDomain.class, domain, "sportHistoryDetailExtra", parcel.readString());
        }
        // Registers the new instance under the key read from the parcel, so later references in
        // the same parcel resolve to it.
        identity.put(identityKey, domain);
        return domain;
    }
}
