// Stand-in for the map SDK's named place in a search answer (the SDK is not served by a registry).
package com.amap.api.services.road;

public class Crossroad {
    private final String name;

    public Crossroad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
