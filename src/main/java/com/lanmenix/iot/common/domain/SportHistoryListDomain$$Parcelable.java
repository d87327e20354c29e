/*
 * Turns a SportHistoryListDomain into Android Parcel data and back by reading and writing its
 * private fields by name through InjectionUtil. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and pass it to the static write and read methods. Those methods tag each
 * instance with an integer key, so an instance that appears again is written once and afterwards
 * referred to by its key. read must consume values in exactly the order write produced them: first
 * a key, then 23 field values.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Holds one domain instance so it can travel wherever a Parcelable is accepted, and getParcel
 * hands that instance back on the receiving side.
 */
public class SportHistoryListDomain$$Parcelable implements Parcelable, ParcelWrapper<SportHistoryListDomain> {

    private SportHistoryListDomain sportHistoryListDomain$$0;

    public SportHistoryListDomain$$Parcelable(SportHistoryListDomain domain) {
        sportHistoryListDomain$$0 = domain;
    }


    /**
     * Android uses this to rebuild the wrapper. Each createFromParcel call decodes with its own
     * empty IdentityCollection, so shared-instance keys resolve only within one parcel read.
     */
    public static final Parcelable.Creator<SportHistoryListDomain$$Parcelable> CREATOR = new Creator<SportHistoryListDomain$$Parcelable>() {
        public SportHistoryListDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new SportHistoryListDomain$$Parcelable(SportHistoryListDomain$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public SportHistoryListDomain$$Parcelable[] newArray(int size) {
            return new SportHistoryListDomain$$Parcelable[size];
        }
    };


    /**
     * Zero reports that the parcel carries no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }


    /**
     * Starts a new identity scope for this top-level write, so keys recorded by other writes play
     * no part here.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        write(sportHistoryListDomain$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes a key and, for an instance not yet seen in this identity scope, its 23 fields. For
     * example, writing the same object twice with one collection emits the key plus 23 values the
     * first time and only the key the second time.
     */
    public static void write(SportHistoryListDomain domain, Parcel parcel, int flags, IdentityCollection identity) {
        // An already written instance is referenced by its identity key only
        int existingKey = identity.getKey(domain);
        if(existingKey != -1) {
            parcel.writeInt(existingKey);
        } else {
            // The key comes before the fields because read takes its first int as the identity
            // key, and uses it to choose between a lookup and a full decode.
            parcel.writeInt(identity.put(domain));
            // Field order here is the wire format: 10 ints, 11 strings, one double and one long,
            // in this exact sequence. read mirrors it line for line, so adding, removing or
            // reordering a field must be done in both methods.
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "distance").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "type").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "numCalories").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "avgPace"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "userId"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "steps").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "sid"));
            // avgSpeed is the only double and totalSeconds is the only long. Writing either with
            // writeInt would shift every later read.
            parcel.writeDouble(InjectionUtil.getField(Double.TYPE, SportHistoryListDomain.class, domain, "avgSpeed").doubleValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "maxHrValue").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "sourceMac"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "sportGoalAchieved"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "datetime"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "dayOfWeek"));
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "dataId"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "sourceType").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "sportCount").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "deviceSID"));
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, SportHistoryListDomain.class, domain, "totalSeconds").longValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "startTime"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "isLocus").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, SportHistoryListDomain.class, domain, "endTime"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "isUpload").intValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, SportHistoryListDomain.class, domain, "avgHrValue").intValue());
        }
    }


    public SportHistoryListDomain getParcel() {
        return sportHistoryListDomain$$0;
    }


    /**
     * Returns the instance for the leading key: either one already decoded in this identity scope,
     * or a new one filled from the next 23 values.
     */
    public static SportHistoryListDomain read(Parcel parcel, IdentityCollection identity) {
        int identityKey = parcel.readInt();
        SportHistoryListDomain domain;
        if(identity.containsKey(identityKey)) {
            // A key that is known but still reserved means the parcel refers back to an object
            // whose decoding has not finished. In that case the decode is aborted with
            // ParcelerRuntimeException.
            if(identity.isReserved(identityKey)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (SportHistoryListDomain)identity.get(identityKey);
            }
        } else {
            // A key is reserved and the empty object is put under it before any field is read, so
            // the new instance is tracked in the collection while it is being filled.
            int reservedKey = identity.reserve();
            domain = new SportHistoryListDomain();
            identity.put(reservedKey, domain);


            // Each boxed value is passed to InjectionUtil.setField, which assigns the private
            // field named by the string. Because the name is a plain string, a misspelt or renamed
            // field is not caught at compile time.
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "distance", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "type", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "numCalories", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "avgPace", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "userId", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "steps", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "sid", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "avgSpeed", Double.valueOf(parcel.readDouble()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "maxHrValue", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "sourceMac", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "sportGoalAchieved", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "datetime", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "dayOfWeek", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "dataId", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "sourceType", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "sportCount", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "deviceSID", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "totalSeconds", Long.valueOf(parcel.readLong()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "startTime", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "isLocus", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "endTime", parcel.readString());
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "isUpload", Integer.valueOf(parcel.readInt()));
            InjectionUtil.setField(SportHistoryListDomain.class, domain, "avgHrValue", Integer.valueOf(parcel.readInt()));

        }
        // The instance is also recorded under the key read from the parcel, so a later occurrence
        // of that same key in this parcel returns this object through the lookup branch.
        identity.put(identityKey, domain);
        return domain;
    }

}
