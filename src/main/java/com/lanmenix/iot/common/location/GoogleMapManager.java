/*
 * Reverse-geocodes a coordinate with the platform Geocoder in the default locale and reads country
 * fields from the first match. The country helpers return an empty string when no address is found
 * or the lookup fails.
 */
package com.lanmenix.iot.common.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoogleMapManager {

    public static Address getAddress(Context context, double latitude, double longitude) {
        Address mAddress = null;
        Geocoder mGeocoder = new Geocoder(context, Locale.getDefault());
        List<Address> mAddressList = null;
        try {
            // Asks for at most one result on the calling thread; an IOException or an empty result
            // leaves the return value null.
            mAddressList = mGeocoder.getFromLocation(latitude, longitude, 1);
            if (mAddressList != null && mAddressList.size() > 0) {
                mAddress = mAddressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mAddress;
    }

    public static String getCountryName(Context context, double latitude, double longitude) {
        Address mAddress = GoogleMapManager.getAddress(context, latitude, longitude);
        return mAddress == null ? "" : mAddress.getCountryName();
    }

    public static String getCountryCode(Context context, double latitude, double longitude) {
        Address mAddress = GoogleMapManager.getAddress(context, latitude, longitude);
        return mAddress == null ? "" : mAddress.getCountryCode();
    }
}
