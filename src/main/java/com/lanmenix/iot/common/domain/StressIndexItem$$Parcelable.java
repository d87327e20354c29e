/*
 * Wraps a StressIndexItem so it can travel through an Android Parcel, using the Parceler library's
 * runtime helpers. Writing puts an integer identity first and then the three fields, in the order
 * heartRate, utcTime, stressIndex. Reading consumes them in the same order. An IdentityCollection
 * passed through write and read gives each instance an id, so an instance met again within one
 * pass is written as its id alone and read back as the same object. The field order in write and
 * read must stay in step, or the values land in the wrong fields.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StressIndexItem$$Parcelable
    implements Parcelable, ParcelWrapper<com.lanmenix.iot.common.domain.StressIndexItem>
{

  /**
   * The wrapped item, set by the constructor and handed back unchanged by getParcel.
   */
  private com.lanmenix.iot.common.domain.StressIndexItem stressIndexItem$$0;
  /**
   * Android calls this creator to rebuild the wrapper on the receiving side.
   */
  @SuppressWarnings("UnusedDeclaration")
  public final static Parcelable.Creator<com.lanmenix.iot.common.domain.StressIndexItem$$Parcelable> CREATOR = new Parcelable.Creator<com.lanmenix.iot.common.domain.StressIndexItem$$Parcelable>() {


    @Override
    public com.lanmenix.iot.common.domain.StressIndexItem$$Parcelable createFromParcel(Parcel parcel$$1) {
      // A fresh IdentityCollection per call means identity ids only link instances inside this one
      // parcel read.
      return new com.lanmenix.iot.common.domain.StressIndexItem$$Parcelable(read(parcel$$1, new IdentityCollection()));
    }

    @Override
    public com.lanmenix.iot.common.domain.StressIndexItem$$Parcelable[] newArray(int size) {
      // The array elements start out null; the platform fills them.
      return new com.lanmenix.iot.common.domain.StressIndexItem$$Parcelable[size] ;
    }

  }
  ;

  public StressIndexItem$$Parcelable(com.lanmenix.iot.common.domain.StressIndexItem stressIndexItem$$2) {
    stressIndexItem$$0 = stressIndexItem$$2;
  }

  @Override
  public int describeContents() {
    // No special objects such as file descriptors are written, so no content flags are reported.
    return  0;
  }

  @Override
  public com.lanmenix.iot.common.domain.StressIndexItem getParcel() {
    return stressIndexItem$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$4, int flags) {
    // A new identity map per call restarts the ids for each top-level write, to match the fresh
    // map used in createFromParcel.
    IdentityCollection identityMap$$1 = (new IdentityCollection());
    write(stressIndexItem$$0, parcel$$4, flags, identityMap$$1);
  }

  public static void write(com.lanmenix.iot.common.domain.StressIndexItem stressIndexItem$$4, Parcel parcel$$7, int flags$$0, IdentityCollection identityMap$$6) {
    // getKey yields -1 for an instance not seen yet in this pass; any other value means it was
    // already written, so only its id goes out as a back-reference and no fields are written.
    int identity$$4 = identityMap$$6 .getKey(stressIndexItem$$4);
    if ((identity$$4 != -1)) {
      parcel$$7 .writeInt( identity$$4);
      return;
    }
    // The new id is written before the fields so read can register the rebuilt object under the
    // same number.
    int identity$$5 = identityMap$$6 .put(stressIndexItem$$4);
    parcel$$7 .writeInt(identity$$5);
    // Fields are read reflectively by name, so renaming them in StressIndexItem breaks this line
    // at run time. The resulting layout is int id, int heartRate, long utcTime, int stressIndex.
    parcel$$7 .writeInt(InjectionUtil.getField(Integer.TYPE, com.lanmenix.iot.common.domain.StressIndexItem.class, stressIndexItem$$4, "heartRate")  );
    parcel$$7 .writeLong(InjectionUtil.getField(Long.TYPE, com.lanmenix.iot.common.domain.StressIndexItem.class, stressIndexItem$$4, "utcTime")  );
    parcel$$7 .writeInt(InjectionUtil.getField(Integer.TYPE, com.lanmenix.iot.common.domain.StressIndexItem.class, stressIndexItem$$4, "stressIndex")  );
  }

  public static com.lanmenix.iot.common.domain.StressIndexItem read(Parcel parcel$$8, IdentityCollection identityMap$$7) {
    com.lanmenix.iot.common.domain.StressIndexItem stressIndexItem$$3;
    // The first int is always the identity, whether a full record or a bare back-reference
    // follows.
    int identity$$6 = parcel$$8 .readInt();
    if (identityMap$$7 .containsKey(identity$$6)) {
      // A reserved id belongs to an instance whose fields are still being read, so a reference to
      // it cannot be resolved.
      if (identityMap$$7 .isReserved(identity$$6)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      stressIndexItem$$3  = ((com.lanmenix.iot.common.domain.StressIndexItem)identityMap$$7 .get(identity$$6));
    } else {
      // A slot is reserved before construction so that a nested reference to this instance would
      // be caught by the reserved check.
      int settings$$15 = identityMap$$7 .reserve();
      // StressIndexItem must keep a no-argument constructor for this line to compile.
      com.lanmenix.iot.common.domain.StressIndexItem stressIndexItem$$1 = new com.lanmenix.iot.common.domain.StressIndexItem();
      identityMap$$7 .put(settings$$15, stressIndexItem$$1);
      // These reads must follow the same order as the writes in write: int, then long, then int.
      InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexItem.class, stressIndexItem$$1, "heartRate", parcel$$8 .readInt());
      InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexItem.class, stressIndexItem$$1, "utcTime", parcel$$8 .readLong());
      InjectionUtil.setField(com.lanmenix.iot.common.domain.StressIndexItem.class, stressIndexItem$$1, "stressIndex", parcel$$8 .readInt());
      // Registers the finished object under the id taken from the parcel, so later back-references
      // with that id resolve to it.
      identityMap$$7 .put(identity$$6, stressIndexItem$$1);
      stressIndexItem$$3 = stressIndexItem$$1;
    }
    return stressIndexItem$$3;
  }
}
