/*
 * Packs a MenstrualStatus into an Android Parcel and rebuilds it, reaching its private fields by
 * name through Parceler's InjectionUtil. An IdentityCollection keys every instance, so an instance
 * seen twice in one parcel is written only as its key. The static write and read must stay in
 * step: first a long date, then mood, blood and pain as ints.
 */
package com.lanmenix.iot.common.model.womenhealth;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MenstrualStatus$$Parcelable
        implements Parcelable, ParcelWrapper<MenstrualStatus>
{

    private MenstrualStatus menstrualStatus;

    public static final android.os.Parcelable.Creator<MenstrualStatus$$Parcelable> CREATOR = new Creator<MenstrualStatus$$Parcelable>() {


        @Override
        public MenstrualStatus$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level read gets its own IdentityCollection, so instance keys are only
            // matched within one parcel.
            return new MenstrualStatus$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public MenstrualStatus$$Parcelable[] newArray(int size) {
            return new MenstrualStatus$$Parcelable[size];
        }
    };

    public MenstrualStatus$$Parcelable(com.lanmenix.iot.common.model.womenhealth.MenstrualStatus status) {
        menstrualStatus = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(menstrualStatus, parcel, flags, new IdentityCollection());
    }

    public static void write(MenstrualStatus status, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A status already written through this identityMap yields its key here; only that int
        // goes out, and the reader resolves it back to the same object.
        int identity = identityMap.getKey(status);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // On first sighting, the key the map assigns is written before the fields, so a later
            // read can register the object under it.
            parcel.writeInt(identityMap.put(status));

             {
                 // Field order here is date, mood, blood, pain, not the declaration order in
                 // MenstrualStatus; read must consume them the same way.
                 long date = InjectionUtil.getField(long.class, MenstrualStatus.class, status, "date").longValue();
                 parcel.writeLong(date);
             }

             {
                 int _menstrualMoodState = InjectionUtil.getField(int.class, MenstrualStatus.class, status, "menstrualMoodState").intValue();
                 parcel.writeInt(_menstrualMoodState);
             }

             {
                 int _menstrualBloodState = InjectionUtil.getField(int.class, MenstrualStatus.class, status, "menstrualBloodState").intValue();
                 parcel.writeInt(_menstrualBloodState);
             }

             {
                 int _menstrualPainState = InjectionUtil.getField(int.class, MenstrualStatus.class, status, "menstrualPainState").intValue();
                 parcel.writeInt(_menstrualPainState);
             }

        }
    }

    @Override
    public MenstrualStatus getParcel() {
        return menstrualStatus;
    }

    public static MenstrualStatus read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        MenstrualStatus status;
        if (identityMap.containsKey(identity)) {
            // A key that is still only reserved belongs to an object whose read has not finished,
            // which this code treats as an instance loop and refuses.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MenstrualStatus) identityMap.get(identity);
        } else {
            // The reservation is taken and the new object stored under it before any field is
            // read, then stored again under the parcel's key at the end.
            int reservation = identityMap.reserve();
            status = new MenstrualStatus();
            identityMap.put(reservation, status);
             {
                 long date = parcel.readLong();
                 InjectionUtil.setField(MenstrualStatus.class, status, "date", Long.valueOf(date));
             }

             {
                 int menstrualMoodState = parcel.readInt();
                 InjectionUtil.setField(MenstrualStatus.class, status, "menstrualMoodState", Integer.valueOf(menstrualMoodState));
             }

             {
                 int menstrualBloodState = parcel.readInt();
                 InjectionUtil.setField(MenstrualStatus.class, status, "menstrualBloodState", Integer.valueOf(menstrualBloodState));
             }

             {
                 int menstrualPainState = parcel.readInt();
                 InjectionUtil.setField(MenstrualStatus.class, status, "menstrualPainState", Integer.valueOf(menstrualPainState));
             }

            identityMap.put(identity, status);
            return status;
        }
    }
}
