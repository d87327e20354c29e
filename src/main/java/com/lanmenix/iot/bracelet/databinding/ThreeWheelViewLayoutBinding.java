/*
 * Binds a layout with a RelativeLayout root and three WheelView children found under
 * centerWheelView, leftWheelView and rightWheelView. inflate builds the tree and calls bind, which
 * checks each wheel in that order and either returns the binding or throws naming the first
 * missing ID.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public final class ThreeWheelViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Fields, lookups and constructor arguments all run center, left, right; all three are
   * WheelViews, so a swapped argument would compile and put the wrong wheel in a field.
   */
  @NonNull
  public final WheelView centerWheel;

  @NonNull
  public final WheelView leftWheel;

  @NonNull
  public final WheelView rightWheel;

  private ThreeWheelViewLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull WheelView centerWheel, @NonNull WheelView leftWheel, @NonNull WheelView rightWheel) {
    this.rootLayout = rootLayout;
    this.centerWheel = centerWheel;
    this.leftWheel = leftWheel;
    this.rightWheel = rightWheel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ThreeWheelViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreeWheelViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added below only if requested; bind then runs on this
    // root, not on the parent.
    View root = inflater.inflate(R.layout.three_wheel_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreeWheelViewLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.centerWheelView;
      WheelView centerWheel = rootView.findViewById(id);
      if (centerWheel == null) {
        break missingId;
      }

      // If centerWheelView is found but leftWheelView is not, the break happens here with id
      // already set to leftWheelView, so the message names that ID.
      id = R.id.leftWheelView;
      WheelView leftWheel = rootView.findViewById(id);
      if (leftWheel == null) {
        break missingId;
      }

      id = R.id.rightWheelView;
      WheelView rightWheel = rootView.findViewById(id);
      if (rightWheel == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; otherwise a ClassCastException is thrown even
      // though all three wheels were found.
      return new ThreeWheelViewLayoutBinding((RelativeLayout) rootView, centerWheel, leftWheel,
          rightWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
