/*
 * Lets Android pass a StepDetailDomain through a Parcel, using Parceler's identity tracking so
 * that an instance seen twice in one parcel is written once and read back as the same object.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and then call the static write
 * or read. These move six fields by reflection in one fixed order: fromDate, endDate, isMergeData,
 * userId, deviceId, content. The wrapped instance is kept as given and returned by getParcel.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StepDetailDomain$$Parcelable
        implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.StepDetailDomain> {

    /**
     * The instance passed to the constructor or rebuilt by CREATOR; getParcel returns it
     * unchanged.
     */
    private com.lanmenix.iot.common.domain.StepDetailDomain stepDetailDomain$$0;
    /**
     * Android finds this static field by name to rebuild the wrapper. Each createFromParcel call
     * gets its own IdentityCollection, so identity numbers only need to match those written by one
     * writeToParcel call.
     */
    public static final Creator<StepDetailDomain$$Parcelable> CREATOR
            = new Creator<StepDetailDomain$$Parcelable>() {
        public StepDetailDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new StepDetailDomain$$Parcelable(StepDetailDomain$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public StepDetailDomain$$Parcelable[] newArray(int size) {
            return new StepDetailDomain$$Parcelable[size];
        }
    };

    public StepDetailDomain$$Parcelable(com.lanmenix.iot.common.domain.StepDetailDomain domain) {
        this.stepDetailDomain$$0 = domain;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.stepDetailDomain$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.lanmenix.iot.common.domain.StepDetailDomain domain, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written into this parcel. Any other value means
        // its fields are already in the stream, so only the number is written, and read resolves
        // it to the earlier object.
        int identity = identityMap.getKey(domain);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // A new instance gets the next number. The number is written before the fields so that
            // read can register the object before it reads them.
            identity = identityMap.put(domain);
            parcel.writeInt(identity);
            // Fields are fetched by name through reflection, so renaming a field in
            // StepDetailDomain breaks this only at run time. The parcel holds no field labels, so
            // this order must match read exactly.
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "fromDate").longValue());
            parcel.writeLong(InjectionUtil.getField(Long.TYPE, com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "endDate").longValue());
            parcel.writeInt(InjectionUtil.getField(Integer.TYPE, com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "isMergeData").intValue());
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "userId"));
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "deviceId"));
            parcel.writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "content"));
        }
    }

    public int describeContents() {
        return 0;
    }

    public com.lanmenix.iot.common.domain.StepDetailDomain getParcel() {
        return this.stepDetailDomain$$0;
    }

    public static com.lanmenix.iot.common.domain.StepDetailDomain read(Parcel parcel, IdentityCollection identityMap) {
        // Reads the number that write puts in front of every instance.
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved number means the instance is still being built higher up the read chain.
            // Returning it would hand out a half-filled object, so Parceler throws instead.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (com.lanmenix.iot.common.domain.StepDetailDomain) identityMap.get(identity);
            }
        } else {
            // The slot is reserved and filled with the empty object before any field is read, so a
            // reference to this number met during the read is recognised.
            int reservation = identityMap.reserve();
            com.lanmenix.iot.common.domain.StepDetailDomain domain = new com.lanmenix.iot.common.domain.StepDetailDomain();
            identityMap.put(reservation, domain);
            // Reads follow write's order: two longs, one int, then three strings. Swapping any
            // pair shifts every later value into the wrong field.
            long longValue = parcel.readLong();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "fromDate", longValue);
            longValue = parcel.readLong();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "endDate", longValue);
            int intValue = parcel.readInt();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "isMergeData", intValue);
            String stringValue = parcel.readString();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "userId", stringValue);
            stringValue = parcel.readString();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "deviceId", stringValue);
            stringValue = parcel.readString();
            InjectionUtil.setField(com.lanmenix.iot.common.domain.StepDetailDomain.class, domain, "content", stringValue);
            // Registers the object under the number read from the parcel, so later references to
            // that number in the same parcel return this instance.
            identityMap.put(identity, domain);
            return domain;
        }
    }
}
