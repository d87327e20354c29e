// Stand-in for the map SDK's reverse-geocode address (the SDK is not served by a registry): empty unless filled.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.road.Crossroad;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    private final List<PoiItem> pois = new ArrayList<>();
    private final List<AoiItem> aois = new ArrayList<>();
    private final List<BusinessArea> businessAreas = new ArrayList<>();
    private final List<Crossroad> crossroads = new ArrayList<>();
    private final List<RegeocodeRoad> roads = new ArrayList<>();
    /**
     * The neighborhood and township strings start empty and nothing here sets them, so in this
     * stub they always read as "", while the SDK's reverse-geocode address carries the values from
     * the search answer.
     */
    private String neighborhood = "";
    private String township = "";

    public List<PoiItem> getPois() {
        return pois;
    }

    public List<AoiItem> getAois() {
        return aois;
    }

    public List<BusinessArea> getBusinessAreas() {
        return businessAreas;
    }

    public List<Crossroad> getCrossroads() {
        return crossroads;
    }

    public List<RegeocodeRoad> getRoads() {
        return roads;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getTownship() {
        return township;
    }
}
