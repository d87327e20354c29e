/*
 * Wraps a SportTypeDomain so Android can pass it inside a Parcel, using Parceler's ParcelWrapper
 * contract. writeToParcel hands the wrapped object to the static write. write emits an identity
 * int and then one int per flag, 1 for true and 0 for false. CREATOR.createFromParcel calls the
 * static read, which takes the same ints in the same order and builds a fresh instance. Both
 * methods use an IdentityCollection, so an object met twice in one parcel is written in full once
 * and then referred to by its key. The parcel holds no field names, so the field orders in write
 * and read must stay identical.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportTypeDomain$$Parcelable
        implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.SportTypeDomain>
{

    /**
     * Android calls this to rebuild the wrapper. Each call starts a new IdentityCollection, so
     * identity keys only mean something within a single parcel read.
     */
    public static final Parcelable.Creator<SportTypeDomain$$Parcelable> CREATOR = new Parcelable.Creator<SportTypeDomain$$Parcelable>() {


        @Override
        public SportTypeDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new SportTypeDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportTypeDomain$$Parcelable[] newArray(int size) {
            return new SportTypeDomain$$Parcelable[size] ;
        }
    };
    /**
     * The instance handed to the constructor. getParcel returns it and writeToParcel serialises
     * it.
     */
    private SportTypeDomain sportTypeDomain$$0;

    public SportTypeDomain$$Parcelable(SportTypeDomain sportTypeDomain$$2) {
        sportTypeDomain$$0 = sportTypeDomain$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A new identity map is made for each top-level write, so identity numbering starts over
        // at every writeToParcel call.
        write(sportTypeDomain$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Writes either a back-reference or a full record. If the instance already has a key in
     * identityMap, only that key is written, and the reader resolves it from its own map.
     * Otherwise put assigns a new key, which is written first, followed by exactly 30 ints for the
     * flags.
     */
    public static void write(SportTypeDomain sportTypeDomain$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity = identityMap$$0 .getKey(sportTypeDomain$$1);
        if (identity != -1) {
            parcel$$1 .writeInt(identity);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(sportTypeDomain$$1));
            // The flag order here is the wire format and differs from the declaration order in
            // SportTypeDomain. read expects exactly this sequence; for example, the third flag int
            // is yoga and the last is treadmill.
            parcel$$1 .writeInt(sportTypeDomain$$1 .other?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .push_up?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .yoga?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .run?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .by_bike?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .basketball?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .golf?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .fitness?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .mountain_climbing?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .dance?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .footballl?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .skiing?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .rope_skipping?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .sit_up?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .dumbbell?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .badminton?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .bodybuilding_exercise?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .tennis?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .ellipsoid?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .weightlifting?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .roller_skating?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .table_tennis?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .cricket?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .spinning?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .volleyball?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .baseball?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .on_foot?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .walk?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .swim?1 : 0);
            parcel$$1 .writeInt(sportTypeDomain$$1 .treadmill?1 : 0);
        }
    }

    @Override
    public SportTypeDomain getParcel() {
        return sportTypeDomain$$0;
    }

    /**
     * Reads the identity int first. A key that is already known and finished returns the instance
     * built earlier, which keeps shared references shared. A key that is known but only reserved
     * means that object is still being built further up the call chain, so reading it again would
     * loop, and an exception is thrown instead.
     */
    public static SportTypeDomain read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        SportTypeDomain sportTypeDomain$$3;
        int identity = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity)) {
            if (identityMap$$1 .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lanmenix.iot.common.domain.SportTypeDomain) identityMap$$1 .get(identity);
        }
        // The key is reserved and the new object registered before any field is read. A nested
        // reference back to this object during reading would then find it in the map.
        int key = identityMap$$1 .reserve();
        sportTypeDomain$$3 = new SportTypeDomain();
        identityMap$$1 .put(key, sportTypeDomain$$3);
        // Only the exact value 1 becomes true; 0 or any other int becomes false.
        sportTypeDomain$$3 .other = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .push_up = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .yoga = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .run = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .by_bike = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .basketball = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .golf = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .fitness = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .mountain_climbing = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .dance = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .footballl = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .skiing = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .rope_skipping = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .sit_up = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .dumbbell = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .badminton = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .bodybuilding_exercise = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .tennis = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .ellipsoid = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .weightlifting = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .roller_skating = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .table_tennis = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .cricket = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .spinning = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .volleyball = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .baseball = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .on_foot = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .walk = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .swim = (parcel$$3 .readInt() == 1);
        sportTypeDomain$$3 .treadmill = (parcel$$3 .readInt() == 1);
        // Records the object under the identity read from the parcel, so later back-references
        // carrying that number return this same instance.
        identityMap$$1 .put(identity, sportTypeDomain$$3);
        return sportTypeDomain$$3;
    }
}
