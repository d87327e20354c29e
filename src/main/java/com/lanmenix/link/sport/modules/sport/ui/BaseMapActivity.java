/*
 * Hosts a map for subclass screens: a map model from MapFactory is bound to the activity, and the
 * activity's resume, pause, destroy and save-state callbacks are each forwarded to it after the
 * superclass has handled them.
 */
package com.lanmenix.link.sport.modules.sport.ui;

import android.os.Bundle;
import android.view.View;

import com.lanmenix.link.sport.base.BaseMvpActivity;
import com.lanmenix.link.sport.base.BaseMvpPresent;
import com.lanmenix.link.sport.base.IBaseView;
import com.lanmenix.link.sport.modules.sport.map.BaseMap;
import com.lanmenix.link.sport.modules.sport.map.MapFactory;

public abstract class BaseMapActivity<P extends BaseMvpPresent<V>, V extends IBaseView> extends BaseMvpActivity<P, V> {

    protected View mapView;
    protected BaseMap mapModel;


    @Override
    public void initView() {
        mapView = MapFactory.getMapView(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The model is created and given the activity before super.onCreate; the map view is
        // handed to it only afterwards, using whatever mapView holds by then, which initView
        // assigns.
        mapModel = MapFactory.getMap();
        mapModel.setActivity(this);
        super.onCreate(savedInstanceState);
        mapModel.initMapView(mapView);
        mapModel.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapModel.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapModel.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapModel.onDestroy();
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapModel.onSaveInstanceState(outState);

    }
}
