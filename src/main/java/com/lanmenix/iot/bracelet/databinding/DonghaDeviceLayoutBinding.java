/*
 * Gives typed access to a device card laid out under a RelativeLayout root: device images, a
 * battery and charge block with its texts, and a connection-status text. inflate feeds the
 * inflated root to bind, which checks the required children in order and aborts on the first
 * missing one, naming it in a NullPointerException. The container field and the root are one view,
 * so code may use either to reach the card.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class DonghaDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView deviceImage;

  /**
   * Refers to the root RelativeLayout itself; getRoot returns the same object.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView deviceManagerImage;

  @NonNull
  public final ConstraintLayout batteryChargeLayout;

  @NonNull
  public final TextView batteryText;

  @NonNull
  public final TextView chargeTimeText;

  @NonNull
  public final TextView connectStatusText;

  private DonghaDeviceLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView deviceImage, @NonNull RelativeLayout container,
      @NonNull ImageView deviceManagerImage, @NonNull ConstraintLayout batteryChargeLayout,
      @NonNull TextView batteryText, @NonNull TextView chargeTimeText,
      @NonNull TextView connectStatusText) {
    this.rootLayout = rootLayout;
    this.deviceImage = deviceImage;
    this.container = container;
    this.deviceManagerImage = deviceManagerImage;
    this.batteryChargeLayout = batteryChargeLayout;
    this.batteryText = batteryText;
    this.chargeTimeText = chargeTimeText;
    this.connectStatusText = connectStatusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DonghaDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DonghaDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dongha_device_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DonghaDeviceLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.deviceImg;
      ImageView deviceImage = (ImageView) rootView.findViewById(id);
      if (deviceImage == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, so no ID check guards this step; a root of
      // another type fails this cast with ClassCastException before the remaining lookups run.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.deviceManagerImg;
      ImageView deviceManagerImage = (ImageView) rootView.findViewById(id);
      if (deviceManagerImage == null) {
        break missingId;
      }

      id = R.id.ll_battery_charge;
      // tv_battery and tv_charge_time are searched after the charge block, but findViewById scans
      // the whole tree from the root, so they are found wherever they sit under it.
      ConstraintLayout batteryChargeLayout = (ConstraintLayout) rootView.findViewById(id);
      if (batteryChargeLayout == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      TextView batteryText = (TextView) rootView.findViewById(id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.tv_charge_time;
      TextView chargeTimeText = (TextView) rootView.findViewById(id);
      if (chargeTimeText == null) {
        break missingId;
      }

      id = R.id.tv_connect_status;
      TextView connectStatusText = (TextView) rootView.findViewById(id);
      if (connectStatusText == null) {
        break missingId;
      }

      return new DonghaDeviceLayoutBinding((RelativeLayout) rootView, deviceImage, container,
          deviceManagerImage, batteryChargeLayout, batteryText, chargeTimeText, connectStatusText);
    }
    // If, for example, deviceManagerImg is absent, deviceImage has already been found and the root
    // cast done, and the message names deviceManagerImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
