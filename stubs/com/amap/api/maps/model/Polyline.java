// Stand-in for the map SDK's line on the map (the SDK is not served by a registry): it keeps its options and draws nothing.
package com.amap.api.maps.model;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }
}
