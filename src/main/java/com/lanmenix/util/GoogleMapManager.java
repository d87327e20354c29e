/*
 * Reverse-geocodes a latitude/longitude with the platform Geocoder into the first matching address
 * and pulls single fields from it, each with a fixed fallback when no address is found. It also
 * reports whether either the GPS or the network location provider is enabled.
 */
package com.lanmenix.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GoogleMapManager {

    /**
     * Asks for at most one result, in the device's default locale. It returns null when the lookup
     * throws IOException or finds no address, so callers must check for null. The call blocks
     * while the lookup runs.
     */
    public static Address getAddress(Context context, double lat, double lon) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addressList;
        try {
            addressList = geocoder.getFromLocation(lat, lon, 1);
            if (addressList != null && addressList.size() > 0) {
                return addressList.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to an empty string when no address is found; the country code getter does the
     * same.
     */
    public static String getCountryName(Context context, double lat, double lon) {
        Address address = getAddress(context, lat, lon);
        if (address == null) {
            return "";
        }
        return address.getCountryName();
    }

    public static String getCountryCode(Context context, double lat, double lon) {
        Address address = getAddress(context, lat, lon);
        if (address == null) {
            return "";
        }
        return address.getCountryCode();
    }

    /**
     * Unlike the country getters, locality and street fall back to the literal string unknown.
     */
    public static String getLocality(Context context, double lat, double lon) {
        Address address = getAddress(context, lat, lon);
        if (address == null) {
            return "unknown";
        }
        return address.getLocality();
    }

    public static String getStreet(Context context, double lat, double lon) {
        Address address = getAddress(context, lat, lon);
        if (address == null) {
            return "unknown";
        }
        return address.getAddressLine(0);
    }


    /**
     * gps是否打开
     * 确保万一的同时需要判断运营商是否具备定位功能
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isGPSOpen(final Context context) {
        // Returns true if either provider is enabled, so network-only location still counts as
        // open.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }
}
