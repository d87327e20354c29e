// Stand-in for the map SDK's geofence record carried in the fence broadcast (the SDK is not served by a registry).
package com.amap.api.fence;

import android.os.Parcel;
import android.os.Parcelable;

public class GeoFence implements Parcelable {
    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel in) {
            return new GeoFence();
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
