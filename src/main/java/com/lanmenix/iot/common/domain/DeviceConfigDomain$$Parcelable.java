/*
 * Carries a DeviceConfigDomain through an Android Parcel using the Parceler runtime. writeToParcel
 * and write flatten the wrapped object into a leading identity int followed by its 40 fields, each
 * read from the private field by name through InjectionUtil. CREATOR and read rebuild a fresh
 * instance by consuming the same sequence in the same order and injecting each value back by name.
 * An IdentityCollection, created new for each top-level write or read, lets an object already seen
 * in that parcel be written as its id alone and resolved back to the earlier instance.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Implements Parcelable so Android can marshal it, and ParcelWrapper so callers can take the
 * domain object back out with getParcel.
 */
public class DeviceConfigDomain$$Parcelable implements Parcelable, ParcelWrapper<DeviceConfigDomain> {

    /**
     * Set by the constructor, either by a caller or by CREATOR after read has rebuilt the object.
     */
    private DeviceConfigDomain deviceConfigDomain;

    public DeviceConfigDomain$$Parcelable(DeviceConfigDomain deviceConfigDomain) {
        this.deviceConfigDomain = deviceConfigDomain;
    }

    @Override
    public DeviceConfigDomain getParcel() {
        // Returns the held reference itself, so changes the caller makes afterwards are seen
        // through this wrapper too.
        return deviceConfigDomain;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new IdentityCollection per call means ids only tie objects together within this one
        // parcel; createFromParcel likewise resolves them against its own new collection.
        write(deviceConfigDomain, parcel, flags, new IdentityCollection());
    }

    public static void write(DeviceConfigDomain object, Parcel parcel, int flags, IdentityCollection identity) {
        // getKey gives -1 for an object not yet registered in this write; a registered object is
        // written as its id alone, with no field data after it, and read treats such an id as a
        // reference to the instance it already built.
        int id = identity.getKey(object);
        if (id != -1) {
            parcel.writeInt(id);
        } else {
            // The object is registered and its new id written before any field, because read
            // decides from that leading int alone whether a full record follows.
            id = identity.put(object);
            parcel.writeInt(id);
            // The boolean goes out as an int, true as 1 and false as 0. Field names are plain
            // strings, so the compiler does not check them; renaming a field in DeviceConfigDomain
            // means changing this string and the matching setField name in read.
            if (InjectionUtil.getField(boolean.class, DeviceConfigDomain.class, object, "isDefalut").booleanValue()) {
                parcel.writeInt(1);
            } else {
                parcel.writeInt(0);
            }
            // The record order is fixed: after the boolean come sportModeSelectBool and
            // activitySwitch as strings, then upload as an int. read must consume String, String,
            // int in exactly that order, or every later value lands in the wrong field or is read
            // as the wrong type. writeString also carries null, so a null field comes back as
            // null.
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "sportModeSelectBool"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "activitySwitch"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "upload"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "upHandGestrue"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "remoteShooting"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "womensHealthFertileRemind"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "language"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "longSit"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "units"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "deviceId"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "meditationOnOff"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "doNotDisturb"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "musicOnoff"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "brightnessSet"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "antilostInfo"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "alarm"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "heartRateWarn"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "womensHealthMenstrualRemind"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "watchDial"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "goal"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "findPhoneOnOff"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "womensHealthRemind"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "continuedPressureMode"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "sleepPeriod"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "updateTime"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "bloodOxygenMode"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "userId"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "displayMode"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "heartRateInterval"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "sportSetting"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "noticeOnOff"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "sportTypeSort"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "weatherOnOff"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "firstDayOfWeek"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "goalAchieveRemind"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "heartRateMode"));
            parcel.writeInt(InjectionUtil.getField(int.class, DeviceConfigDomain.class, object, "sosOnOff"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "bloodOxygenState"));
            parcel.writeString(InjectionUtil.getField(String.class, DeviceConfigDomain.class, object, "drinkWaterReminder"));
        }
    }

    /**
     * Reads the leading id; an id already in the collection returns the earlier instance,
     * otherwise a new object is built and all 40 fields are filled in the order write emitted
     * them.
     */
    public static DeviceConfigDomain read(Parcel parcel, IdentityCollection identity) {
        int identityId = parcel.readInt();
        if (identity.containsKey(identityId)) {
            // An id that is only reserved belongs to an instance whose construction has not
            // finished, so read stops with ParcelerRuntimeException instead of returning it.
            if (identity.isReserved(identityId)) throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (DeviceConfigDomain) identity.get(identityId);
        }
        // reserve an identity slot before the instance is filled in
        int reservation = identity.reserve();
        // Relies on the public no-arg constructor. Its initializer defaults, such as displayMode
        // 2, are overwritten by parcel values a few lines later, so they never survive a round
        // trip: a parcel carrying 0 for displayMode yields 0, not 2.
        DeviceConfigDomain object = new DeviceConfigDomain();
        // The new object takes the reserved slot before its fields are read.
        identity.put(reservation, object);
        Boolean isDefalut;
        // Only the int 1 decodes as true; 0 or any other value gives false.
        if (parcel.readInt() == 1) {
            isDefalut = true;
        } else {
            isDefalut = false;
        }
        // setField takes the value as an Object, hence the boxing here and the Integer.valueOf
        // calls on each int field below.
        InjectionUtil.setField(DeviceConfigDomain.class, object, "isDefalut", Boolean.valueOf(((Boolean) isDefalut)));
        // From here each line consumes the next value of the record and must mirror the write
        // sequence one to one.
        InjectionUtil.setField(DeviceConfigDomain.class, object, "sportModeSelectBool", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "activitySwitch", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "upload", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "upHandGestrue", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "remoteShooting", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "womensHealthFertileRemind", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "language", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "longSit", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "units", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "deviceId", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "meditationOnOff", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "doNotDisturb", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "musicOnoff", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "brightnessSet", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "antilostInfo", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "alarm", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "heartRateWarn", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "womensHealthMenstrualRemind", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "watchDial", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "goal", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "findPhoneOnOff", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "womensHealthRemind", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "continuedPressureMode", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "sleepPeriod", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "updateTime", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "bloodOxygenMode", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "userId", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "displayMode", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "heartRateInterval", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "sportSetting", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "noticeOnOff", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "sportTypeSort", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "weatherOnOff", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "firstDayOfWeek", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "goalAchieveRemind", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "heartRateMode", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "sosOnOff", Integer.valueOf(parcel.readInt()));
        InjectionUtil.setField(DeviceConfigDomain.class, object, "bloodOxygenState", parcel.readString());
        InjectionUtil.setField(DeviceConfigDomain.class, object, "drinkWaterReminder", parcel.readString());
        // Registers the finished object under the id taken from the parcel, so a later bare id in
        // the same parcel resolves to this instance.
        identity.put(identityId, object);
        return object;
    }

    @Override
    public int describeContents() {
        // Only ints and strings are written, so no special contents such as file descriptors are
        // reported.
        return 0;
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances of a Parcelable
     * class.
     */
    public static final Parcelable.Creator<DeviceConfigDomain$$Parcelable> CREATOR = new Parcelable.Creator<DeviceConfigDomain$$Parcelable>() {
        @Override
        public DeviceConfigDomain$$Parcelable createFromParcel(Parcel parcel) {
            // Each unparcel starts from an empty IdentityCollection and wraps the rebuilt domain
            // object.
            return new DeviceConfigDomain$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public DeviceConfigDomain$$Parcelable[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the
            // Parcelable.Creator contract expects.
            return new DeviceConfigDomain$$Parcelable[size];
        }

    };

}
