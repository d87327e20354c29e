/*
 * Hosts a map inside an MVP activity and forwards the activity lifecycle to a map controller. The
 * controller is created and initialized before the superclass onCreate runs. It then receives the
 * map view built in setupViews, and each later lifecycle call reaches it after the superclass has
 * handled that call.
 */
package com.lanmenix.iot.bracelet.detail.sport.map;

import android.os.Bundle;
import android.view.View;

import com.lanmenix.iot.bracelet.detail.BaseMvpActivity;
import com.lanmenix.iot.bracelet.detail.base.BaseMvpPresent;
import com.lanmenix.iot.common.mvp.BaseView;

public abstract class BaseMapActivity<P extends BaseMvpPresent<V>,V extends BaseView> extends BaseMvpActivity<P,V> {
  protected View contentView;
  protected MapController mapController;

  @Override
  public void setupViews() {
    contentView = MapFactory.createMapView(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    mapController = MapFactory.createMapController();
    mapController.init(this);
    super.onCreate(savedInstanceState);
    // contentView must already have been assigned by setupViews at this point, because the
    // controller is given whatever the field holds now.
    mapController.setMapView(contentView);
    mapController.onCreate(savedInstanceState);
  }

  @Override protected void onResume() {
    super.onResume();
    mapController.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    mapController.onPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    mapController.onDestroy();
    System.gc();
  }
    @Override protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      mapController.onSaveInstanceState(outState);
    }
}
