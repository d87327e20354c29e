/*
 * Lets Android pass a StressIndexDetailDomain through a Parcel, using Parceler's identity tracking
 * so that an instance met twice in one parcel is written once and restored as one shared object.
 * writeToParcel and CREATOR each create a fresh IdentityCollection and delegate to the static
 * write and read. These copy seven private fields by reflection in one shared order: fromDate,
 * endDate, countDate, isMergeData, userId, deviceId, content. getParcel returns the wrapped
 * instance unchanged.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StressIndexDetailDomain$$Parcelable
        implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.StressIndexDetailDomain> {

    /**
     * The instance given to the constructor or rebuilt by CREATOR.
     */
    private com.lanmenix.iot.common.domain.StressIndexDetailDomain stressIndexDetailDomain$$0;
    /**
     * Android reads this static field by name to recreate the wrapper; each call starts its own
     * IdentityCollection, matching the fresh one used by writeToParcel.
     */
    public static final Creator<StressIndexDetailDomain$$Parcelable> CREATOR
            = new Creator<StressIndexDetailDomain$$Parcelable>() {
        public StressIndexDetailDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new StressIndexDetailDomain$$Parcelable(StressIndexDetailDomain$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public StressIndexDetailDomain$$Parcelable[] newArray(int size) {
            return new StressIndexDetailDomain$$Parcelable[size];
        }
    };

    public StressIndexDetailDomain$$Parcelable(com.lanmenix.iot.common.domain.StressIndexDetailDomain domain) {
        this.stressIndexDetailDomain$$0 = domain;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.stressIndexDetailDomain$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.lanmenix.iot.common.domain.StressIndexDetailDomain domain, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this instance has not been written into the parcel yet. Any other number means
        // its fields already precede it, so only the number is written.
        int identity = identityMap.getKey(domain);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new number goes out before the fields, so read can register the object before it
            // reads them.
            identity = identityMap.put(domain);
            parcel.writeInt(identity);
            // Fields are read by name through reflection, so renaming one in
            // StressIndexDetailDomain fails only at run time. The parcel has no field labels, so
            // this order must stay the same as in read.
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "fromDate").longValue());
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "endDate").longValue());
            // countDate is a String, written between the two longs and the int flag; read must
            // take it in exactly this position.
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "countDate"));
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "isMergeData").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "userId"));
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "deviceId"));
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "content"));
        }
    }

    public int describeContents() {
        return 0;
    }

    public com.lanmenix.iot.common.domain.StressIndexDetailDomain getParcel() {
        return this.stressIndexDetailDomain$$0;
    }

    public static com.lanmenix.iot.common.domain.StressIndexDetailDomain read(Parcel parcel, IdentityCollection identityMap) {
        // The identity number that write places before every instance.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved number points to an object still being filled higher in the read chain,
            // so Parceler throws rather than return a partly built object.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (com.lanmenix.iot.common.domain.StressIndexDetailDomain) identityMap.get(identity);
            }
        } else {
            // Reserving the slot and storing the empty object before reading fields lets a
            // reference to this number, met during the read, be recognised.
            int reservation = identityMap.reserve();
            com.lanmenix.iot.common.domain.StressIndexDetailDomain domain = new com.lanmenix.iot.common.domain.StressIndexDetailDomain();
            identityMap.put(reservation, domain);
            // Values come back as two longs, a string, an int and three strings; one mismatch
            // against write shifts every later field.
            long longValue = parcel.readLong();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "fromDate", longValue);
            longValue = parcel.readLong();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "endDate", longValue);
            String countDate = parcel.readString();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "countDate", countDate);
            int intValue = parcel.readInt();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "isMergeData", intValue);
            String stringValue = parcel.readString();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "userId", stringValue);
            stringValue = parcel.readString();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "deviceId", stringValue);
            stringValue = parcel.readString();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDetailDomain.class, domain, "content", stringValue);
            // Registers the object under the number from the parcel, so later occurrences of that
            // number return this same instance.
            identityMap.put(identity, domain);
            return domain;
        }
    }
}
