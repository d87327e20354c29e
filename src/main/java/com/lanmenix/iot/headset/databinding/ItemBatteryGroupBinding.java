/*
 * Binds the item_battery_group layout, a ConstraintLayout holding box, left and right battery
 * entries plus a status text. inflate builds the tree and passes its root to bind, which looks up
 * sixteen views by id in a fixed order and stores them in final fields. The fields come in box,
 * left and right sets of five, each with a text, a BatteryView, a Group, an icon and a
 * LinearLayout, named to match their side.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.chart.BatteryView;
import com.lanmenix.iot.headset.R;

public final class ItemBatteryGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView batteryBoxText;

  @NonNull
  public final BatteryView batteryBoxView;

  @NonNull
  public final TextView batteryLeftText;

  @NonNull
  public final BatteryView batteryLeftView;

  @NonNull
  public final TextView batteryRightText;

  @NonNull
  public final BatteryView batteryRightView;

  /**
   * Group is a ConstraintLayout helper, so one visibility change on groupBox, groupLeft or
   * groupRight applies to every view that group references in the layout.
   */
  @NonNull
  public final Group groupBox;

  @NonNull
  public final Group groupLeft;

  @NonNull
  public final Group groupRight;

  /**
   * boxIcon, leftIcon and rightIcon map to the ids iv_box, iv_left and iv_right, not to ids that
   * match the field names.
   */
  @NonNull
  public final ImageView boxIcon;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final LinearLayout layoutBoxBattery;

  @NonNull
  public final LinearLayout layoutLeftBattery;

  @NonNull
  public final LinearLayout layoutRightBattery;

  /**
   * tvStatus is the one view outside the three per-side sets.
   */
  @NonNull
  public final TextView tvStatus;

  /**
   * The constructor is private, so instances come only from bind, after every view has been found;
   * each argument is stored unchanged.
   */
  private ItemBatteryGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView batteryBoxText, @NonNull BatteryView batteryBoxView,
      @NonNull TextView batteryLeftText, @NonNull BatteryView batteryLeftView,
      @NonNull TextView batteryRightText, @NonNull BatteryView batteryRightView,
      @NonNull Group groupBox, @NonNull Group groupLeft, @NonNull Group groupRight,
      @NonNull ImageView boxIcon, @NonNull ImageView leftIcon, @NonNull ImageView rightIcon,
      @NonNull LinearLayout layoutBoxBattery, @NonNull LinearLayout layoutLeftBattery,
      @NonNull LinearLayout layoutRightBattery, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.batteryBoxText = batteryBoxText;
    this.batteryBoxView = batteryBoxView;
    this.batteryLeftText = batteryLeftText;
    this.batteryLeftView = batteryLeftView;
    this.batteryRightText = batteryRightText;
    this.batteryRightView = batteryRightView;
    this.groupBox = groupBox;
    this.groupLeft = groupLeft;
    this.groupRight = groupRight;
    this.boxIcon = boxIcon;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.layoutBoxBattery = layoutBoxBattery;
    this.layoutLeftBattery = layoutLeftBattery;
    this.layoutRightBattery = layoutRightBattery;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBatteryGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBatteryGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is this layout's ConstraintLayout
    // root even when a parent is passed. The parent then only supplies layout parameters.
    View root = inflater.inflate(R.layout.item_battery_group, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBatteryGroupBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups follow the field order: first the box, left and right text and BatteryView pairs,
      // then the three Groups, the icons and the LinearLayouts, and last tv_status. The first
      // absent view stops the search.
      id = R.id.battery_box_text;
      TextView batteryBoxText = (TextView) rootView.findViewById(id);
      if (batteryBoxText == null) {
        break missingId;
      }

      id = R.id.battery_box_view;
      BatteryView batteryBoxView = (BatteryView) rootView.findViewById(id);
      if (batteryBoxView == null) {
        break missingId;
      }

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

      id = R.id.battery_right_text;
      TextView batteryRightText = (TextView) rootView.findViewById(id);
      if (batteryRightText == null) {
        break missingId;
      }

      id = R.id.battery_right_view;
      BatteryView batteryRightView = (BatteryView) rootView.findViewById(id);
      if (batteryRightView == null) {
        break missingId;
      }

      id = R.id.group_box;
      Group groupBox = (Group) rootView.findViewById(id);
      if (groupBox == null) {
        break missingId;
      }

      // For example, if group_left is missing, id still holds group_left when the break fires. The
      // seven views already found before it are discarded.
      id = R.id.group_left;
      Group groupLeft = (Group) rootView.findViewById(id);
      if (groupLeft == null) {
        break missingId;
      }

      id = R.id.group_right;
      Group groupRight = (Group) rootView.findViewById(id);
      if (groupRight == null) {
        break missingId;
      }

      id = R.id.iv_box;
      ImageView boxIcon = (ImageView) rootView.findViewById(id);
      if (boxIcon == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView leftIcon = (ImageView) rootView.findViewById(id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView rightIcon = (ImageView) rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.layout_box_battery;
      LinearLayout layoutBoxBattery = (LinearLayout) rootView.findViewById(id);
      if (layoutBoxBattery == null) {
        break missingId;
      }

      id = R.id.layout_left_battery;
      LinearLayout layoutLeftBattery = (LinearLayout) rootView.findViewById(id);
      if (layoutLeftBattery == null) {
        break missingId;
      }

      id = R.id.layout_right_battery;
      LinearLayout layoutRightBattery = (LinearLayout) rootView.findViewById(id);
      if (layoutRightBattery == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = (TextView) rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException only here, after all
      // sixteen lookups have succeeded.
      return new ItemBatteryGroupBinding((ConstraintLayout) rootView, batteryBoxText, batteryBoxView,
          batteryLeftText, batteryLeftView, batteryRightText, batteryRightView, groupBox, groupLeft,
          groupRight, boxIcon, leftIcon, rightIcon, layoutBoxBattery, layoutLeftBattery,
          layoutRightBattery, tvStatus);
    }
    // getResourceName turns the int id into the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
