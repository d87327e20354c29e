/*
 * Binds main_device_item_device_tip, a LinearLayout whose children show device status, brightness
 * and colour, weight, a wear refresh indicator, and tip status and group text with wifi, battery
 * and update icons. It is reached both standalone through inflate and from MainDeviceItemBinding,
 * which passes it the device_tip_stub view, so the same checks apply however the tree was created.
 * bind takes the root as rootContainer, then looks up seventeen ids in a fixed order and stops at
 * the first absent one. It throws a NullPointerException with that id's resource name, so the
 * binding is built only when every lookup succeeds.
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
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.CircleView;
import com.lanmenix.link.widgets.AutoLineTextView;

public final class MainDeviceItemDeviceTipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as the root; exposed under a second name alongside getRoot.
   */
  @NonNull
  public final LinearLayout rootContainer;

  /**
   * Typed View, so any widget carrying the id iv_device_line is accepted.
   */
  @NonNull
  public final View ivDeviceLine;

  @NonNull
  public final ImageView ivDeviceStatus;

  @NonNull
  public final LinearLayout layoutColorBright;

  @NonNull
  public final TextView tvCommonShare;

  /**
   * AutoLineTextView here and CircleView below are this program's widget types; the layout must
   * declare exactly these classes or subclasses at tv_des and tv_device_color, otherwise the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoLineTextView tvDes;

  @NonNull
  public final TextView tvDeviceBright;

  /**
   * Despite the tv prefix, this field is a CircleView, not a TextView.
   */
  @NonNull
  public final CircleView tvDeviceColor;

  @NonNull
  public final TextView tvDeviceWeight;

  @NonNull
  public final ImageView wearRefreshImg;

  @NonNull
  public final LinearLayout wearRefreshPercent;

  @NonNull
  public final TextView wearRefreshTxt;

  /**
   * tipLayout through tipUpdateIcon are looked up last, so a missing tip view is reported only
   * after every earlier id has resolved.
   */
  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipStatusText;

  @NonNull
  public final TextView tipGroupText;

  @NonNull
  public final ImageView tipWifiIcon;

  @NonNull
  public final ImageView tipBatteryIcon;

  @NonNull
  public final ImageView tipUpdateIcon;

  /**
   * Private and only called from bind with non-null views; the first two arguments are the same
   * LinearLayout.
   */
  private MainDeviceItemDeviceTipBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootContainer, @NonNull View ivDeviceLine,
      @NonNull ImageView ivDeviceStatus, @NonNull LinearLayout layoutColorBright,
      @NonNull TextView tvCommonShare, @NonNull AutoLineTextView tvDes,
      @NonNull TextView tvDeviceBright, @NonNull CircleView tvDeviceColor,
      @NonNull TextView tvDeviceWeight, @NonNull ImageView wearRefreshImg,
      @NonNull LinearLayout wearRefreshPercent, @NonNull TextView wearRefreshTxt,
      @NonNull LinearLayout tipLayout, @NonNull TextView tipStatusText, @NonNull TextView tipGroupText, @NonNull ImageView tipWifiIcon, @NonNull ImageView tipBatteryIcon, @NonNull ImageView tipUpdateIcon) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.ivDeviceLine = ivDeviceLine;
    this.ivDeviceStatus = ivDeviceStatus;
    this.layoutColorBright = layoutColorBright;
    this.tvCommonShare = tvCommonShare;
    this.tvDes = tvDes;
    this.tvDeviceBright = tvDeviceBright;
    this.tvDeviceColor = tvDeviceColor;
    this.tvDeviceWeight = tvDeviceWeight;
    this.wearRefreshImg = wearRefreshImg;
    this.wearRefreshPercent = wearRefreshPercent;
    this.wearRefreshTxt = wearRefreshTxt;
    this.tipLayout = tipLayout;
    this.tipStatusText = tipStatusText;
    this.tipGroupText = tipGroupText;
    this.tipWifiIcon = tipWifiIcon;
    this.tipBatteryIcon = tipBatteryIcon;
    this.tipUpdateIcon = tipUpdateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceItemDeviceTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceItemDeviceTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_device_item_device_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceItemDeviceTipBinding bind(@NonNull View rootView) {
    // Records the id of the first missing view and breaks out to report it.
    int id;
    missingId: {
      // The root itself is not looked up, so when this binding is reached from
      // MainDeviceItemBinding, the device_tip_stub view must be a LinearLayout or this cast throws
      // ClassCastException before any child is checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      View ivDeviceLine = rootView.findViewById(R.id.iv_device_line);
      if (ivDeviceLine == null) {
        id = R.id.iv_device_line;
        break missingId;
      }

      ImageView ivDeviceStatus = rootView.findViewById(R.id.iv_device_status);
      if (ivDeviceStatus == null) {
        id = R.id.iv_device_status;
        break missingId;
      }

      LinearLayout layoutColorBright = rootView.findViewById(R.id.layout_color_bright);
      if (layoutColorBright == null) {
        id = R.id.layout_color_bright;
        break missingId;
      }

      TextView tvCommonShare = rootView.findViewById(R.id.tv_common_share);
      if (tvCommonShare == null) {
        id = R.id.tv_common_share;
        break missingId;
      }

      // The typed local makes findViewById cast its result, so a view at tv_des of another class
      // throws ClassCastException here rather than taking the missing-id path.
      AutoLineTextView tvDes = rootView.findViewById(R.id.tv_des);
      if (tvDes == null) {
        id = R.id.tv_des;
        break missingId;
      }

      TextView tvDeviceBright = rootView.findViewById(R.id.tv_device_bright);
      if (tvDeviceBright == null) {
        id = R.id.tv_device_bright;
        break missingId;
      }

      CircleView tvDeviceColor = rootView.findViewById(R.id.tv_device_color);
      if (tvDeviceColor == null) {
        id = R.id.tv_device_color;
        break missingId;
      }

      TextView tvDeviceWeight = rootView.findViewById(R.id.tv_device_weight);
      if (tvDeviceWeight == null) {
        id = R.id.tv_device_weight;
        break missingId;
      }

      ImageView wearRefreshImg = rootView.findViewById(R.id.wear_refresh_img);
      if (wearRefreshImg == null) {
        id = R.id.wear_refresh_img;
        break missingId;
      }

      LinearLayout wearRefreshPercent = rootView.findViewById(R.id.wear_refresh_percent);
      if (wearRefreshPercent == null) {
        id = R.id.wear_refresh_percent;
        break missingId;
      }

      TextView wearRefreshTxt = rootView.findViewById(R.id.wear_refresh_txt);
      if (wearRefreshTxt == null) {
        id = R.id.wear_refresh_txt;
        break missingId;
      }

      // Lookups search the whole subtree, so the tip views need not be direct children of the
      // root; if an id is duplicated inside, the first match found is used.
      LinearLayout tipLayout = rootView.findViewById(R.id.tip_layout);
      if (tipLayout == null) {
        id = R.id.tip_layout;
        break missingId;
      }

      TextView tipStatusText = rootView.findViewById(R.id.tip_status_text);
      if (tipStatusText == null) {
        id = R.id.tip_status_text;
        break missingId;
      }

      TextView tipGroupText = rootView.findViewById(R.id.tip_group_text);
      if (tipGroupText == null) {
        id = R.id.tip_group_text;
        break missingId;
      }

      ImageView tipWifiIcon = rootView.findViewById(R.id.tip_wifi_icon);
      if (tipWifiIcon == null) {
        id = R.id.tip_wifi_icon;
        break missingId;
      }

      ImageView tipBatteryIcon = rootView.findViewById(R.id.tip_battery_icon);
      if (tipBatteryIcon == null) {
        id = R.id.tip_battery_icon;
        break missingId;
      }

      ImageView tipUpdateIcon = rootView.findViewById(R.id.tip_update_icon);
      if (tipUpdateIcon == null) {
        id = R.id.tip_update_icon;
        break missingId;
      }

      return new MainDeviceItemDeviceTipBinding((LinearLayout) rootView, rootContainer, ivDeviceLine,
          ivDeviceStatus, layoutColorBright, tvCommonShare, tvDes, tvDeviceBright, tvDeviceColor,
          tvDeviceWeight, wearRefreshImg, wearRefreshPercent, wearRefreshTxt,
          tipLayout, tipStatusText, tipGroupText, tipWifiIcon, tipBatteryIcon, tipUpdateIcon);
    }
    // The message names only the first missing id in the lookup order. For example, with both
    // tv_des and tip_wifi_icon absent, only tv_des appears, and the second shows up once the first
    // is restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
