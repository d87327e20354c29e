/*
 * Binds the item_device_header_large_icon_neck layout, whose root must be a ConstraintLayout, to
 * five typed view fields. inflate builds the tree and passes its root to bind. bind looks up each
 * id in a fixed order and either constructs the binding with all five views or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.chart.BatteryView;
import com.lanmenix.iot.headset.R;

public final class ItemDeviceHeaderLargeIconNeckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batteryLeftText;

  @NonNull
  public final BatteryView batteryLeftView;

  @NonNull
  public final ImageView imageMain;

  @NonNull
  public final LinearLayout layoutLeftBattery;

  @NonNull
  public final TextView textConnectState;

  /**
   * Private, so only bind can create an instance, and only after checking every view for null.
   */
  private ItemDeviceHeaderLargeIconNeckBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batteryLeftText, @NonNull BatteryView batteryLeftView,
      @NonNull ImageView imageMain, @NonNull LinearLayout layoutLeftBattery,
      @NonNull TextView textConnectState) {
    this.rootView = rootView;
    this.batteryLeftText = batteryLeftText;
    this.batteryLeftView = batteryLeftView;
    this.imageMain = imageMain;
    this.layoutLeftBattery = layoutLeftBattery;
    this.textConnectState = textConnectState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ItemDeviceHeaderLargeIconNeckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceHeaderLargeIconNeckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can make layout params for the root. Attaching is left
    // to the check below so that root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.item_device_header_large_icon_neck, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceHeaderLargeIconNeckBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that is missing.
    int id;
    // If, say, image_main is absent, the two lookups before it pass and id is left at image_main.
    // The break then skips the constructor and reaches the error below.
    missingId: {
      id = R.id.battery_left_text;
      TextView batteryLeftText = (TextView) rootView.findViewById(id);
      if (batteryLeftText == null) {
        break missingId;
      }

      id = R.id.battery_left_view;
      BatteryView batteryLeftView = (BatteryView) rootView.findViewById(id);
      if (batteryLeftView == null) {
        break missingId;
      }

      id = R.id.image_main;
      ImageView imageMain = (ImageView) rootView.findViewById(id);
      if (imageMain == null) {
        break missingId;
      }

      id = R.id.layout_left_battery;
      LinearLayout layoutLeftBattery = (LinearLayout) rootView.findViewById(id);
      if (layoutLeftBattery == null) {
        break missingId;
      }

      id = R.id.text_connect_state;
      TextView textConnectState = (TextView) rootView.findViewById(id);
      if (textConnectState == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a ConstraintLayout shows up as a
      // ClassCastException after all five views were found.
      return new ItemDeviceHeaderLargeIconNeckBinding((ConstraintLayout) rootView, batteryLeftText,
          batteryLeftView, imageMain, layoutLeftBattery, textConnectState);
    }
    // The failing id is turned into its resource name so the message shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
