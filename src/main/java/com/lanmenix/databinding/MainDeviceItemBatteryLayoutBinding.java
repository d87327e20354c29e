/*
 * Binds main_device_item_battery_layout, a LinearLayout root holding a plain View, a BatteryLayout
 * and two TextViews. bind checks battery_view, device_battery_view, tv_device_battery and
 * tv_device_battery2 in that order. It throws a NullPointerException with the first missing id's
 * resource name, and exposes the root a second time as rootContainer. inflate builds the tree
 * detached and delegates to bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.watch.battery.BatteryLayout;

public final class MainDeviceItemBatteryLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so callers must cast it themselves if they need a specific widget; bind
   * accepts whatever view carries battery_view.
   */
  @NonNull
  public final View batteryView;

  @NonNull
  public final BatteryLayout deviceBatteryView;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView tvDeviceBattery;

  @NonNull
  public final TextView tvDeviceBattery2;

  private MainDeviceItemBatteryLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull View batteryView, @NonNull BatteryLayout deviceBatteryView,
      @NonNull LinearLayout rootContainer, @NonNull TextView tvDeviceBattery,
      @NonNull TextView tvDeviceBattery2) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.deviceBatteryView = deviceBatteryView;
    this.rootContainer = rootContainer;
    this.tvDeviceBattery = tvDeviceBattery;
    this.tvDeviceBattery2 = tvDeviceBattery2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceItemBatteryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceItemBatteryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_device_item_battery_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceItemBatteryLayoutBinding bind(@NonNull View rootView) {
    // Records the id of the first missing view and breaks out to report it.
    int id;
    missingId: {
      View batteryView = rootView.findViewById(R.id.battery_view);
      if (batteryView == null) {
        id = R.id.battery_view;
        break missingId;
      }

      BatteryLayout deviceBatteryView = rootView.findViewById(R.id.device_battery_view);
      if (deviceBatteryView == null) {
        id = R.id.device_battery_view;
        break missingId;
      }

      // The root is reused here with no lookup, so this entry can never be the missing one. This
      // cast, like the one in the constructor call, throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout rootContainer = (LinearLayout) rootView;

      TextView tvDeviceBattery = rootView.findViewById(R.id.tv_device_battery);
      if (tvDeviceBattery == null) {
        id = R.id.tv_device_battery;
        break missingId;
      }

      TextView tvDeviceBattery2 = rootView.findViewById(R.id.tv_device_battery2);
      if (tvDeviceBattery2 == null) {
        id = R.id.tv_device_battery2;
        break missingId;
      }

      return new MainDeviceItemBatteryLayoutBinding((LinearLayout) rootView, batteryView,
          deviceBatteryView, rootContainer, tvDeviceBattery, tvDeviceBattery2);
    }
    // Reached only through a break, so id holds the first missing of the four lookups; for
    // example, if both battery TextViews are absent, the message names tv_device_battery.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
