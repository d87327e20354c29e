/*
 * Wraps a GeofenceInfoDomain so Parceler can pass it through an Android Parcel, reading and
 * writing its private fields by name through InjectionUtil instead of the class's own
 * writeToParcel. Each object is preceded by an integer identity from an IdentityCollection: an
 * object already written is sent as its identity alone, and read maps that identity back to the
 * same instance. write and read use the same field order (address, registerClassName, centerLo,
 * action, id, centerLa, radius, isEnable), which differs from GeofenceInfoDomain's own
 * writeToParcel, so parcels from one format cannot be read by the other.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class GeofenceInfoDomain$$Parcelable implements Parcelable, ParcelWrapper<GeofenceInfoDomain> {

	private GeofenceInfoDomain geofenceInfoDomain$$0;

	public GeofenceInfoDomain$$Parcelable(GeofenceInfoDomain geofenceInfoDomain$$2) {
		geofenceInfoDomain$$0 = geofenceInfoDomain$$2;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		// Each top-level write starts a fresh IdentityCollection, so identities are numbered anew
		// per parcel.
		write(geofenceInfoDomain$$0, parcel$$0, flags, new IdentityCollection());
	}

	public static void write(GeofenceInfoDomain geofenceInfoDomain$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
		// getKey returns -1 when this instance has not yet been written into this parcel.
		int identity$$0 = identityCollection$$0.getKey(geofenceInfoDomain$$1);
		if (identity$$0 != -1) {
			// A repeated instance is written as its identity only, with no fields; read then
			// returns the instance it already built.
			parcel$$1.writeInt(identity$$0);
		} else {
			// put assigns a new identity, written before the fields so read can register the
			// instance under it.
			int identity$$1 = identityCollection$$0.put(geofenceInfoDomain$$1);
			parcel$$1.writeInt(identity$$1);
			// Fields are looked up by these name strings, so renaming a field in
			// GeofenceInfoDomain breaks these lookups.
			parcel$$1.writeString(InjectionUtil.getField(String.class, GeofenceInfoDomain.class, geofenceInfoDomain$$1, "address"));
			parcel$$1.writeString(InjectionUtil.getField(String.class, GeofenceInfoDomain.class, geofenceInfoDomain$$1, "registerClassName"));
			parcel$$1.writeDouble(InjectionUtil.getField(double.class, GeofenceInfoDomain.class, geofenceInfoDomain$$1, "centerLo"));
			parcel$$1.writeInt(InjectionUtil.getField(int.class, GeofenceInfoDomain.class, geofenceInfoDomain$$1, "action"));
			parcel$$1.writeString(InjectionUtil.getField(String.class, GeofenceInfoDomain.class, geofenceInfoDomain$$1, "id"));
			parcel$$1.writeDouble(InjectionUtil.getField(double.class, GeofenceInfoDomain.class, geofenceInfoDomain$$1, "centerLa"));
			parcel$$1.writeFloat(InjectionUtil.getField(float.class, GeofenceInfoDomain.class, geofenceInfoDomain$$1, "radius"));
			parcel$$1.writeInt(InjectionUtil.getField(int.class, GeofenceInfoDomain.class, geofenceInfoDomain$$1, "isEnable"));
		}
	}

	@Override
	public GeofenceInfoDomain getParcel() {
		return geofenceInfoDomain$$0;
	}

	public static final Parcelable.Creator<GeofenceInfoDomain$$Parcelable> CREATOR = new Parcelable.Creator<GeofenceInfoDomain$$Parcelable>() {
		@Override
		public GeofenceInfoDomain$$Parcelable createFromParcel(Parcel parcel$$3) {
			// A fresh IdentityCollection per top-level read mirrors the one used per write.
			return new GeofenceInfoDomain$$Parcelable(read(parcel$$3, new IdentityCollection()));
		}

		@Override
		public GeofenceInfoDomain$$Parcelable[] newArray(int size) {
			return new GeofenceInfoDomain$$Parcelable[size];
		}
	};

	public static GeofenceInfoDomain read(Parcel parcel$$4, IdentityCollection identityCollection$$1) {
		int identity$$2 = parcel$$4.readInt();
		if (identityCollection$$1.containsKey(identity$$2)) {
			// A reserved identity means that instance is still being built, so the reference is
			// circular and reading stops with an exception.
			if (identityCollection$$1.isReserved(identity$$2)) {
				throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
			}
			return (GeofenceInfoDomain) identityCollection$$1.get(identity$$2);
		}
		// The new instance is stored under a reserved slot before its fields are read, then under
		// the identity from the parcel once complete, so later references to that identity return
		// this same object.
		int identity$$3 = identityCollection$$1.reserve();
		GeofenceInfoDomain geofenceInfoDomain$$2;
		geofenceInfoDomain$$2 = new GeofenceInfoDomain();
		identityCollection$$1.put(identity$$3, geofenceInfoDomain$$2);
		InjectionUtil.setField(GeofenceInfoDomain.class, geofenceInfoDomain$$2, "address", parcel$$4.readString());
		InjectionUtil.setField(GeofenceInfoDomain.class, geofenceInfoDomain$$2, "registerClassName", parcel$$4.readString());
		InjectionUtil.setField(GeofenceInfoDomain.class, geofenceInfoDomain$$2, "centerLo", parcel$$4.readDouble());
		InjectionUtil.setField(GeofenceInfoDomain.class, geofenceInfoDomain$$2, "action", parcel$$4.readInt());
		InjectionUtil.setField(GeofenceInfoDomain.class, geofenceInfoDomain$$2, "id", parcel$$4.readString());
		InjectionUtil.setField(GeofenceInfoDomain.class, geofenceInfoDomain$$2, "centerLa", parcel$$4.readDouble());
		InjectionUtil.setField(GeofenceInfoDomain.class, geofenceInfoDomain$$2, "radius", parcel$$4.readFloat());
		InjectionUtil.setField(GeofenceInfoDomain.class, geofenceInfoDomain$$2, "isEnable", parcel$$4.readInt());
		identityCollection$$1.put(identity$$2, geofenceInfoDomain$$2);
		return geofenceInfoDomain$$2;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
