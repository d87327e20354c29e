/*
 * Binds the health_setting_device_item layout, a RelativeLayout root holding ten required views,
 * to typed fields. inflate builds the tree from the layout resource and hands its root to bind,
 * which finds each view by id in a fixed order and throws naming the first one missing. Unlike the
 * other bindings here, it keeps no rootView field; layoutRoot and rootViewBg are separate lookups
 * by their own ids. Several field names drop the iv_ or tv_ prefix of their ids.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.watch.battery.BatteryLayout;

public final class HealthSettingDeviceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final BatteryLayout deviceBattery;

  /**
   * Looked up as iv_device_offline. This field and those bound to tv_device_ ids do not match
   * their ids by name, so match them to the layout by id.
   */
  @NonNull
  public final ImageView deviceOfflineIcon;

  /**
   * Found by the layout_root id through findViewById, which also checks the view it is called on.
   * So this is the root itself only if the root carries that id; otherwise it is a descendant.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final RelativeLayout rootViewBg;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final ImageView deviceLine;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView deviceSelect;

  @NonNull
  public final ImageView deviceSelectButton;

  @NonNull
  public final TextView deviceTitle;

  private HealthSettingDeviceItemBinding(@NonNull RelativeLayout root,
      @NonNull BatteryLayout deviceBattery, @NonNull ImageView deviceOfflineIcon,
      @NonNull RelativeLayout layoutRoot, @NonNull RelativeLayout rootViewBg,
      @NonNull ImageView deviceIcon, @NonNull ImageView deviceLine, @NonNull TextView deviceName,
      @NonNull ImageView deviceSelect, @NonNull ImageView deviceSelectButton,
      @NonNull TextView deviceTitle) {
    this.root = root;
    this.deviceBattery = deviceBattery;
    this.deviceOfflineIcon = deviceOfflineIcon;
    this.layoutRoot = layoutRoot;
    this.rootViewBg = rootViewBg;
    this.deviceIcon = deviceIcon;
    this.deviceLine = deviceLine;
    this.deviceName = deviceName;
    this.deviceSelect = deviceSelect;
    this.deviceSelectButton = deviceSelectButton;
    this.deviceTitle = deviceTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static HealthSettingDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after
   * inflation.
   */
  @NonNull
  public static HealthSettingDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.health_setting_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HealthSettingDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, for the error message if it is missing.
    int id;
    missingId: {
      id = R.id.device_battery;
      BatteryLayout deviceBattery = rootView.findViewById(R.id.device_battery);
      if (deviceBattery == null) {
        break missingId;
      }

      id = R.id.iv_device_offline;
      ImageView deviceOfflineIcon = rootView.findViewById(R.id.iv_device_offline);
      if (deviceOfflineIcon == null) {
        break missingId;
      }

      id = R.id.layout_root;
      RelativeLayout layoutRoot = rootView.findViewById(R.id.layout_root);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.root_view_bg;
      RelativeLayout rootViewBg = rootView.findViewById(R.id.root_view_bg);
      if (rootViewBg == null) {
        break missingId;
      }

      id = R.id.tv_device_icon;
      ImageView deviceIcon = rootView.findViewById(R.id.tv_device_icon);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_device_line;
      ImageView deviceLine = rootView.findViewById(R.id.tv_device_line);
      if (deviceLine == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceName = rootView.findViewById(R.id.tv_device_name);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_select;
      ImageView deviceSelect = rootView.findViewById(R.id.tv_device_select);
      if (deviceSelect == null) {
        break missingId;
      }

      // Bound to deviceSelectButton, which is distinct from tv_device_select just above. Both are
      // ImageViews, so swapping the two ids would still compile.
      id = R.id.tv_device_select_btn;
      ImageView deviceSelectButton = rootView.findViewById(R.id.tv_device_select_btn);
      if (deviceSelectButton == null) {
        break missingId;
      }

      id = R.id.tv_device_title;
      TextView deviceTitle = rootView.findViewById(R.id.tv_device_title);
      if (deviceTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups, so any missing view is reported before
      // a root that is not a RelativeLayout raises ClassCastException.
      return new HealthSettingDeviceItemBinding((RelativeLayout) rootView, deviceBattery,
          deviceOfflineIcon, layoutRoot, rootViewBg, deviceIcon, deviceLine, deviceName,
          deviceSelect, deviceSelectButton, deviceTitle);
    }
    // id names the last lookup attempted; for a tree lacking both root_view_bg and tv_device_name,
    // the message reports root_view_bg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
