/*
 * Writes a BloodOxgenDetailDomain into an Android Parcel and rebuilds it, using Parceler's
 * InjectionUtil to get and set its private fields by name. write and read each work with an
 * IdentityCollection, so an instance met again in the same pass goes out as just its identity
 * number instead of its fields. Parcel values carry no names, so the field order in write
 * (fromDate, endDate, isMergeData, userId, deviceId, content) must match the order in read
 * exactly.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BloodOxgenDetailDomain$$Parcelable
    implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.BloodOxgenDetailDomain>
{

    private com.lanmenix.iot.common.domain.BloodOxgenDetailDomain bloodOxgenDetailDomain$$0;
    /**
     * Android calls CREATOR to rebuild this wrapper from a Parcel, and each call starts with a
     * fresh IdentityCollection.
     */
    public final static Creator<BloodOxgenDetailDomain$$Parcelable> CREATOR = new Creator<BloodOxgenDetailDomain$$Parcelable>() {


        public BloodOxgenDetailDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new BloodOxgenDetailDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public BloodOxgenDetailDomain$$Parcelable[] newArray(int size) {
            return new BloodOxgenDetailDomain$$Parcelable[size] ;
        }

    }
    ;

    /**
     * Wraps an existing instance so it can be passed as a Parcelable; getParcel returns that same
     * instance.
     */
    public BloodOxgenDetailDomain$$Parcelable(com.lanmenix.iot.common.domain.BloodOxgenDetailDomain bloodOxgenDetailDomain) {
        this.bloodOxgenDetailDomain$$0 = bloodOxgenDetailDomain;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(bloodOxgenDetailDomain$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.lanmenix.iot.common.domain.BloodOxgenDetailDomain bloodOxgenDetailDomain, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A result of -1 means this instance has not been written yet in this pass.
        int identity = identityMap .getKey(bloodOxgenDetailDomain);
        if (identity != (- 1)) {
            // For a repeated instance only its identity number is written, and read resolves that
            // number from its own map.
            parcel .writeInt(identity);
        } else {
            // put assigns the identity number written ahead of the fields; read gets this number
            // back from its first readInt.
            parcel .writeInt(identityMap .put(bloodOxgenDetailDomain));
            parcel .writeLong(InjectionUtil.getField(long.class, BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "fromDate") .longValue());
            parcel .writeLong(InjectionUtil.getField(long.class, BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "endDate") .longValue());
            parcel .writeInt(InjectionUtil.getField(int.class, BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "isMergeData") .intValue());
            parcel .writeString(InjectionUtil.getField(String.class, BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "userId"));
            parcel .writeString(InjectionUtil.getField(String.class, BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "deviceId"));
            parcel .writeString(InjectionUtil.getField(String.class, BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "content"));
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public com.lanmenix.iot.common.domain.BloodOxgenDetailDomain getParcel() {
        return bloodOxgenDetailDomain$$0;
    }

    /**
     * Each record begins with an identity number, and a number already in the map means that
     * instance was rebuilt earlier in this pass.
     */
    public static com.lanmenix.iot.common.domain.BloodOxgenDetailDomain read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A slot that is reserved but not yet filled means the object is still being built, so
            // reaching it again ends the read with an exception.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.lanmenix.iot.common.domain.BloodOxgenDetailDomain) identityMap .get(identity));
        }
        // A slot is reserved and filled with the new empty instance before any field is read.
        int key = identityMap .reserve();
        com.lanmenix.iot.common.domain.BloodOxgenDetailDomain bloodOxgenDetailDomain = new com.lanmenix.iot.common.domain.BloodOxgenDetailDomain();
        identityMap .put(key, bloodOxgenDetailDomain);
        // Fields are read in the order write used them, and primitives are boxed before being set.
        InjectionUtil.setField(BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "fromDate", Long.valueOf(parcel .readLong()));
        InjectionUtil.setField(BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "endDate", Long.valueOf(parcel .readLong()));
        InjectionUtil.setField(BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "isMergeData", Integer.valueOf(parcel .readInt()));
        InjectionUtil.setField(BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "userId", parcel .readString());
        InjectionUtil.setField(BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "deviceId", parcel .readString());
        InjectionUtil.setField(BloodOxgenDetailDomain.class, bloodOxgenDetailDomain, "content", parcel .readString());
        // The instance is also stored under the identity number read from the parcel, so a later
        // reference to that number in this pass returns this same object.
        identityMap .put(identity, bloodOxgenDetailDomain);
        return bloodOxgenDetailDomain;
    }

}
