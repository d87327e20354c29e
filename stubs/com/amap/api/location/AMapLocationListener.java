// Stand-in for the map SDK's location callback (the SDK is not served by a registry).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
