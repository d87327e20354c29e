/*
 * Binds the layout_search_nearby_device tree: a LinearLayout root holding a text view, an image
 * and a RecyclerView. inflate builds the tree and hands it to bind. bind looks up the three
 * children in a fixed order and returns the binding only when all are found. Otherwise it throws
 * with the resource name of the first child it could not find.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class LayoutSearchNearbyDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView scanNoneText;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final RecyclerView deviceRecyclerView;

  /**
   * Private; instances exist only after bind has found all three children.
   */
  private LayoutSearchNearbyDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView scanNoneText, @NonNull ImageView searchIcon,
      @NonNull RecyclerView deviceRecyclerView) {
    this.rootView = rootView;
    this.scanNoneText = scanNoneText;
    this.searchIcon = searchIcon;
    this.deviceRecyclerView = deviceRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchNearbyDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchNearbyDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_search_nearby_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchNearbyDeviceBinding bind(@NonNull View rootView) {
    int id;
    // The id in id is updated before each lookup so the failure path below knows which one
    // returned null; here the order is iv_scan_none, iv_search, scan_device_recyclerview.
    missingId: {
      id = R.id.iv_scan_none;
      // findViewById is generic, so the view with id iv_scan_none is cast to TextView on
      // assignment; a view of another class there throws ClassCastException instead of the
      // missing-view exception.
      TextView scanNoneText = rootView.findViewById(R.id.iv_scan_none);
      if (scanNoneText != null) {
        id = R.id.iv_search;
        ImageView searchIcon = rootView.findViewById(R.id.iv_search);
        if (searchIcon != null) {
          id = R.id.scan_device_recyclerview;
          RecyclerView deviceRecyclerView = rootView.findViewById(R.id.scan_device_recyclerview);
          if (deviceRecyclerView != null) {
            // The root cast is last, so a wrong root type shows up only once all children are
            // present.
            return new LayoutSearchNearbyDeviceBinding((LinearLayout) rootView, scanNoneText,
                searchIcon, deviceRecyclerView);
          }
        }
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException carrying the full resource name, for example a name ending in
    // scan_device_recyclerview when the list is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
