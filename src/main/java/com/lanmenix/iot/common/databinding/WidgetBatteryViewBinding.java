/*
 * Binds the widget_battery_view layout. Its RelativeLayout root holds a BatteryView, a battery_num
 * TextView, a battery_panel LinearLayout, a device_connect_panel LinearLayout and a
 * device_connect_state TextView. Either inflate overload builds the tree and passes it to bind.
 * bind checks the five IDs in declaration order, then wraps them with the root, or throws a
 * NullPointerException naming the first one not found.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.chart.BatteryView;

public final class WidgetBatteryViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BatteryView batteryImg;

  @NonNull
  public final TextView batteryNum;

  @NonNull
  public final LinearLayout batteryPanel;

  @NonNull
  public final LinearLayout deviceConnectPanel;

  @NonNull
  public final TextView deviceConnectState;

  /**
   * Private, so every instance comes from bind with all five lookups non-null.
   */
  private WidgetBatteryViewBinding(@NonNull RelativeLayout rootView,
      @NonNull BatteryView batteryImg, @NonNull TextView batteryNum,
      @NonNull LinearLayout batteryPanel, @NonNull LinearLayout deviceConnectPanel,
      @NonNull TextView deviceConnectState) {
    this.rootView = rootView;
    this.batteryImg = batteryImg;
    this.batteryNum = batteryNum;
    this.batteryPanel = batteryPanel;
    this.deviceConnectPanel = deviceConnectPanel;
    this.deviceConnectState = deviceConnectState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBatteryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to add getRoot to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBatteryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root is returned, and parent only feeds layout
    // params. attachToParent true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.widget_battery_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBatteryViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If battery_img and battery_num are found but battery_panel is not, id is R.id.battery_panel
    // at the break. The device-connect views are then never checked.
    missingId: {
      id = R.id.battery_img;
      // The result is typed as BatteryView, so a view of another type under battery_img throws
      // ClassCastException here instead of reaching the missing-ID path.
      BatteryView batteryImg = rootView.findViewById(id);
      if (batteryImg == null) {
        break missingId;
      }

      id = R.id.battery_num;
      TextView batteryNum = rootView.findViewById(id);
      if (batteryNum == null) {
        break missingId;
      }

      id = R.id.battery_panel;
      LinearLayout batteryPanel = rootView.findViewById(id);
      if (batteryPanel == null) {
        break missingId;
      }

      id = R.id.device_connect_panel;
      LinearLayout deviceConnectPanel = rootView.findViewById(id);
      if (deviceConnectPanel == null) {
        break missingId;
      }

      id = R.id.device_connect_state;
      TextView deviceConnectState = rootView.findViewById(id);
      if (deviceConnectState == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new WidgetBatteryViewBinding((RelativeLayout) rootView, batteryImg, batteryNum,
          batteryPanel, deviceConnectPanel, deviceConnectState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
