/*
 * Wraps a SportHistoryDomain so it can travel in an Android Parcel, reading and writing its eight
 * private fields by name through Parceler's InjectionUtil. writeToParcel and
 * CREATOR.createFromParcel each start a new IdentityCollection and hand off to the static write
 * and read, which share an integer identity scheme: an instance seen for the first time is written
 * as a fresh identity followed by its fields, and a repeat is written as its identity alone. read
 * must take values in exactly the order write produced them.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SportHistoryDomain$$Parcelable implements Parcelable, ParcelWrapper<SportHistoryDomain> {


    /**
     * The wrapped instance; getParcel returns this same reference.
     */
    private SportHistoryDomain sportHistoryDomain;

    public SportHistoryDomain$$Parcelable(SportHistoryDomain sportHistoryDomain) {
        this.sportHistoryDomain = sportHistoryDomain;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(sportHistoryDomain, parcel, flags, new IdentityCollection());
    }

    /**
     * getKey returns -1 for an instance not yet recorded; otherwise only its existing identity int
     * is written. Example: the first call for an object writes put's new key plus eight values,
     * and a second call with the same object and collection writes just that key.
     */
    public static void write(SportHistoryDomain domain, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(domain);
        if(identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(domain));
            // The order here is date, the five longs, userId, deviceId, which differs from the
            // field order in SportHistoryDomain; read repeats this order, so any change must be
            // made on both sides.
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDomain.class, domain, "date"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, SportHistoryDomain.class, domain, "exceCountForWeek"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, SportHistoryDomain.class, domain, "totolDistance"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, SportHistoryDomain.class, domain, "totalExerCount"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, SportHistoryDomain.class, domain, "totalCalories"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, SportHistoryDomain.class, domain, "totalExerTime"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDomain.class, domain, "userId"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryDomain.class, domain, "deviceId"));
        }
    }

    public int describeContents() {
        return 0;
    }

    public SportHistoryDomain getParcel() {
        return sportHistoryDomain;
    }

    /**
     * Android looks up this static field named CREATOR to rebuild the wrapper; a new
     * IdentityCollection per call means identities only resolve within one parcel.
     */
    public static final Parcelable.Creator<SportHistoryDomain$$Parcelable> CREATOR = new Creator<SportHistoryDomain$$Parcelable>() {
        public SportHistoryDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new SportHistoryDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public SportHistoryDomain$$Parcelable[] newArray(int size) {
            return new SportHistoryDomain$$Parcelable[size];
        }
    };

    public static SportHistoryDomain read(Parcel parcel, IdentityCollection identityCollection) {
        int identity = parcel.readInt();
        // A known identity that is still reserved belongs to an instance whose fields are still
        // being read, so returning it would hand back a half-built object; the code throws
        // instead. A known identity that is not reserved returns the instance already built.
        if(identityCollection.containsKey(identity)) {
            if(identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (SportHistoryDomain)identityCollection.get(identity);
            }
        } else {
            // A slot is reserved and filled with the empty instance before any field is read, and
            // the instance is recorded under the parcel's identity once all eight fields are set.
            int reservation = identityCollection.reserve();
            SportHistoryDomain domain = new SportHistoryDomain();
            identityCollection.put(reservation, domain);
            InjectionUtil.setField(SportHistoryDomain.class, domain, "date", parcel.readString());
            InjectionUtil.setField(SportHistoryDomain.class, domain, "exceCountForWeek", parcel.readLong());
            InjectionUtil.setField(SportHistoryDomain.class, domain, "totolDistance", parcel.readLong());
            InjectionUtil.setField(SportHistoryDomain.class, domain, "totalExerCount", parcel.readLong());
            InjectionUtil.setField(SportHistoryDomain.class, domain, "totalCalories", parcel.readLong());
            InjectionUtil.setField(SportHistoryDomain.class, domain, "totalExerTime", parcel.readLong());
            InjectionUtil.setField(SportHistoryDomain.class, domain, "userId", parcel.readString());
            InjectionUtil.setField(SportHistoryDomain.class, domain, "deviceId", parcel.readString());
            identityCollection.put(identity, domain);
            return domain;
        }
    }
}
