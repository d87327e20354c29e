package com.cylalia.ble.data.manage.database;

import java.util.List;

/** The GPS track of a band workout in the V3 form: its points (HealthGpsItemV3). */
public class HealthGpsV3 {

    public List<HealthGpsItemV3> items;

    public List<HealthGpsItemV3> getItems() {
        return items;
    }

    @Override
    public String toString() {
        return "HealthGpsV3{items=" + items + '}';
    }
}
