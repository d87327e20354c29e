// Stand-in for the map SDK's coordinate converter for map points (the SDK is not served by a registry): GPS points are
// moved to the map datum as in the location converter.
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

public class CoordinateConverter {
    public enum CoordType { GPS }

    private LatLng point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        this.point = point;
        return this;
    }

    public LatLng convert() {
        if (point == null) {
            return null;
        }
        double[] out = com.amap.api.location.CoordinateConverter.gpsToMap(point.latitude, point.longitude);
        return new LatLng(out[0], out[1]);
    }
}
