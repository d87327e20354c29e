/*
 * Fills the frame with a map layout chosen by AppConfig.isGooglePlay, then inflates the matching
 * ViewStub inside it. Only the non-Google Play branch sets up its TextureMapView, turning off the
 * zoom buttons and rotate gestures.
 */
package com.lanmenix.iot.bracelet.detail.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.amap.api.maps.TextureMapView;
import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.AppConfig;

public class MapFrameLayout extends FrameLayout {

    public MapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateMapLayout();
    }

    void inflateMapLayout() {
        if (AppConfig.isGooglePlay) {
            View.inflate(getContext(), R.layout.lx_layout_map_googleplay, this);
        } else {
            View.inflate(getContext(), R.layout.lx_layout_map, this);
        }
        initMapView();
    }


    /**
     * ViewStub.inflate replaces the stub in the hierarchy. Once the constructor has called this, a
     * second call finds no stub by that id.
     */
    public void initMapView() {
        if (AppConfig.isGooglePlay) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_google);
            viewStub.inflate();
        } else {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_gaode);
            viewStub.inflate();
            configureMap((TextureMapView) findViewById(R.id.mapViewGaode));
        }
    }

    private static void configureMap(TextureMapView mapView) {
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        // 禁用手势旋转
        mapView.getMap().getUiSettings().setRotateGesturesEnabled(false);
    }



}
