/*
 * Moves a MenstrualDomain through an Android Parcel using the Parceler runtime. writeToParcel and
 * CREATOR.createFromParcel are the entry points. Each starts a fresh IdentityCollection and passes
 * it to the static write and read, which a nested wrapper can also call with a shared map. write
 * emits the fields in a fixed sequence and read consumes them in exactly that order, reaching
 * private fields by name through InjectionUtil. Each MenstrualStatus in the list goes through its
 * own wrapper with the same map, so an object met twice in one parcel is written in full only
 * once.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanmenix.iot.common.model.womenhealth.MenstrualStatus;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenstrualDomain$$Parcelable
    implements Parcelable, ParcelWrapper<MenstrualDomain>
{
  /**
   * The wrapped instance: set by the constructor, written by writeToParcel and returned by
   * getParcel.
   */
  private MenstrualDomain menstrualDomain$$0;
  public static final Creator<MenstrualDomain$$Parcelable> CREATOR = new Creator<MenstrualDomain$$Parcelable>() {


    public MenstrualDomain$$Parcelable createFromParcel(Parcel parcel$$3)
    {
      // Each top-level read gets its own identity map, so identities in the parcel are resolved
      // only against objects rebuilt during this call.
      return new MenstrualDomain$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }


    public MenstrualDomain$$Parcelable[] newArray(int size)
    {
      return new MenstrualDomain$$Parcelable[size] ;
    }

  }
  ;

  public MenstrualDomain$$Parcelable(MenstrualDomain menstrualDomain$$2) {
    menstrualDomain$$0 = menstrualDomain$$2;
  }

  public void writeToParcel(Parcel parcel$$4, int flags) {
    // A new identity map per call means repeated objects are recognised only within this single
    // write.
    write(menstrualDomain$$0, parcel$$4, flags, new IdentityCollection());
  }

  public static void write(MenstrualDomain menstrualDomain$$1, Parcel parcel$$5, int flags, IdentityCollection identityMap$$1) {
    // getKey returns -1 for an object not yet written through this map; any other value means it
    // was already written, so only its identity is emitted.
    int identity$$0 = identityMap$$1 .getKey(menstrualDomain$$1);
    if (identity$$0 != -1) {
      parcel$$5 .writeInt(identity$$0);
    } else {
      // put registers the object and returns its new identity, which is written ahead of the
      // fields so read can register the rebuilt instance under the same number.
      parcel$$5 .writeInt(identityMap$$1 .put(menstrualDomain$$1));
      // The field order is upload, menstrualBeginDate, menstrualEndDate, id, userId,
      // menstrualStatus; read must consume them in this order or every later value is misread.
      parcel$$5 .writeInt(InjectionUtil.getField(int.class, com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("upload" )));
      parcel$$5 .writeLong(InjectionUtil.getField(long.class, com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("menstrualBeginDate" )));
      parcel$$5 .writeLong(InjectionUtil.getField(long.class, com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("menstrualEndDate" )));
      // The nullable Long is encoded with a marker int: -1 for null, or 1 followed by the value,
      // so id 42 writes 1 and then 42.
      if (InjectionUtil.getField(Long.class, com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("id" )) == null) {
        parcel$$5 .writeInt(-1);
      } else {
        parcel$$5 .writeInt(1);
        parcel$$5 .writeLong(InjectionUtil.getField(Long.class, com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("id" )));
      }
      parcel$$5 .writeString(InjectionUtil.getField(String.class, com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("userId" )));
      // A null list writes -1. Otherwise the size comes first and each element follows, so a
      // two-item list writes 2 and then two MenstrualStatus records, and an empty list writes only
      // 0.
      if (((List<MenstrualStatus> ) InjectionUtil.getField((new InjectionUtil.GenericType<List<MenstrualStatus>>()), com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("menstrualStatus" ))) == null) {
        parcel$$5 .writeInt(-1);
      } else {
        parcel$$5 .writeInt((((List<MenstrualStatus> ) InjectionUtil.getField((new InjectionUtil.GenericType<List<MenstrualStatus>>()), com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("menstrualStatus" ))).size()));
        for (MenstrualStatus menstrualStatus$$1 : ((List<MenstrualStatus> ) InjectionUtil.getField((new InjectionUtil.GenericType<List<MenstrualStatus>>()), com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$1, ("menstrualStatus" )))) {
          // Passing the same flags and identity map lets a status already written elsewhere in
          // this parcel be emitted as just its identity.
          com.lanmenix.iot.common.model.womenhealth.MenstrualStatus$$Parcelable.write(menstrualStatus$$1, parcel$$5, flags, identityMap$$1);
        }
      }
    }
  }

  public MenstrualDomain getParcel() {
    return menstrualDomain$$0;
  }

  /**
   * Rebuilds a MenstrualDomain from the current parcel position, or returns the instance already
   * rebuilt when the identity repeats.
   */
  public static MenstrualDomain read(Parcel parcel$$6, IdentityCollection identityMap$$2) {
    int identity$$1 = parcel$$6 .readInt();
    if (identityMap$$2 .containsKey(identity$$1)) {
      // A reserved identity belongs to an object whose fields are still being read, so it cannot
      // be handed back as finished, and deserialization stops with an exception.
      if (identityMap$$2 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((MenstrualDomain) identityMap$$2 .get(identity$$1));
    } else {
      // The empty instance enters the map before any field is read, and enters it again under the
      // parcel's identity once it is complete.
      int identity$$2 = identityMap$$2 .reserve();
      MenstrualDomain menstrualDomain$$3 = new MenstrualDomain();
      identityMap$$2 .put(identity$$2, menstrualDomain$$3);
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$3, ("upload" ), (parcel$$6 .readInt()));
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$3, ("menstrualBeginDate" ), (parcel$$6 .readLong()));
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$3, ("menstrualEndDate" ), (parcel$$6 .readLong()));
      Long long$$1 ;
      // Any negative marker restores null; only a non-negative marker is followed by a long to
      // read.
      if ((parcel$$6 .readInt()) < 0) {
        long$$1 = null;
      } else {
        long$$1 = (parcel$$6 .readLong());
      }
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$3, ("id" ), long$$1);
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$3, ("userId" ), (parcel$$6 .readString()));
      List<MenstrualStatus> list$$1 ;
      int int$$2 = parcel$$6 .readInt();
      // A negative count means the list was null; a count of 0 yields an empty ArrayList.
      if (int$$2 < 0) {
        list$$1 = null;
      } else {
        list$$1 = new ArrayList<MenstrualStatus>(int$$2);
        for (int int$$1 = 0; (int$$1 < int$$2); int$$1++) {
          MenstrualStatus len$$1 = (MenstrualStatus ) com.lanmenix.iot.common.model.womenhealth.MenstrualStatus$$Parcelable.read(parcel$$6, identityMap$$2);
          list$$1 .add(len$$1);
        }
      }
      InjectionUtil.setField(com.lanmenix.iot.common.domain.MenstrualDomain.class, menstrualDomain$$3, ("menstrualStatus" ), list$$1);
      identityMap$$2 .put(identity$$1, menstrualDomain$$3);
      return menstrualDomain$$3;
    }
  }

  /**
   * No file descriptors are carried, so the contents flag is 0.
   */
  public int describeContents() {
    return  0;
  }

}
