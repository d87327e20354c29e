/*
 * Turns an EventRemindDomain into Parcel data and back by reading and writing its private fields
 * by name through InjectionUtil. writeToParcel and CREATOR.createFromParcel each start a fresh
 * IdentityCollection and pass it to the static write and read methods. Those two methods must keep
 * the same field order: identity key, mEventIndex, mRepeat name, mEventId marker and value, the
 * three booleans, mTitle, mDate, userId, deviceId. An instance already seen in the same
 * IdentityCollection is written as its key alone, so shared references come back as a single
 * object.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EventRemindDomain$$Parcelable
    implements Parcelable, ParcelWrapper<EventRemindDomain>
{

  /**
   * Wrapped instance, either the one passed to the constructor or the one rebuilt by read;
   * getParcel returns it unchanged.
   */
  private EventRemindDomain domain;
  /**
   * Android uses this factory to rebuild wrappers. Each createFromParcel call uses its own
   * identity map, so shared instances are recognised only within one parcel read.
   */
  public final static Creator<EventRemindDomain$$Parcelable> CREATOR = new Creator<EventRemindDomain$$Parcelable>() {


    @Override
    public EventRemindDomain$$Parcelable createFromParcel(Parcel parcel) {
      return new EventRemindDomain$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public EventRemindDomain$$Parcelable[] newArray(int size) {
      return new EventRemindDomain$$Parcelable[size] ;
    }


  };

  public EventRemindDomain$$Parcelable(EventRemindDomain eventRemindDomain) {
    domain = eventRemindDomain;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(domain, parcel, flags, new IdentityCollection());
  }

  /**
   * If identityMap already knows the instance, only its key is written. Otherwise the instance is
   * put into the map, and its new key is written followed by every field. Fields are fetched by
   * their string names, so renaming a field in EventRemindDomain breaks this at run time.
   */
  public static void write(EventRemindDomain eventRemindDomain, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(eventRemindDomain);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityMap.put(eventRemindDomain));
      parcel.writeInt(InjectionUtil.getField(Integer.TYPE, EventRemindDomain.class, eventRemindDomain, "mEventIndex").intValue());
      // The enum is written as its name, or as null, and read restores it with Repeat.valueOf, so
      // renaming a constant makes existing parcel data unreadable.
      EventRemindDomain.Repeat repeat = (EventRemindDomain.Repeat) InjectionUtil.getField(EventRemindDomain.Repeat.class, EventRemindDomain.class, eventRemindDomain, "mRepeat");
      String s;
      if (repeat == null) {
        s = null;
      } else {
        s = repeat.name();
      }
      parcel.writeString(s);
      // The nullable Long needs a marker: -1 for null, or 1 followed by the value. Read treats any
      // negative marker as null.
      if (InjectionUtil.getField(Long.class, EventRemindDomain.class, eventRemindDomain, "mEventId") == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(InjectionUtil.getField(Long.class, EventRemindDomain.class, eventRemindDomain, "mEventId").longValue());
      }
      // Booleans are written as 1 or 0, and read takes exactly 1 as true.
      parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, EventRemindDomain.class, eventRemindDomain, "isSyncToServer").booleanValue() ? 1 : 0);
      parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, EventRemindDomain.class, eventRemindDomain, "isDeleted").booleanValue() ? 1 : 0);
      parcel.writeInt(InjectionUtil.getField(Boolean.TYPE, EventRemindDomain.class, eventRemindDomain, "isSyncToDevice").booleanValue() ? 1 : 0);
      parcel.writeString(InjectionUtil.getField(String.class, EventRemindDomain.class, eventRemindDomain, "mTitle"));
      parcel.writeLong(InjectionUtil.getField(Long.TYPE, EventRemindDomain.class, eventRemindDomain, "mDate").longValue());
      parcel.writeString(InjectionUtil.getField(String.class, EventRemindDomain.class, eventRemindDomain, "userId"));
      parcel.writeString(InjectionUtil.getField(String.class, EventRemindDomain.class, eventRemindDomain, "deviceId"));
    }
  }

  @Override
  public EventRemindDomain getParcel() {
    return domain;
  }

  /**
   * Reads the key first. A known key that is only reserved means that object is still being built,
   * so the loop is refused with ParcelerRuntimeException. A fully registered key returns the
   * earlier instance. Otherwise a slot is reserved and a new object is filled field by field in
   * write's order.
   */
  public static EventRemindDomain read(Parcel parcel, IdentityCollection identityMap) {
    int identity = parcel.readInt();
    EventRemindDomain eventRemindDomain;
    String repeatName;
    EventRemindDomain.Repeat repeat;
    Long eventId;
    boolean flag;
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else {
        return (EventRemindDomain) identityMap.get(identity);
      }
    }
    // The slot is reserved and the empty object is stored before any field is read, so a repeated
    // key met while reading can be detected.
    int reservation = identityMap.reserve();
    eventRemindDomain = new EventRemindDomain();
    identityMap.put(reservation, eventRemindDomain);
    
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "mEventIndex", Integer.valueOf(parcel.readInt()));
    
    repeatName = parcel.readString();
    // Repeat.valueOf throws IllegalArgumentException for a name that matches no constant.
    repeat = repeatName == null ? null : EventRemindDomain.Repeat.valueOf(repeatName);
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "mRepeat", repeat);
    if (parcel.readInt() < 0) {
      eventId = null;
    } else {
      eventId = Long.valueOf(parcel.readLong());
    }
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "mEventId", eventId);
    flag = parcel.readInt() == 1;
    
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "isSyncToServer", Boolean.valueOf(flag));
    flag = parcel.readInt() == 1;
    
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "isDeleted", Boolean.valueOf(flag));
    flag = parcel.readInt() == 1;
    
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "isSyncToDevice", Boolean.valueOf(flag));
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "mTitle", parcel.readString());
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "mDate", Long.valueOf(parcel.readLong()));
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "userId", parcel.readString());
    InjectionUtil.setField(EventRemindDomain.class, eventRemindDomain, "deviceId", parcel.readString());
    // Registers the finished object under the key read from the parcel, so later occurrences of
    // that key resolve to this same object.
    identityMap.put(identity, eventRemindDomain);
    return eventRemindDomain;
  }

  @Override
  public int describeContents() {
    return 0;
  }


}
