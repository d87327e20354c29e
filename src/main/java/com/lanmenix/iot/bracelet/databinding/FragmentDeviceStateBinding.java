/*
 * Collects the views of the device-state fragment layout under a ConstraintLayout root, including
 * a BatteryLayout from the common watch module. The inflate overloads create the tree and delegate
 * to bind, which resolves eight required children in a fixed order. The first absent child ends
 * the lookup and is named in a NullPointerException. As a result, every field of a built instance
 * refers to a view found in the tree.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.watch.battery.BatteryLayout;

public final class FragmentDeviceStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView deviceSettingsImage;

  @NonNull
  public final ImageView deviceImage;

  /**
   * Looked up under the tv_battery ID and cast to BatteryLayout, so the layout must place a
   * BatteryLayout, or a subclass of it, at that ID.
   */
  @NonNull
  public final BatteryLayout batteryLayout;

  @NonNull
  public final TextView batteryTimeText;

  @NonNull
  public final TextView connectHelpText;

  @NonNull
  public final TextView connectLoadingText;

  @NonNull
  public final TextView deviceNameText;

  /**
   * Bound from the tv_refresh_battery ID as an ImageView, not a TextView.
   */
  @NonNull
  public final ImageView refreshBatteryButton;

  private FragmentDeviceStateBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView deviceSettingsImage, @NonNull ImageView deviceImage,
      @NonNull BatteryLayout batteryLayout, @NonNull TextView batteryTimeText,
      @NonNull TextView connectHelpText, @NonNull TextView connectLoadingText,
      @NonNull TextView deviceNameText, @NonNull ImageView refreshBatteryButton) {
    this.rootLayout = rootLayout;
    this.deviceSettingsImage = deviceSettingsImage;
    this.deviceImage = deviceImage;
    this.batteryLayout = batteryLayout;
    this.batteryTimeText = batteryTimeText;
    this.connectHelpText = connectHelpText;
    this.connectLoadingText = connectLoadingText;
    this.deviceNameText = deviceNameText;
    this.refreshBatteryButton = refreshBatteryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDeviceStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets inflation build layout parameters for it, while false keeps the
    // inflater from adding the view and makes it return the inflated root.
    View root = inflater.inflate(R.layout.fragment_device_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is stored before each lookup. Eight lookups precede construction, and a break from
      // any of them carries its own ID out of the block.
      id = R.id.image_device_settings;
      ImageView deviceSettingsImage = (ImageView) rootView.findViewById(id);
      if (deviceSettingsImage == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView deviceImage = (ImageView) rootView.findViewById(id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.tv_battery;
      // findViewById returns null for an absent ID, which triggers the break. A view that is
      // present under the ID but of another class instead throws ClassCastException at this cast.
      BatteryLayout batteryLayout = (BatteryLayout) rootView.findViewById(id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.tv_battery_time;
      TextView batteryTimeText = (TextView) rootView.findViewById(id);
      if (batteryTimeText == null) {
        break missingId;
      }

      id = R.id.tv_connect_help;
      TextView connectHelpText = (TextView) rootView.findViewById(id);
      if (connectHelpText == null) {
        break missingId;
      }

      id = R.id.tv_connect_loading;
      TextView connectLoadingText = (TextView) rootView.findViewById(id);
      if (connectLoadingText == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceNameText = (TextView) rootView.findViewById(id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.tv_refresh_battery;
      ImageView refreshBatteryButton = (ImageView) rootView.findViewById(id);
      if (refreshBatteryButton == null) {
        break missingId;
      }

      // Construction happens only once all eight lookups have succeeded.
      return new FragmentDeviceStateBinding((ConstraintLayout) rootView, deviceSettingsImage,
          deviceImage, batteryLayout, batteryTimeText, connectHelpText, connectLoadingText,
          deviceNameText, refreshBatteryButton);
    }
    // Example: a layout lacking tv_connect_loading gets past the first five lookups and exits here
    // with id set to that ID, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
