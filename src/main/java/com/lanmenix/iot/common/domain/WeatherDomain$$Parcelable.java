/*
 * Copies a WeatherDomain into an Android Parcel and back, one field at a time, using Parceler's
 * InjectionUtil to reach its private fields by name instead of through its getters and setters.
 * writeToParcel and CREATOR each start a new IdentityCollection and pass it to the static write
 * and read methods. Those two methods must visit the fields in exactly the same order, because the
 * parcel stores only values and no field names. Every object is first written as an identity int,
 * so an instance that appears twice is stored once and comes back as one shared instance.
 */
package com.lanmenix.iot.common.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class WeatherDomain$$Parcelable implements Parcelable, ParcelWrapper<WeatherDomain>
{
  /**
   * The wrapped instance: set by the constructor, returned by getParcel, and serialized by
   * writeToParcel.
   */
  private WeatherDomain weatherDomain;

  public static final Parcelable.Creator<WeatherDomain$$Parcelable> CREATOR = new Parcelable.Creator<WeatherDomain$$Parcelable>()
  {
    @Override
    public WeatherDomain$$Parcelable createFromParcel(Parcel parcel)
    {
      // Each top-level read gets its own IdentityCollection, so identity numbers from one parcel
      // are never matched against objects from another.
      return new WeatherDomain$$Parcelable(WeatherDomain$$Parcelable.read(parcel, new IdentityCollection()));
    }

    @Override
    public WeatherDomain$$Parcelable[] newArray(int size)
    {
      return new WeatherDomain$$Parcelable[size];
    }
  };

  public WeatherDomain$$Parcelable(WeatherDomain weatherDomain)
  {
    this.weatherDomain = weatherDomain;
  }

  @Override
  public int describeContents()
  {
    // Zero means no special objects such as file descriptors: only ints, longs, a string and a
    // boolean array are written.
    return 0;
  }

  @Override
  public WeatherDomain getParcel()
  {
    return this.weatherDomain;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    write(this.weatherDomain, parcel, flags, new IdentityCollection());
  }

  public static void write(WeatherDomain weatherDomain, Parcel parcel, int flags, IdentityCollection identityCollection)
  {
    // getKey gives -1 for an object not yet recorded in this collection; any other value is the
    // identity it was given earlier.
    int identity = identityCollection.getKey(weatherDomain);
    if (identity != -1)
    {
      // already written: only its reference is stored
      parcel.writeInt(identity);
      return;
    }
    // The new identity goes out before the fields so that read can take it first and tell a
    // repeated instance from a new one.
    parcel.writeInt(identityCollection.put(weatherDomain));
    // arrays are written as length (-1 for null) followed by the elements
    if (InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "weatherType") == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      // For example, weatherType {3, 7} is written as 2, 3, 7; an empty array is written as a bare
      // 0.
      parcel.writeInt(((int[])InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "weatherType")).length);
      int[] weatherTypes = (int[])InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "weatherType");
      for (int value : weatherTypes)
      {
        parcel.writeInt(value);
      }
    }
    // getField with Integer.TYPE returns a boxed value, which is unboxed here; the field is a
    // primitive int, so it cannot be null.
    parcel.writeInt(InjectionUtil.getField(Integer.TYPE, WeatherDomain.class, weatherDomain, "temp").intValue());
    if (InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "weatherTypeNights") == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(((int[])InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "weatherTypeNights")).length);
      int[] weatherTypeNights = (int[])InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "weatherTypeNights");
      for (int value : weatherTypeNights)
      {
        parcel.writeInt(value);
      }
    }
    if (InjectionUtil.getField(long[].class, WeatherDomain.class, weatherDomain, "sunsetTimes") == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(((long[])InjectionUtil.getField(long[].class, WeatherDomain.class, weatherDomain, "sunsetTimes")).length);
      long[] sunsetTimes = (long[])InjectionUtil.getField(long[].class, WeatherDomain.class, weatherDomain, "sunsetTimes");
      for (long value : sunsetTimes)
      {
        parcel.writeLong(value);
      }
    }
    // writeString marks null itself, so city needs no -1 length prefix; readString returns the
    // null on the way back.
    parcel.writeString(InjectionUtil.getField(String.class, WeatherDomain.class, weatherDomain, "city"));
    // writeBooleanArray writes its own length, -1 for null, which matches what createBooleanArray
    // expects in read.
    parcel.writeBooleanArray((boolean[])InjectionUtil.getField(boolean[].class, WeatherDomain.class, weatherDomain, "isToday"));
    parcel.writeInt(InjectionUtil.getField(Integer.TYPE, WeatherDomain.class, weatherDomain, "apiIndex").intValue());
    if (InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "maxTemps") == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(((int[])InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "maxTemps")).length);
      int[] maxTemps = (int[])InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "maxTemps");
      for (int value : maxTemps)
      {
        parcel.writeInt(value);
      }
    }
    // Single long values are written with writeLong, and read must use readLong at the same
    // position, or every later value shifts.
    parcel.writeLong(InjectionUtil.getField(Long.TYPE, WeatherDomain.class, weatherDomain, "sunsetTime").longValue());
    parcel.writeInt(InjectionUtil.getField(Integer.TYPE, WeatherDomain.class, weatherDomain, "humidity").intValue());
    if (InjectionUtil.getField(long[].class, WeatherDomain.class, weatherDomain, "sunriseTimes") == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(((long[])InjectionUtil.getField(long[].class, WeatherDomain.class, weatherDomain, "sunriseTimes")).length);
      long[] sunriseTimes = (long[])InjectionUtil.getField(long[].class, WeatherDomain.class, weatherDomain, "sunriseTimes");
      for (long value : sunriseTimes)
      {
        parcel.writeLong(value);
      }
    }
    parcel.writeInt(InjectionUtil.getField(Integer.TYPE, WeatherDomain.class, weatherDomain, "windSpeed").intValue());
    parcel.writeInt(InjectionUtil.getField(Integer.TYPE, WeatherDomain.class, weatherDomain, "uvIndex").intValue());
    if (InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "minTemps") == null)
    {
      parcel.writeInt(-1);
    }
    else
    {
      parcel.writeInt(((int[])InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "minTemps")).length);
      int[] minTemps = (int[])InjectionUtil.getField(int[].class, WeatherDomain.class, weatherDomain, "minTemps");
      for (int value : minTemps)
      {
        parcel.writeInt(value);
      }
    }
    // sunriseTime is the last value; read ends at this point too, so a new field must be added at
    // the same place in both methods.
    parcel.writeLong(InjectionUtil.getField(Long.TYPE, WeatherDomain.class, weatherDomain, "sunriseTime").longValue());
  }

  public static WeatherDomain read(Parcel parcel, IdentityCollection identityCollection)
  {
    // The identity int that write put first; it decides whether this entry is a back-reference or
    // a full object.
    int identity = parcel.readInt();
    // A known identity means the instance was already built from this parcel, so the same object
    // is returned and shared references stay shared.
    if (identityCollection.containsKey(identity))
    {
      // A reserved identity that is met again before its object is finished means construction has
      // looped, and reading stops with an exception.
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (WeatherDomain)identityCollection.get(identity);
    }
    // The empty instance is registered before its fields are read, so a nested reference back to
    // it can be resolved.
    int reservation = identityCollection.reserve();
    WeatherDomain weatherDomain = new WeatherDomain();
    identityCollection.put(reservation, weatherDomain);

    // A negative length gives null and zero gives an empty array, mirroring the -1 or length
    // prefix that write produced.
    int length = parcel.readInt();
    int[] weatherTypes;
    if (length < 0)
    {
      weatherTypes = null;
    }
    else
    {
      weatherTypes = new int[length];
      for (int i = 0; i < length; i++)
      {
        weatherTypes[i] = parcel.readInt();
      }
    }
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "weatherType", weatherTypes);
    // Reads follow write's order exactly: weatherType, temp, weatherTypeNights, sunsetTimes, city,
    // isToday, apiIndex, maxTemps, sunsetTime, humidity, sunriseTimes, windSpeed, uvIndex,
    // minTemps, sunriseTime.
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "temp", Integer.valueOf(parcel.readInt()));

    length = parcel.readInt();
    int[] weatherTypeNights;
    if (length < 0)
    {
      weatherTypeNights = null;
    }
    else
    {
      weatherTypeNights = new int[length];
      for (int i = 0; i < length; i++)
      {
        weatherTypeNights[i] = parcel.readInt();
      }
    }
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "weatherTypeNights", weatherTypeNights);

    length = parcel.readInt();
    long[] sunsetTimes;
    if (length < 0)
    {
      sunsetTimes = null;
    }
    else
    {
      sunsetTimes = new long[length];
      for (int i = 0; i < length; i++)
      {
        sunsetTimes[i] = parcel.readLong();
      }
    }
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "sunsetTimes", sunsetTimes);
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "city", parcel.readString());
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "isToday", parcel.createBooleanArray());
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "apiIndex", Integer.valueOf(parcel.readInt()));

    length = parcel.readInt();
    int[] maxTemps;
    if (length < 0)
    {
      maxTemps = null;
    }
    else
    {
      maxTemps = new int[length];
      for (int i = 0; i < length; i++)
      {
        maxTemps[i] = parcel.readInt();
      }
    }
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "maxTemps", maxTemps);
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "sunsetTime", Long.valueOf(parcel.readLong()));
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "humidity", Integer.valueOf(parcel.readInt()));

    length = parcel.readInt();
    long[] sunriseTimes;
    if (length < 0)
    {
      sunriseTimes = null;
    }
    else
    {
      sunriseTimes = new long[length];
      for (int i = 0; i < length; i++)
      {
        sunriseTimes[i] = parcel.readLong();
      }
    }
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "sunriseTimes", sunriseTimes);
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "windSpeed", Integer.valueOf(parcel.readInt()));
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "uvIndex", Integer.valueOf(parcel.readInt()));

    length = parcel.readInt();
    // The same rule as the other arrays, written the other way round: minTemps stays null unless
    // the length is zero or more.
    int[] minTemps = null;
    if (length >= 0)
    {
      minTemps = new int[length];
      for (int i = 0; i < length; i++)
      {
        minTemps[i] = parcel.readInt();
      }
    }
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "minTemps", minTemps);
    InjectionUtil.setField(WeatherDomain.class, weatherDomain, "sunriseTime", Long.valueOf(parcel.readLong()));
    // The instance is also stored under the identity read from the parcel, so later entries
    // carrying that number resolve to this object.
    identityCollection.put(identity, weatherDomain);
    return weatherDomain;
  }
}
