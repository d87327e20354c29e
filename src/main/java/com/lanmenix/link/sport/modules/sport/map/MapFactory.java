/*
 * Central point for choosing the map: getMap always builds a new GoogleMap from this package, and
 * both getMapView overloads find the same fl_googlemap view, from an Activity or from an inflated
 * parent View.
 */
package com.lanmenix.link.sport.modules.sport.map;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.TextureMapView;
import com.lanmenix.link.sport.R;

public class MapFactory {

    public static BaseMap getMap() {
        return new com.lanmenix.link.sport.modules.sport.map.GoogleMap();
    }

    public static View getMapView(Activity activity) {
        return activity.findViewById(R.id.fl_googlemap);
    }

    public static View getMapView(View parent) {
        return parent.findViewById(R.id.fl_googlemap);
    }

    private static void initGaoDeMapSettings(TextureMapView mapView) {
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
    }
}
