// Stand-in for the map SDK's named place in a search answer (the SDK is not served by a registry).
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
    private final String name;

    public RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
