/*
 * Receives a location fix, or null, plus whether it lies outside China.
 */
package com.lanmenix.link.sport.modules.sport.other;

import android.location.Location;

public interface CLocationCallBack {
    void onLocationChange(Location location,boolean isOutOfChina);
}
