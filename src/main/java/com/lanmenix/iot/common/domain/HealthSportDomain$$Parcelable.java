/*
 * Writes a HealthSportDomain into an Android Parcel and rebuilds it, reading and setting the
 * private fields by name through InjectionUtil. write and read share an IdentityCollection so that
 * each instance appears in full only once per parcel: its first occurrence writes an id followed
 * by 13 field values, and any later occurrence writes the id alone. read must consume values in
 * exactly the order write produces them, because a Parcel stores no field names.
 */
package com.lanmenix.iot.common.domain;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class HealthSportDomain$$Parcelable implements android.os.Parcelable, ParcelWrapper<HealthSportDomain> {
  /**
   * The instance this wrapper carries; set by the constructor or by createFromParcel and returned
   * by getParcel.
   */
  private HealthSportDomain healthSportDomain$$3;

  public static final android.os.Parcelable.Creator<HealthSportDomain$$Parcelable> CREATOR = new Creator<HealthSportDomain$$Parcelable>() {
    @Override
    public HealthSportDomain$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Each top-level unmarshal starts with an empty IdentityCollection, so ids resolve only
      // within one parcel.
      return new HealthSportDomain$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public HealthSportDomain$$Parcelable[] newArray(int size) {
      return new HealthSportDomain$$Parcelable[size];
    }
  };

  public HealthSportDomain$$Parcelable(HealthSportDomain healthSportDomain$$2) {
    healthSportDomain$$3 = healthSportDomain$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A fresh IdentityCollection for each write keeps ids scoped to this one parcel.
    write(healthSportDomain$$3, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(HealthSportDomain healthSportDomain$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0) {
    // getKey returns -1 for an instance not yet written in this parcel; a known instance is
    // written as its id alone, e.g. the same object at two places in one parcel writes its 13
    // fields once and a single int the second time.
    int identity$$0 = identityCollection$$0.getKey(healthSportDomain$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the instance and returns its new id, which is written before the fields so
      // read can register the rebuilt object under that id.
      parcel$$1.writeInt(identityCollection$$0.put(healthSportDomain$$1));
      // Fields are read by name, bypassing the getters, so getStandTime's clamp to 0 does not
      // apply here; this order is the wire format that read depends on.
      parcel$$1.writeLong(InjectionUtil.getField(Long.TYPE, HealthSportDomain.class, healthSportDomain$$1, "date"));
      parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, HealthSportDomain.class, healthSportDomain$$1, "distances"));
      parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, HealthSportDomain.class, healthSportDomain$$1, "standTime"));
      parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, HealthSportDomain.class, healthSportDomain$$1, "upload"));
      parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, HealthSportDomain.class, healthSportDomain$$1, "totalTime"));
      parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, HealthSportDomain.class, healthSportDomain$$1, "isMergeData"));
      parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, HealthSportDomain.class, healthSportDomain$$1, "calories"));
      // writeString accepts null and readString returns null for it, so null userId, deviceId,
      // deviceName or items survive the round trip.
      parcel$$1.writeString(InjectionUtil.getField(String.class, HealthSportDomain.class, healthSportDomain$$1, "userId"));
      parcel$$1.writeString(InjectionUtil.getField(String.class, HealthSportDomain.class, healthSportDomain$$1, "deviceId"));
      parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, HealthSportDomain.class, healthSportDomain$$1, "steps"));
      parcel$$1.writeString(InjectionUtil.getField(String.class, HealthSportDomain.class, healthSportDomain$$1, "deviceName"));
      parcel$$1.writeInt(InjectionUtil.getField(Integer.TYPE, HealthSportDomain.class, healthSportDomain$$1, "effectiveSteps"));
      parcel$$1.writeString(InjectionUtil.getField(String.class, HealthSportDomain.class, healthSportDomain$$1, "items"));
    }
  }

  @Override
  public HealthSportDomain getParcel() {
    return healthSportDomain$$3;
  }

  public static HealthSportDomain read(android.os.Parcel parcel$$2, IdentityCollection identityCollection$$1) {
    // The first int is the instance id; an id already in the collection marks a repeat reference
    // to an instance read earlier.
    int identity$$1 = parcel$$2.readInt();
    if (identityCollection$$1.containsKey(identity$$1)) {
      // A reserved id belongs to an instance still being built, so resolving it would hand back an
      // incomplete object.
      if (identityCollection$$1.isReserved(identity$$1)) {throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (HealthSportDomain) identityCollection$$1.get(identity$$1);
    }
    HealthSportDomain healthSportDomain$$0;
    // Reserving an id before any field is read marks this instance as under construction until it
    // is stored.
    int reservedId = identityCollection$$1.reserve();
    // Relies on HealthSportDomain's public no-argument constructor.
    healthSportDomain$$0 = new HealthSportDomain();
    identityCollection$$1.put(reservedId, healthSportDomain$$0);
    // setField writes private fields by name, bypassing setStandTime's clamp; the calls follow
    // write's order exactly.
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "date", parcel$$2.readLong());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "distances", parcel$$2.readInt());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "standTime", parcel$$2.readInt());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "upload", parcel$$2.readInt());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "totalTime", parcel$$2.readInt());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "isMergeData", parcel$$2.readInt());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "calories", parcel$$2.readInt());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "userId", parcel$$2.readString());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "deviceId", parcel$$2.readString());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "steps", parcel$$2.readInt());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "deviceName", parcel$$2.readString());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "effectiveSteps", parcel$$2.readInt());
    InjectionUtil.setField(HealthSportDomain.class, healthSportDomain$$0, "items", parcel$$2.readString());
    // Registered under the id read from the stream, so later occurrences of that id in this parcel
    // resolve to this same object.
    identityCollection$$1.put(identity$$1, healthSportDomain$$0);
    return healthSportDomain$$0;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so the flags are 0.
    return 0;
  }
}
