/*
 * Wraps R.layout.layout_map_gaode, whose root is itself a TextureMapView. inflate builds the tree,
 * and bind only null-checks and casts it, so getRoot and mapView return the same object.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.lanmenix.link.location.R;

public final class LayoutMapGaodeBinding implements ViewBinding {
  private final TextureMapView rootView;

  public final TextureMapView mapView;

  private LayoutMapGaodeBinding(TextureMapView rootView, TextureMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  public TextureMapView getRoot() {
    return rootView;
  }

  public static LayoutMapGaodeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutMapGaodeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout root, not parent, is returned. If attachToParent
    // is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.layout_map_gaode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutMapGaodeBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens here. A root that is not a TextureMapView fails this cast with
    // ClassCastException.
    TextureMapView mapView = (TextureMapView) rootView;

    return new LayoutMapGaodeBinding((TextureMapView) rootView, mapView);
  }
}
