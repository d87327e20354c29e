/*
 * Wraps a BloodOxgenDomain so it can be carried in an Android Parcel, writing and reading its
 * twelve fields by reflection under their field names. On the sending side Android calls
 * writeToParcel, and on the receiving side it calls CREATOR.createFromParcel. Each of these starts
 * a fresh IdentityCollection and hands off to the static write and read methods, which other
 * wrappers sharing one collection can also call. The collection gives each instance an integer
 * identity, so an object met twice is written once and read back as the same reference. write and
 * read must handle the fields in exactly the same order, because a Parcel holds only an unlabeled
 * sequence of values.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class BloodOxgenDomain$$Parcelable implements Parcelable, ParcelWrapper<BloodOxgenDomain> {

  /**
   * The wrapped instance: writeToParcel serializes it, and getParcel returns it after unparceling.
   */
  private BloodOxgenDomain bloodOxgenDomain;

  /**
   * Android looks up this static CREATOR to rebuild the wrapper from a Parcel; newArray only
   * allocates an empty array of the requested size.
   */
  public static final Parcelable.Creator<BloodOxgenDomain$$Parcelable> CREATOR = new Creator<BloodOxgenDomain$$Parcelable>() {


    public BloodOxgenDomain$$Parcelable createFromParcel(Parcel parcel) {
      return new BloodOxgenDomain$$Parcelable(BloodOxgenDomain$$Parcelable.read(parcel, new IdentityCollection()));
    }

    public BloodOxgenDomain$$Parcelable[] newArray(int size) {
      return new BloodOxgenDomain$$Parcelable[size];
    }
  };

  public BloodOxgenDomain$$Parcelable(BloodOxgenDomain domain) {
    bloodOxgenDomain = domain;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    write(bloodOxgenDomain, parcel, flags, new IdentityCollection());
  }

  /**
   * If identityMap already knows the instance, only its identity int is written, so a repeated or
   * cyclic reference costs one int; otherwise a new identity is written and then every field.
   */
  public static void write(BloodOxgenDomain domain, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(domain);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(domain));
      // This field sequence is the wire format, and read pulls values back in the same order, so
      // adding or reordering a field in one method but not the other shifts every later value. The
      // names are plain strings, so renaming a field in BloodOxgenDomain means updating them here
      // and in read.
      parcel.writeLong(InjectionUtil.getField(long.class, BloodOxgenDomain.class, domain, "date").longValue());
      parcel.writeInt(InjectionUtil.getField(int.class, BloodOxgenDomain.class, domain, "avgHr").intValue());
      parcel.writeInt(InjectionUtil.getField(int.class, BloodOxgenDomain.class, domain, "maxHr").intValue());
      parcel.writeInt(InjectionUtil.getField(int.class, BloodOxgenDomain.class, domain, "upload").intValue());
      parcel.writeInt(InjectionUtil.getField(int.class, BloodOxgenDomain.class, domain, "maxBloodOxgen").intValue());
      parcel.writeInt(InjectionUtil.getField(int.class, BloodOxgenDomain.class, domain, "isMergeData").intValue());
      parcel.writeInt(InjectionUtil.getField(int.class, BloodOxgenDomain.class, domain, "minBloodOxgen").intValue());
      parcel.writeInt(InjectionUtil.getField(int.class, BloodOxgenDomain.class, domain, "avgBloodOxgen").intValue());
      parcel.writeString(InjectionUtil.getField(String.class, BloodOxgenDomain.class, domain, "userId"));
      parcel.writeString(InjectionUtil.getField(String.class, BloodOxgenDomain.class, domain, "deviceId"));
      parcel.writeInt(InjectionUtil.getField(int.class, BloodOxgenDomain.class, domain, "minHr").intValue());
      parcel.writeString(InjectionUtil.getField(String.class, BloodOxgenDomain.class, domain, "items"));
    }
  }

  /**
   * Zero declares that the parcel carries no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public BloodOxgenDomain getParcel() {
    return bloodOxgenDomain;
  }

  /**
   * The identity int comes first; a known identity returns the earlier instance without reading
   * any fields, which matches the short form that write emits.
   */
  public static BloodOxgenDomain read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved identity belongs to an instance still being built further up the call stack, so
      // returning it would hand out a half-filled object.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (BloodOxgenDomain) identityMap.get(identity);
    }
    // The empty object is stored under a reserved slot before any field is read, so nested reads
    // sharing this collection see it as in progress. Once it is filled, it is also stored under
    // the identity read from the parcel.
    int reservedIdentity = identityMap.reserve();
    BloodOxgenDomain domain = new BloodOxgenDomain();
    identityMap.put(reservedIdentity, domain);
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "date", Long.valueOf(parcel.readLong()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "avgHr", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "maxHr", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "upload", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "maxBloodOxgen", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "isMergeData", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "minBloodOxgen", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "avgBloodOxgen", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "userId", parcel.readString());
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "deviceId", parcel.readString());
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "minHr", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(BloodOxgenDomain.class, domain, "items", parcel.readString());
    identityMap.put(identity, domain);
    return domain;
  }
}
