// Stand-in for the map SDK's named place in a search answer (the SDK is not served by a registry).
package com.amap.api.services.core;

public class PoiItem {
    private final String name;

    public PoiItem(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }
}
