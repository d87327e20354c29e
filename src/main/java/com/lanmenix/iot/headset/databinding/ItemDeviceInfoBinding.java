/*
 * Binds the item_device_info layout, rooted at a ConstraintLayout, to twenty-three typed view
 * references: image views, text views, layouts, one BatteryView and one plain View. inflate builds
 * the tree from the resource and gives its root to bind. bind finds twenty-two views by id in a
 * fixed order, stops with a NullPointerException naming the first absent id, and otherwise hands
 * them all to the private constructor. layoutRoot is the root itself rather than a found view, and
 * viewDivide is held as a plain View with no cast.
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

public final class ItemDeviceInfoBinding implements ViewBinding {
  /**
   * The object passed to bind, returned by getRoot. It is also stored a second time in layoutRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final LinearLayout btBatteryLayout;

  @NonNull
  public final LinearLayout contentConnected;

  @NonNull
  public final ImageView iconBatteryBox;

  @NonNull
  public final ImageView iconBatteryL;

  @NonNull
  public final ImageView iconBatteryR;

  @NonNull
  public final ImageView imageBatterySpeakerLeft;

  @NonNull
  public final ImageView imageBatterySpeakerRight;

  @NonNull
  public final ImageView imageDeviceLogo;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout layoutBatterySpeaker;

  /**
   * Same instance as rootView. bind assigns it from the root without a lookup, so this field never
   * causes the missing-view error.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final TextView textBattery;

  @NonNull
  public final TextView textBatteryBox;

  @NonNull
  public final TextView textBatteryL;

  @NonNull
  public final TextView textBatteryR;

  @NonNull
  public final TextView textPartyMode;

  @NonNull
  public final TextView tvBatterySpeakerLeft;

  @NonNull
  public final TextView tvBatterySpeakerRight;

  @NonNull
  public final TextView tvConnStatus;

  @NonNull
  public final TextView tvConnectFailTips;

  @NonNull
  public final LinearLayout twsBatteryLayout;

  /**
   * Typed as View, so the layout may declare any view class under this id without bind failing on
   * a cast.
   */
  @NonNull
  public final View viewDivide;

  /**
   * Private; bind supplies the root twice, as rootView and as layoutRoot, after every other
   * argument passed its null check.
   */
  private ItemDeviceInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryView batteryView, @NonNull LinearLayout btBatteryLayout,
      @NonNull LinearLayout contentConnected, @NonNull ImageView iconBatteryBox,
      @NonNull ImageView iconBatteryL, @NonNull ImageView iconBatteryR,
      @NonNull ImageView imageBatterySpeakerLeft, @NonNull ImageView imageBatterySpeakerRight,
      @NonNull ImageView imageDeviceLogo, @NonNull ImageView ivLoading,
      @NonNull LinearLayout layoutBatterySpeaker, @NonNull ConstraintLayout layoutRoot,
      @NonNull TextView textBattery, @NonNull TextView textBatteryBox,
      @NonNull TextView textBatteryL, @NonNull TextView textBatteryR,
      @NonNull TextView textPartyMode, @NonNull TextView tvBatterySpeakerLeft,
      @NonNull TextView tvBatterySpeakerRight, @NonNull TextView tvConnStatus,
      @NonNull TextView tvConnectFailTips, @NonNull LinearLayout twsBatteryLayout,
      @NonNull View viewDivide) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.btBatteryLayout = btBatteryLayout;
    this.contentConnected = contentConnected;
    this.iconBatteryBox = iconBatteryBox;
    this.iconBatteryL = iconBatteryL;
    this.iconBatteryR = iconBatteryR;
    this.imageBatterySpeakerLeft = imageBatterySpeakerLeft;
    this.imageBatterySpeakerRight = imageBatterySpeakerRight;
    this.imageDeviceLogo = imageDeviceLogo;
    this.ivLoading = ivLoading;
    this.layoutBatterySpeaker = layoutBatterySpeaker;
    this.layoutRoot = layoutRoot;
    this.textBattery = textBattery;
    this.textBatteryBox = textBatteryBox;
    this.textBatteryL = textBatteryL;
    this.textBatteryR = textBatteryR;
    this.textPartyMode = textPartyMode;
    this.tvBatterySpeakerLeft = tvBatterySpeakerLeft;
    this.tvBatterySpeakerRight = tvBatterySpeakerRight;
    this.tvConnStatus = tvConnStatus;
    this.tvConnectFailTips = tvConnectFailTips;
    this.twsBatteryLayout = twsBatteryLayout;
    this.viewDivide = viewDivide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance as layoutRoot.
    return rootView;
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's XML layout params are not applied during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while
    // attachToRoot false keeps the returned value as the inflated root.
    View root = inflater.inflate(R.layout.item_device_info, parent, false);
    // A true value needs a non-null parent, since addView is called on it. Adding here, rather
    // than through the inflater, keeps root as the value given to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceInfoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that is missing.
    int id;
    // The order of lookups below decides which id is reported when several are missing. Only the
    // first in this order is named, so after one is added to the layout the next missing one shows
    // up on the following run.
    missingId: {
      id = R.id.battery_view;
      // A view found under battery_view that is not a BatteryView throws ClassCastException here,
      // not the missing-view error.
      BatteryView batteryView = (BatteryView) rootView.findViewById(id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.bt_battery_layout;
      LinearLayout btBatteryLayout = (LinearLayout) rootView.findViewById(id);
      if (btBatteryLayout == null) {
        break missingId;
      }

      id = R.id.content_connected;
      LinearLayout contentConnected = (LinearLayout) rootView.findViewById(id);
      if (contentConnected == null) {
        break missingId;
      }

      id = R.id.icon_battery_box;
      ImageView iconBatteryBox = (ImageView) rootView.findViewById(id);
      if (iconBatteryBox == null) {
        break missingId;
      }

      id = R.id.icon_battery_l;
      ImageView iconBatteryL = (ImageView) rootView.findViewById(id);
      if (iconBatteryL == null) {
        break missingId;
      }

      id = R.id.icon_battery_r;
      ImageView iconBatteryR = (ImageView) rootView.findViewById(id);
      if (iconBatteryR == null) {
        break missingId;
      }

      id = R.id.image_battery_speaker_left;
      ImageView imageBatterySpeakerLeft = (ImageView) rootView.findViewById(id);
      if (imageBatterySpeakerLeft == null) {
        break missingId;
      }

      id = R.id.image_battery_speaker_right;
      ImageView imageBatterySpeakerRight = (ImageView) rootView.findViewById(id);
      if (imageBatterySpeakerRight == null) {
        break missingId;
      }

      id = R.id.image_device_logo;
      ImageView imageDeviceLogo = (ImageView) rootView.findViewById(id);
      if (imageDeviceLogo == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = (ImageView) rootView.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layout_battery_speaker;
      LinearLayout layoutBatterySpeaker = (LinearLayout) rootView.findViewById(id);
      if (layoutBatterySpeaker == null) {
        break missingId;
      }

      // Taken from the root with no lookup and no null check. id still holds
      // layout_battery_speaker at this point, which does not matter as nothing here can break out.
      // A root that is not a ConstraintLayout throws ClassCastException here, before text_battery
      // is looked up.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.text_battery;
      TextView textBattery = (TextView) rootView.findViewById(id);
      if (textBattery == null) {
        break missingId;
      }

      id = R.id.text_battery_box;
      TextView textBatteryBox = (TextView) rootView.findViewById(id);
      if (textBatteryBox == null) {
        break missingId;
      }

      id = R.id.text_battery_l;
      TextView textBatteryL = (TextView) rootView.findViewById(id);
      if (textBatteryL == null) {
        break missingId;
      }

      id = R.id.text_battery_r;
      TextView textBatteryR = (TextView) rootView.findViewById(id);
      if (textBatteryR == null) {
        break missingId;
      }

      id = R.id.text_party_mode;
      TextView textPartyMode = (TextView) rootView.findViewById(id);
      if (textPartyMode == null) {
        break missingId;
      }

      id = R.id.tv_battery_speaker_left;
      TextView tvBatterySpeakerLeft = (TextView) rootView.findViewById(id);
      if (tvBatterySpeakerLeft == null) {
        break missingId;
      }

      id = R.id.tv_battery_speaker_right;
      TextView tvBatterySpeakerRight = (TextView) rootView.findViewById(id);
      if (tvBatterySpeakerRight == null) {
        break missingId;
      }

      id = R.id.tv_conn_status;
      TextView tvConnStatus = (TextView) rootView.findViewById(id);
      if (tvConnStatus == null) {
        break missingId;
      }

      id = R.id.tv_connect_fail_tips;
      TextView tvConnectFailTips = (TextView) rootView.findViewById(id);
      if (tvConnectFailTips == null) {
        break missingId;
      }

      id = R.id.tws_battery_layout;
      LinearLayout twsBatteryLayout = (LinearLayout) rootView.findViewById(id);
      if (twsBatteryLayout == null) {
        break missingId;
      }

      id = R.id.view_divide;
      // No cast, unlike the other lookups, so the only way this step can fail is absence of the
      // id.
      View viewDivide = rootView.findViewById(id);
      if (viewDivide == null) {
        break missingId;
      }

      // The twenty-two found views plus the root, passed twice, go into the constructor in field
      // order.
      return new ItemDeviceInfoBinding((ConstraintLayout) rootView, batteryView, btBatteryLayout,
          contentConnected, iconBatteryBox, iconBatteryL, iconBatteryR, imageBatterySpeakerLeft,
          imageBatterySpeakerRight, imageDeviceLogo, ivLoading, layoutBatterySpeaker, layoutRoot,
          textBattery, textBatteryBox, textBatteryL, textBatteryR, textPartyMode,
          tvBatterySpeakerLeft, tvBatterySpeakerRight, tvConnStatus, tvConnectFailTips,
          twsBatteryLayout, viewDivide);
    }
    // For example, if tv_connect_fail_tips is absent, id holds it when the block is left, and
    // getResourceName turns it into its qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
