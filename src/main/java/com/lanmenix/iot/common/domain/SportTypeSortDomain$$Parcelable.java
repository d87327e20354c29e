/*
 * Carries a SportTypeSortDomain across Android parcels through Parceler's ParcelWrapper contract,
 * like the SportTypeDomain wrapper but for int fields. writeToParcel passes the wrapped object to
 * the static write. write emits an identity int and then, in one fixed order, 32 int fields, the
 * private needSyncServer flag as 1 or 0, and the commonSportModes array as a length followed by
 * its strings. read, called from CREATOR, consumes that same sequence to build a new instance.
 * Public fields are accessed directly, while the private flag is reached through InjectionUtil
 * reflection. Moving any single step in one method but not the other shifts every later value.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportTypeSortDomain$$Parcelable
        implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.SportTypeSortDomain>
{

    /**
     * Android calls this to rebuild the wrapper. Each call gets a fresh IdentityCollection, so
     * keys are only valid within one parcel.
     */
    public static final Parcelable.Creator<SportTypeSortDomain$$Parcelable> CREATOR = new Parcelable.Creator<SportTypeSortDomain$$Parcelable>() {


        @Override
        public SportTypeSortDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new SportTypeSortDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SportTypeSortDomain$$Parcelable[] newArray(int size) {
            return new SportTypeSortDomain$$Parcelable[size] ;
        }
    };
    /**
     * The instance this wrapper carries. getParcel returns it and writeToParcel serialises it.
     */
    private SportTypeSortDomain sportTypeSortDomain$$0;

    public SportTypeSortDomain$$Parcelable(SportTypeSortDomain sportTypeSortDomain$$2) {
        sportTypeSortDomain$$0 = sportTypeSortDomain$$2;
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(sportTypeSortDomain$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * If the instance already has a key in identityMap, only that key is written as a
     * back-reference. Otherwise a new key is assigned and written, followed by the full field
     * sequence.
     */
    public static void write(SportTypeSortDomain sportTypeSortDomain$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity = identityMap$$0 .getKey(sportTypeSortDomain$$1);
        if (identity != -1) {
            parcel$$1 .writeInt(identity);
        } else {
            parcel$$1 .writeInt(identityMap$$0 .put(sportTypeSortDomain$$1));
            // Ints are written unchanged, so -1 and any sort position survive the round trip
            // exactly. The SportTypeDomain wrapper, by contrast, collapses booleans to 1 or 0.
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .other);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .push_up);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .yoga);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .run);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .cycling);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .by_bike);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .basketball);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .golf);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .fitness);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .mountain_climbing);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .dance);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .footballl);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .skiing);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .rope_skipping);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .sit_up);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .dumbbell);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .badminton);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .tennis);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .bodybuilding_exercise);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .ellipsoid);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .weightlifting);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .roller_skating);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .table_tennis);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .cricket);
            // needSyncServer is private, so it is fetched reflectively by field name and written
            // as 1 for true and 0 for false. Its slot sits between cricket and spinning in the
            // stream, and read must use the same slot.
            parcel$$1 .writeInt(InjectionUtil.getField(boolean.class, SportTypeSortDomain.class, sportTypeSortDomain$$1, "needSyncServer").booleanValue()?1 : 0);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .spinning);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .volleyball);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .baseball);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .walkthons);
            // A null array is written as -1 with no strings. A non-null array writes its length
            // and then each element in order, so a two-element array writes 2 followed by two
            // strings, and an empty array writes just 0.
            if (sportTypeSortDomain$$1 .commonSportModes == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(sportTypeSortDomain$$1 .commonSportModes.length);
                for (String string$$0: sportTypeSortDomain$$1 .commonSportModes) {
                    parcel$$1 .writeString(string$$0);
                }
            }
            // These four ints follow the array, so their position depends on the array having been
            // fully written first.
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .on_foot);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .walk);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .treadmill);
            parcel$$1 .writeInt(sportTypeSortDomain$$1 .swim);
        }
    }

    @Override
    public SportTypeSortDomain getParcel() {
        return sportTypeSortDomain$$0;
    }

    /**
     * Reads the identity first. A finished known key returns the stored instance. A key that is
     * only reserved signals a loop back into an object still being built, which throws. Any other
     * key causes a full read.
     */
    public static SportTypeSortDomain read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        SportTypeSortDomain sportTypeSortDomain$$3;
        int identity = parcel$$3 .readInt();
        if (identityMap$$1 .containsKey(identity)) {
            if (identityMap$$1 .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lanmenix.iot.common.domain.SportTypeSortDomain) identityMap$$1 .get(identity);
        }
        // The key is reserved and the fresh instance stored before fields are read, so a nested
        // reference to it could resolve to this object.
        int key = identityMap$$1 .reserve();
        sportTypeSortDomain$$3 = new SportTypeSortDomain();
        identityMap$$1 .put(key, sportTypeSortDomain$$3);
        sportTypeSortDomain$$3 .other = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .push_up = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .yoga = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .run = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .cycling = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .by_bike = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .basketball = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .golf = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .fitness = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .mountain_climbing = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .dance = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .footballl = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .skiing = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .rope_skipping = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .sit_up = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .dumbbell = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .badminton = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .tennis = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .bodybuilding_exercise = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .ellipsoid = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .weightlifting = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .roller_skating = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .table_tennis = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .cricket = parcel$$3 .readInt();
        // Only the value 1 sets needSyncServer to true; any other int sets it false. The field is
        // written back by name through reflection.
        InjectionUtil.setField(SportTypeSortDomain.class, sportTypeSortDomain$$3, "needSyncServer",  parcel$$3 .readInt() == 1);
        sportTypeSortDomain$$3 .spinning = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .volleyball = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .baseball = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .walkthons = parcel$$3 .readInt();
        // A length of 0 gives an empty array and any negative length gives null. write only ever
        // uses -1 for null, so null and empty both come back as they were sent.
        int int$$0 = parcel$$3 .readInt();
        String[] string$$1;
        if (int$$0 >= 0) {
            string$$1 = new String[int$$0];
            for (int int$$1 = 0; int$$1 < int$$0; int$$1++) {
                string$$1[int$$1] = parcel$$3 .readString();
            }
        } else {
            string$$1 = null;
        }
        sportTypeSortDomain$$3 .commonSportModes = string$$1;
        sportTypeSortDomain$$3 .on_foot = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .walk = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .treadmill = parcel$$3 .readInt();
        sportTypeSortDomain$$3 .swim = parcel$$3 .readInt();
        // Maps the parcel's identity number to this instance, so later back-references to the same
        // number return it.
        identityMap$$1 .put(identity, sportTypeSortDomain$$3);
        return sportTypeSortDomain$$3;
    }
}
