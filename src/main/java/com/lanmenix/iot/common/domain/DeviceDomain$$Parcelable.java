/*
 * Flattens a DeviceDomain into an Android Parcel and rebuilds it, using Parceler's identity
 * tracking so an instance that appears twice in one write is sent once and comes back as one
 * shared object. The wrapper holds a single instance. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand off to the static write and read methods, which must visit the same
 * fields in the same order with the same encodings. Private fields are reached by reflection
 * through InjectionUtil, while code, notifyStatus and group are accessed directly.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DeviceDomain$$Parcelable
    implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.DeviceDomain>
{

    /**
     * The instance passed to the constructor, returned by getParcel and serialized by
     * writeToParcel.
     */
    private com.lanmenix.iot.common.domain.DeviceDomain deviceDomain$$0;
    /**
     * Android calls this to rebuild the wrapper, and each parcel is read with a new identity map,
     * so shared references are resolved only within that one read.
     */
    public static final Parcelable.Creator<DeviceDomain$$Parcelable> CREATOR = new Parcelable.Creator<DeviceDomain$$Parcelable>() {


        public DeviceDomain$$Parcelable createFromParcel(Parcel parcel) {
            return new DeviceDomain$$Parcelable(DeviceDomain$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public DeviceDomain$$Parcelable[] newArray(int size) {
            return new DeviceDomain$$Parcelable[size] ;
        }

    }
    ;

    public DeviceDomain$$Parcelable(com.lanmenix.iot.common.domain.DeviceDomain deviceDomain) {
        super();
        deviceDomain$$0 = deviceDomain;
    }

    /**
     * Zero, since none of the written values carry file descriptors.
     */
    public int describeContents() {
        return  0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(deviceDomain$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key first. If this map already holds the instance, only that key goes
     * out and the fields are skipped, so the reader resolves it to the object it has already
     * built. Otherwise the instance is registered and its 26 fields follow in a fixed order that
     * read mirrors. Adding, removing or reordering a field here without the same change in read
     * shifts every later value.
     */
    public static void write(com.lanmenix.iot.common.domain.DeviceDomain deviceDomain, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(deviceDomain);
        if (identity != (-1)) {
            parcel .writeInt(identity);
        } else {
            identity = identityMap .put(deviceDomain);
            parcel .writeInt(identity);
            // This public field is written directly, and Parcel.writeString accepts null strings.
            parcel .writeString(deviceDomain.code);
            // Private fields are fetched by name through reflection, so renaming a field in
            // DeviceDomain breaks this lookup at run time rather than at compile time.
            parcel .writeInt(InjectionUtil.getField(Integer.TYPE , DeviceDomain.class, deviceDomain, "upload"));
            parcel .writeInt(InjectionUtil.getField(Integer.TYPE , DeviceDomain.class, deviceDomain, "colorId"));
            // Booleans go out as 1 or 0, and read treats only 1 as true.
            parcel .writeInt((deviceDomain.notifyStatus) ?  1 : 0);
            parcel .writeInt(InjectionUtil.getField(Integer.TYPE , DeviceDomain.class, deviceDomain, "battStatus"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "deviceId"));
            parcel .writeLong(InjectionUtil.getField(Long.TYPE , DeviceDomain.class, deviceDomain, "uuid"));
            // bindTime is a nullable Long. A -1 marker alone means null, and 1 is followed by the
            // long value. For example, null writes just -1, while 0 writes 1 then 0, so the two
            // stay distinct after reading.
            if (InjectionUtil.getField(Long.class , DeviceDomain.class, deviceDomain, "bindTime") == null) {
                parcel .writeInt(  -1);
            } else {
                parcel .writeInt(  1);
                parcel .writeLong(InjectionUtil.getField(Long.class , DeviceDomain.class, deviceDomain, "bindTime"));
            }
            parcel .writeInt(InjectionUtil.getField(Integer.TYPE , DeviceDomain.class, deviceDomain, "id"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "sn"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "firmwareVersion"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "activationTime"));
            parcel .writeInt((deviceDomain.group) ?  1 : 0);
            parcel .writeInt(InjectionUtil.getField(Integer.TYPE , DeviceDomain.class, deviceDomain, "deviceType"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "authCode"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "showName"));
            parcel .writeInt(InjectionUtil.getField(Integer.TYPE , DeviceDomain.class, deviceDomain, "energe"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "deviceLang"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "userId"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "needFirmwareVersion"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "imgUrl"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "macAddress"));
            // The Boolean returned by reflection is unboxed for the 1/0 encoding.
            parcel .writeInt(InjectionUtil.getField(Boolean.TYPE , DeviceDomain.class, deviceDomain, "mIsInDfuMode")?  1 : 0);
            parcel .writeInt(InjectionUtil.getField(Integer.TYPE , DeviceDomain.class, deviceDomain, "crossTag"));
            parcel .writeString(InjectionUtil.getField(String.class , DeviceDomain.class, deviceDomain, "name"));
            parcel .writeInt(InjectionUtil.getField(Boolean.TYPE , DeviceDomain.class, deviceDomain, "supportSplitRule")?  1 : 0);
        }
    }

    public com.lanmenix.iot.common.domain.DeviceDomain getParcel() {
        return deviceDomain$$0;
    }

    /**
     * Reads the identity key first. A key already in this map returns the earlier instance without
     * consuming any field data, matching the key-only case in write. A new key gets a reserved
     * slot and a fresh DeviceDomain from the no-argument constructor, and the parcel then
     * overwrites its field defaults.
     */
    public static com.lanmenix.iot.common.domain.DeviceDomain read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A key that is still marked reserved is reported as an instance loop, and reading
            // stops with ParcelerRuntimeException.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.lanmenix.iot.common.domain.DeviceDomain) identityMap .get(identity));
        }
        int reservedIdentity = identityMap .reserve();
        com.lanmenix.iot.common.domain.DeviceDomain deviceDomain = new com.lanmenix.iot.common.domain.DeviceDomain();
        // The new instance is registered under the reserved slot before its fields are read.
        identityMap .put(reservedIdentity, deviceDomain);
        deviceDomain.code = parcel .readString();
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "upload", (parcel .readInt()));
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "colorId", (parcel .readInt()));
        deviceDomain.notifyStatus = (parcel .readInt() == 1);
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "battStatus", (parcel .readInt()));
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "deviceId", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "uuid", (parcel .readLong()));
        Long bindTime = null;
        // Any non-negative marker means a long follows, and write only emits -1 or 1.
        if (parcel .readInt() >= 0) {
            bindTime = parcel .readLong();
        }
        // This is set even when null, so a null that write sent stays null here instead of keeping
        // the field's initial value of 0.
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "bindTime", bindTime);
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "id", (parcel .readInt()));
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "sn", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "firmwareVersion", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "activationTime", parcel .readString());
        deviceDomain.group = (parcel .readInt() == 1);
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "deviceType", (parcel .readInt()));
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "authCode", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "showName", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "energe", (parcel .readInt()));
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "deviceLang", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "userId", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "needFirmwareVersion", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "imgUrl", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "macAddress", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "mIsInDfuMode", ((parcel .readInt() == 1)));
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "crossTag", (parcel .readInt()));
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "name", parcel .readString());
        InjectionUtil.setField(DeviceDomain.class, deviceDomain, "supportSplitRule", ((parcel .readInt() == 1)));
        // Registers the finished instance under the key read from the parcel, so later references
        // in the same read resolve to this object.
        identityMap .put(identity, deviceDomain);
        return deviceDomain;
    }

}
