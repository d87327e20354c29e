package com.lanmenix.iot.common.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lanmenix.iot.common.LibApp;

/**
 * Reads where the phone was last located, without starting a new fix.
 */
public class LocationTracker {
    private final Context context;

    /**
     * A null context means the application's.
     */
    public LocationTracker(Context context) {
        this.context = context != null ? context : LibApp.getContext();
    }

    /**
     * The newest last-known fix of the enabled providers; null without location permission or
     * when no provider has a fix yet.
     */
    public Location getLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                return null;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
