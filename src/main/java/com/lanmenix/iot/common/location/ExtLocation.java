/*
 * Extends Android's Location with the place names and an error code, and serializes itself through
 * the Gson TypeAdapter named in the JsonAdapter annotation. The adapter writes a fixed set of fix
 * fields plus the place fields and reads them back into a fresh instance, so only these ten values
 * survive a save and load. Any other Location state, such as altitude or speed, comes back at its
 * default.
 */
package com.lanmenix.iot.common.location;

import android.location.Location;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A location fix with the place it lies in (country, province, city, district) and the map
 * SDK's error code (0 = a good fix). Saved as JSON as the last known location.
 */
@JsonAdapter(ExtLocation.JsonForm.class)
public class ExtLocation extends Location {
    private String country;
    private String province;
    private String city;
    private String district;
    /**
     * Java's default of 0 means a location built here, or loaded from JSON without this field,
     * counts as a good fix.
     */
    private int errorCode;

    public ExtLocation() {
        // Starts with an empty provider name, which read replaces when the JSON has one.
        super("");
    }

    public ExtLocation(Location location) {
        // Takes the fix from the given Location through the platform's copy constructor; the place
        // fields stay null and errorCode stays 0 until set.
        super(location);
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // Prints the place fields first, then Location's own toString.
        return "ExtLocation{" +
                "country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", errorCode=" + errorCode +
                "} " + super.toString();
    }

    /**
     * The JSON form: the fix (provider, position, accuracy, time) and the place. Location's own
     * framework fields are not walked by reflection.
     */
    static class JsonForm extends TypeAdapter<ExtLocation> {
        @Override
        public void write(JsonWriter out, ExtLocation location) throws IOException {
            if (location == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            // Each field goes out under a fixed name that read matches in its switch, so renaming
            // it on one side alone loses that value on load.
            out.name("provider").value(location.getProvider());
            out.name("latitude").value(location.getLatitude());
            out.name("longitude").value(location.getLongitude());
            out.name("accuracy").value(location.getAccuracy());
            out.name("time").value(location.getTime());
            // A null place field is written as null or left out, depending on the writer's null
            // setting; read treats both cases the same.
            out.name("country").value(location.country);
            out.name("province").value(location.province);
            out.name("city").value(location.city);
            out.name("district").value(location.district);
            out.name("errorCode").value(location.errorCode);
            out.endObject();
        }

        @Override
        public ExtLocation read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            ExtLocation location = new ExtLocation();
            in.beginObject();
            while (in.hasNext()) {
                String name = in.nextName();
                // Null values are skipped before the switch, because nextString and the number
                // readers throw on a JSON null; the field keeps its default.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (name) {
                    case "provider": location.setProvider(in.nextString()); break;
                    case "latitude": location.setLatitude(in.nextDouble()); break;
                    case "longitude": location.setLongitude(in.nextDouble()); break;
                    // JSON numbers are read as double here, so accuracy is narrowed to the float
                    // that Location keeps.
                    case "accuracy": location.setAccuracy((float) in.nextDouble()); break;
                    case "time": location.setTime(in.nextLong()); break;
                    case "country": location.country = in.nextString(); break;
                    case "province": location.province = in.nextString(); break;
                    case "city": location.city = in.nextString(); break;
                    case "district": location.district = in.nextString(); break;
                    case "errorCode": location.errorCode = in.nextInt(); break;
                    // Unknown names are skipped whole, so JSON with extra fields still loads.
                    default: in.skipValue();
                }
            }
            in.endObject();
            return location;
        }
    }
}
