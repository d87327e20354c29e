/*
 * Binds item_device_main, a ConstraintLayout row with a device-name label of the project's
 * RegularTextView type, an arrow image and a device image. inflate creates the tree and bind
 * checks and wraps it, so callers work through the three final fields.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ItemDeviceMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RegularTextView btnDeviceName;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivImg;

  private ItemDeviceMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull RegularTextView btnDeviceName, @NonNull ImageView ivArrow, @NonNull ImageView ivImg) {
    this.rootView = rootView;
    this.btnDeviceName = btnDeviceName;
    this.ivArrow = ivArrow;
    this.ivImg = ivImg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root is added to parent only by the explicit addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_device_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceMainBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      // The lookup result is assigned as a RegularTextView. A view of a different class under
      // btnDeviceName throws ClassCastException here, before the null check.
      id = R.id.btnDeviceName;
      RegularTextView btnDeviceName = rootView.findViewById(id);
      if (btnDeviceName == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      // ivImg is also an id in item_device. Ids are app-wide constants, but findViewById searches
      // only under this root, so each layout's ivImg is found separately.
      id = R.id.ivImg;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      return new ItemDeviceMainBinding((ConstraintLayout) rootView, btnDeviceName, ivArrow, ivImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
