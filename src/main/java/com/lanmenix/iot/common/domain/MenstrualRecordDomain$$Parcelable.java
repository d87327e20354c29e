/*
 * Moves a MenstrualRecordDomain through an Android Parcel with the Parceler runtime. The static
 * write emits an identity int and then five fields, and the static read consumes them in the same
 * order to rebuild the object. writeToParcel and CREATOR call these with a fresh
 * IdentityCollection. Private fields go through InjectionUtil by name, while the protected userId
 * is accessed directly from this package.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenstrualRecordDomain$$Parcelable
    implements Parcelable, ParcelWrapper<MenstrualRecordDomain>
{
  private MenstrualRecordDomain menstrualRecordDomain$$0;
  /**
   * Android uses this creator to rebuild wrappers from a parcel; each rebuild starts its own
   * identity map.
   */
  public static final Creator<MenstrualRecordDomain$$Parcelable> CREATOR = new Creator<MenstrualRecordDomain$$Parcelable>() {


    public MenstrualRecordDomain$$Parcelable createFromParcel(Parcel parcel$$3)
    {
      return new MenstrualRecordDomain$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }


    public MenstrualRecordDomain$$Parcelable[] newArray(int size)
    {
      return new MenstrualRecordDomain$$Parcelable[size] ;
    }

  }
  ;

  public MenstrualRecordDomain$$Parcelable(MenstrualRecordDomain menstrualRecordDomain$$2) {
    menstrualRecordDomain$$0 = menstrualRecordDomain$$2;
  }

  public void writeToParcel(Parcel parcel$$4, int flags) {
    write(menstrualRecordDomain$$0, parcel$$4, flags, new IdentityCollection());
  }

  public static void write(MenstrualRecordDomain menstrualRecordDomain$$1, Parcel parcel$$5, int flags, IdentityCollection identityMap$$1) {
    // A value other than -1 means this instance was already written through the same map, so only
    // its identity is emitted.
    int identity$$0 = identityMap$$1 .getKey(menstrualRecordDomain$$1);
    if (identity$$0 != -1) {
      parcel$$5 .writeInt(identity$$0);
    } else {
      // The identity assigned by put comes before the fields so read can register the rebuilt
      // object under the same number.
      parcel$$5 .writeInt(identityMap$$1 .put(menstrualRecordDomain$$1));
      // The field order is menstrualDays, saveTime, userId, menstrualCycle, lastMenstrualBegin;
      // read follows exactly this sequence, and any mismatch shifts every later value.
      parcel$$5 .writeInt(InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.MenstrualRecordDomain.class, menstrualRecordDomain$$1, ("menstrualDays" )));
      parcel$$5 .writeLong(InjectionUtil.getField(long.class, com.lanmenix.iot.common.domain.MenstrualRecordDomain.class, menstrualRecordDomain$$1, ("saveTime" )));
      // writeString accepts null, so a missing userId is carried through and read back as null.
      parcel$$5 .writeString(menstrualRecordDomain$$1 .userId);
      parcel$$5 .writeInt(InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.MenstrualRecordDomain.class, menstrualRecordDomain$$1, ("menstrualCycle" )));
      parcel$$5 .writeLong(InjectionUtil.getField(long.class, com.lanmenix.iot.common.domain.MenstrualRecordDomain.class, menstrualRecordDomain$$1, ("lastMenstrualBegin" )));
    }
  }

  public MenstrualRecordDomain getParcel() {
    return menstrualRecordDomain$$0;
  }

  public static MenstrualRecordDomain read(Parcel parcel$$6, IdentityCollection identityMap$$2) {
    int identity$$1 = parcel$$6 .readInt();
    if (identityMap$$2 .containsKey(identity$$1)) {
      // A reserved identity refers to an object still being built, so it cannot be handed back and
      // deserialization stops.
      if (identityMap$$2 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((MenstrualRecordDomain) identityMap$$2 .get(identity$$1));
    } else {
      // The empty instance enters the map before its fields are read, and enters it again under
      // the parcel's identity once it is filled.
      int identity$$2 = identityMap$$2 .reserve();
      MenstrualRecordDomain menstrualRecordDomain$$3 = new MenstrualRecordDomain();
      identityMap$$2 .put(identity$$2, menstrualRecordDomain$$3);
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualRecordDomain.class, menstrualRecordDomain$$3, ("menstrualDays" ), (parcel$$6 .readInt()));
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualRecordDomain.class, menstrualRecordDomain$$3, ("saveTime" ), (parcel$$6 .readLong()));
      menstrualRecordDomain$$3 .userId = parcel$$6 .readString();
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualRecordDomain.class, menstrualRecordDomain$$3, ("menstrualCycle" ), (parcel$$6 .readInt()));
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualRecordDomain.class, menstrualRecordDomain$$3, ("lastMenstrualBegin" ), (parcel$$6 .readLong()));
      identityMap$$2 .put(identity$$1, menstrualRecordDomain$$3);
      return menstrualRecordDomain$$3;
    }
  }

  /**
   * No file descriptors are written, so the contents flag is 0.
   */
  public int describeContents() {
    return  0;
  }

}
