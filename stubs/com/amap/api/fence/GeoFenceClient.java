// Stand-in for the map SDK's geofence client (the SDK is not served by a registry): the app only creates it; it watches
// no fences.
package com.amap.api.fence;

import android.content.Context;

public class GeoFenceClient {
    public GeoFenceClient(Context context) {
    }
}
