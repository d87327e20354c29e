/*
 * Lets a GoalDomain cross Android Parcel boundaries by wrapping it in a Parcelable that the
 * Parceler runtime understands. write emits an identity number and then, the first time an object
 * is seen, its twelve fields in a fixed order. read consumes exactly that order, so the two lists
 * must stay aligned. An IdentityCollection shared across one write or read makes a repeated object
 * cost only its identity number, and it keeps the object's identity when the parcel is read back.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GoalDomain$$Parcelable implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.GoalDomain> {

    /**
     * The wrapped goal, written by writeToParcel and handed back by getParcel.
     */
    private com.lanmenix.iot.common.domain.GoalDomain goalDomain$$0;

    public GoalDomain$$Parcelable(com.lanmenix.iot.common.domain.GoalDomain goalDomain) {
        this.goalDomain$$0 = goalDomain;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each top-level write starts a fresh identity collection, so identity numbers are only
        // meaningful within one parcel.
        write(goalDomain$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.lanmenix.iot.common.domain.GoalDomain object, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written. If the same instance is written twice
        // in one collection, the second write emits only its number.
        int identity = identityCollection.getKey(object);

        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The field order here must match read exactly: date, sourceMac, distances, numSteps,
            // standTime, upload, sleepTime, sportTime, weight, calories, userId, switchState.
            parcel.writeInt(identityCollection.put(object));
            parcel.writeString(object.date);
            parcel.writeString(object.sourceMac);
            parcel.writeInt(object.distances);
            parcel.writeInt(object.numSteps);
            parcel.writeInt(object.standTime);
            // upload and switchState are private in GoalDomain, so they are read by field name
            // through reflection. Renaming either field breaks this call.
            parcel.writeInt(InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.GoalDomain.class, object, "upload").intValue());
            parcel.writeInt(object.sleepTime);
            parcel.writeInt(object.sportTime);
            parcel.writeFloat(object.weight);
            parcel.writeInt(object.calories);
            parcel.writeString(object.userId);
            parcel.writeInt(InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.GoalDomain.class, object, "switchState").intValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.lanmenix.iot.common.domain.GoalDomain getParcel() {
        return goalDomain$$0;
    }

    public static com.lanmenix.iot.common.domain.GoalDomain read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // An identity already in the collection means this object was read earlier in the same
        // parcel, so the existing instance is returned. A number that is only reserved means the
        // object is still being built, and the read stops with an exception.
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.lanmenix.iot.common.domain.GoalDomain) identityCollection.get(identity);
        }

        com.lanmenix.iot.common.domain.GoalDomain goalDomain = new com.lanmenix.iot.common.domain.GoalDomain();
        // The new object is registered under a reserved slot before its fields are read, so a
        // nested reference to it can be detected during the read.
        int reservation = identityCollection.reserve();
        identityCollection.put(reservation, goalDomain);
        goalDomain.date = parcel.readString();
        goalDomain.sourceMac = parcel.readString();
        goalDomain.distances = parcel.readInt();
        goalDomain.numSteps = parcel.readInt();
        goalDomain.standTime = parcel.readInt();
        InjectionUtil.setField(com.lanmenix.iot.common.domain.GoalDomain.class, goalDomain, "upload", parcel.readInt());
        goalDomain.sleepTime = parcel.readInt();
        goalDomain.sportTime = parcel.readInt();
        goalDomain.weight = parcel.readFloat();
        goalDomain.calories = parcel.readInt();
        goalDomain.userId = parcel.readString();
        InjectionUtil.setField(com.lanmenix.iot.common.domain.GoalDomain.class, goalDomain, "switchState", parcel.readInt());
        // Finally records the object under the identity number from the parcel, so later
        // references to that number resolve to this instance.
        identityCollection.put(identity, goalDomain);
        return goalDomain;
    }

    public static final Parcelable.Creator<com.lanmenix.iot.common.domain.GoalDomain$$Parcelable> CREATOR = new Parcelable.Creator<com.lanmenix.iot.common.domain.GoalDomain$$Parcelable>() {

        @Override
        public com.lanmenix.iot.common.domain.GoalDomain$$Parcelable createFromParcel(Parcel parcel) {
            // Each unmarshal uses a fresh IdentityCollection, which matches the fresh collection
            // used in writeToParcel.
            return new com.lanmenix.iot.common.domain.GoalDomain$$Parcelable(com.lanmenix.iot.common.domain.GoalDomain$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public com.lanmenix.iot.common.domain.GoalDomain$$Parcelable[] newArray(int size) {
            return new com.lanmenix.iot.common.domain.GoalDomain$$Parcelable[size];
        }
    };
}
