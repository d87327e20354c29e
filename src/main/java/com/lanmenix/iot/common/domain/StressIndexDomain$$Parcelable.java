/*
 * Carries a StressIndexDomain across an Android Parcel. write first puts an identity number and,
 * the first time an instance is seen in a pass, its twelve fields, read through InjectionUtil by
 * field name. read takes the number back and either returns the instance already rebuilt for it,
 * or creates a new one and sets the same fields in the same order. A Parcel holds no field names,
 * so the order in write and read must match exactly, and renaming a field in StressIndexDomain
 * breaks the string lookups here.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * 压力指数存储
 */
public class StressIndexDomain$$Parcelable
    implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.StressIndexDomain>
{

  /**
   * Wrapped instance, set by the constructor and returned by getParcel.
   */
  private com.lanmenix.iot.common.domain.StressIndexDomain stressIndexDomain$$0;

  public StressIndexDomain$$Parcelable(com.lanmenix.iot.common.domain.StressIndexDomain stressIndexDomain$$2) {
    stressIndexDomain$$0 = stressIndexDomain$$2;
  }

  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write starts with an empty IdentityCollection, so identity numbers only have
    // meaning within this one parcel.
    StressIndexDomain$$Parcelable.write(stressIndexDomain$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.lanmenix.iot.common.domain.StressIndexDomain stressIndexDomain$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an instance not yet written in this pass; any other value means it was
    // written earlier, so only its number goes out as a back-reference.
    int identity$$0 = identityMap$$0.getKey(stressIndexDomain$$1);
    if (identity$$0 != -1) {
      parcel$$1.writeInt(identity$$0);
    } else {
      // put registers the instance and returns its new number, which is written ahead of the
      // fields so read can tell a full record from a back-reference.
      parcel$$1.writeInt(identityMap$$0.put(stressIndexDomain$$1));
      // Field order is date, avgHr, maxStressIndex, maxHr, upload, isMergeData, avgStressIndex,
      // userId, deviceId, minStressIndex, minHr, items; read consumes them value for value in this
      // order.
      parcel$$1.writeLong((java.lang.Long)InjectionUtil.getField(long.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "date"));
      parcel$$1.writeInt((java.lang.Integer)InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "avgHr"));
      parcel$$1.writeInt((java.lang.Integer)InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "maxStressIndex"));
      parcel$$1.writeInt((java.lang.Integer)InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "maxHr"));
      parcel$$1.writeInt((java.lang.Integer)InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "upload"));
      parcel$$1.writeInt((java.lang.Integer)InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "isMergeData"));
      parcel$$1.writeInt((java.lang.Integer)InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "avgStressIndex"));
      // writeString accepts null, so a null userId, deviceId or items comes back as null from
      // readString.
      parcel$$1.writeString((java.lang.String)InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "userId"));
      parcel$$1.writeString((java.lang.String)InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "deviceId"));
      parcel$$1.writeInt((java.lang.Integer)InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "minStressIndex"));
      parcel$$1.writeInt((java.lang.Integer)InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "minHr"));
      parcel$$1.writeString((java.lang.String)InjectionUtil.getField(java.lang.String.class, com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$1, "items"));
    }
  }

  @Override
  public com.lanmenix.iot.common.domain.StressIndexDomain getParcel() {
    return stressIndexDomain$$0;
  }

  /**
   * 0 means the parcelled data holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  /**
   * Android looks up this static field to rebuild the wrapper on the receiving side; each
   * createFromParcel reads with a fresh IdentityCollection.
   */
  public static final Parcelable.Creator<StressIndexDomain$$Parcelable> CREATOR = new Parcelable.Creator<StressIndexDomain$$Parcelable>() {

    @Override
    public StressIndexDomain$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new StressIndexDomain$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public StressIndexDomain$$Parcelable[] newArray(int size) {
      return new StressIndexDomain$$Parcelable[size];
    }
  };

  public static com.lanmenix.iot.common.domain.StressIndexDomain read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    // The first int is the identity number that write put in front of the record.
    int identity$$1 = parcel$$3.readInt();
    // A known number is a back-reference. If it is still only reserved, the instance it names is
    // still being built, which would form a loop, so reading stops with an exception.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.lanmenix.iot.common.domain.StressIndexDomain) identityMap$$1.get(identity$$1);
    }
    // Reserving a slot before construction is what lets the check above recognise such a loop.
    int key$$0 = identityMap$$1.reserve();
    // Relies on StressIndexDomain's no-argument constructor; the fields are filled in afterwards
    // by name.
    com.lanmenix.iot.common.domain.StressIndexDomain stressIndexDomain$$3 = new com.lanmenix.iot.common.domain.StressIndexDomain();
    identityMap$$1.put(key$$0, stressIndexDomain$$3);
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "date", parcel$$3.readLong());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "avgHr", parcel$$3.readInt());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "maxStressIndex", parcel$$3.readInt());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "maxHr", parcel$$3.readInt());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "upload", parcel$$3.readInt());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "isMergeData", parcel$$3.readInt());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "avgStressIndex", parcel$$3.readInt());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "userId", parcel$$3.readString());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "deviceId", parcel$$3.readString());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "minStressIndex", parcel$$3.readInt());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "minHr", parcel$$3.readInt());
    InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexDomain.class, stressIndexDomain$$3, "items", parcel$$3.readString());
    // Registers the finished object under the number read from the parcel, so later
    // back-references in the same pass resolve to this instance.
    identityMap$$1.put(identity$$1, stressIndexDomain$$3);
    return stressIndexDomain$$3;
  }
}
