/*
 * Keeps every value as a string in an inner Bundle: put stores toString() or null, and each typed
 * getter parses that text. It is Parcelable by writing and reading that Bundle, so it can travel
 * inside a Bundle of extras.
 */
package com.calrovia.jumpaction.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Values that a jump action hands to the page it opens, stored under ActivityActionConstant
 * ACTION_DATA. A value is read back as the asked type from its text form; a missing or
 * unreadable value gives the default.
 */
public class LsBundle implements Parcelable {
    private final Bundle values;

    public LsBundle() {
        values = new Bundle();
    }

    protected LsBundle(Parcel in) {
        values = in.readBundle(getClass().getClassLoader());
    }

    public LsBundle put(String key, Object value) {
        // A Double 2.5 is stored as "2.5"; a null value stores a null string, which the getters
        // treat as absent.
        values.putString(key, value == null ? null : value.toString());
        return this;
    }

    public String getString(String key, String defaultValue) {
        String value = values.getString(key);
        return value == null ? defaultValue : value;
    }

    public long getLong(String key, long defaultValue) {
        try {
            // A missing key gives null, and Long.parseLong(null) throws NumberFormatException, so
            // the default comes back; "3.0" also gives the default.
            return Long.parseLong(values.getString(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(values.getString(key));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        try {
            // Float.parseFloat(null) throws NullPointerException, not NumberFormatException, hence
            // the wider catch.
            return Float.parseFloat(values.getString(key));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    public double getDouble(String key, double defaultValue) {
        try {
            return Double.parseDouble(values.getString(key));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = values.getString(key);
        // Any text but "true" in any case reads as false, so "1" gives false, not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<LsBundle> CREATOR = new Creator<LsBundle>() {
        @Override
        public LsBundle createFromParcel(Parcel in) {
            return new LsBundle(in);
        }

        @Override
        public LsBundle[] newArray(int size) {
            return new LsBundle[size];
        }
    };
}
