/*
 * Carries a HealthIndexDomain across an Android Parcel using the Parceler library. writeToParcel
 * and CREATOR each start a fresh IdentityCollection and pass it to the static write and read
 * methods. These put one int identity before each object's fields, so an instance that appears
 * twice in one parcel is written once and afterwards referenced by that number. write and read
 * must keep the same field order, with strings and ints interleaved, or every field after a
 * mismatch is read from the wrong bytes.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HealthIndexDomain$$Parcelable implements Parcelable, ParcelWrapper<HealthIndexDomain> {

    /**
     * The instance that writeToParcel sends out and getParcel hands back.
     */
    private HealthIndexDomain healthIndexDomain;

    public HealthIndexDomain$$Parcelable(HealthIndexDomain domain) {
        healthIndexDomain = domain;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(healthIndexDomain, parcel, flags, new IdentityCollection());
    }

    public static void write(HealthIndexDomain domain, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written into this parcel. Any other value means
        // the object already went out, so only its identity is written and read returns the
        // earlier instance.
        int identity = identityCollection.getKey(domain);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the object and returns its new identity. The identity precedes the
            // fields so the reader can index the object before filling it.
            parcel.writeInt(identityCollection.put(domain));
            parcel.writeString(domain.userCreateTime);
            parcel.writeString(domain.img);
            parcel.writeInt(domain.sportDays);
            parcel.writeInt(domain.body);
            parcel.writeString(domain.userName);
            parcel.writeInt(domain.bodyDays);
            parcel.writeString(domain.userId);
            parcel.writeInt(domain.sleep);
            parcel.writeInt(domain.score);
            parcel.writeString(domain.recordTime);
            parcel.writeInt(domain.totalDays);
            parcel.writeInt(domain.sleepDays);
            parcel.writeInt(domain.rank);
            parcel.writeInt(domain.sport);
            parcel.writeString(domain.taskFinish);
        }
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor, so the content flags are 0.
        return 0;
    }

    @Override
    public HealthIndexDomain getParcel() {
        return healthIndexDomain;
    }

    public static final Parcelable.Creator<HealthIndexDomain$$Parcelable> CREATOR = new Parcelable.Creator<HealthIndexDomain$$Parcelable>() {
        @Override
        public HealthIndexDomain$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level unparcel gets its own IdentityCollection, so identities from one
            // parcel never resolve against another.
            return new HealthIndexDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public HealthIndexDomain$$Parcelable[] newArray(int size) {
            return new HealthIndexDomain$$Parcelable[size];
        }
    };

    public static HealthIndexDomain read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known identity means this object was already read earlier in the parcel, so the shared
        // instance is returned rather than reading fields again.
        if (identityCollection.containsKey(identity)) {
            // A reserved identity belongs to an object still being built; returning it would hand
            // out a half-read instance, so Parceler stops with an exception instead.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (HealthIndexDomain) identityCollection.get(identity);
        }
        // The empty object is reserved and registered before its fields are read, so references to
        // it met during the read can resolve.
        int reservedIdentity = identityCollection.reserve();
        HealthIndexDomain domain = new HealthIndexDomain();
        identityCollection.put(reservedIdentity, domain);
        domain.userCreateTime = parcel.readString();
        domain.img = parcel.readString();
        domain.sportDays = parcel.readInt();
        domain.body = parcel.readInt();
        domain.userName = parcel.readString();
        domain.bodyDays = parcel.readInt();
        domain.userId = parcel.readString();
        domain.sleep = parcel.readInt();
        domain.score = parcel.readInt();
        domain.recordTime = parcel.readString();
        domain.totalDays = parcel.readInt();
        domain.sleepDays = parcel.readInt();
        domain.rank = parcel.readInt();
        domain.sport = parcel.readInt();
        domain.taskFinish = parcel.readString();
        // Also files the finished object under the identity read from the parcel, so later entries
        // carrying that number map to this same instance.
        identityCollection.put(identity, domain);
        return domain;
    }
}
