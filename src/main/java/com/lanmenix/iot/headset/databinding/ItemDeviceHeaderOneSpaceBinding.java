/*
 * Binds the item_device_header_one_space layout to typed fields: four BatteryLayoutOneSpace views,
 * five image views, two LinearLayouts and two TextViews, plus the ConstraintLayout root. inflate
 * creates the tree and calls bind, which checks each id in order and throws a NullPointerException
 * naming the first missing one. Only a fully found set reaches the private constructor. container
 * is not looked up at all: bind takes it to be the root itself, so container and getRoot() return
 * the same object.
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

import com.lanmenix.iot.headset.R;
import com.lanmenix.iot.headset.widget.BatteryLayoutOneSpace;

public final class ItemDeviceHeaderOneSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BatteryLayoutOneSpace batteryBox;

  @NonNull
  public final BatteryLayoutOneSpace batteryLeft;

  @NonNull
  public final BatteryLayoutOneSpace batteryNeck;

  @NonNull
  public final BatteryLayoutOneSpace batteryRight;

  /**
   * Same object as rootView, held under a second name. bind assigns it without any lookup, so it
   * can never be absent.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView imageMain;

  @NonNull
  public final ImageView ivBox;

  @NonNull
  public final ImageView ivCircle;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llBatteryTws;

  @NonNull
  public final LinearLayout llConnectStatus;

  @NonNull
  public final TextView tvConnectStatus;

  @NonNull
  public final TextView tvName;

  /**
   * Private; bind is its only caller. bind passes the root twice, once as rootView and once as
   * container.
   */
  private ItemDeviceHeaderOneSpaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull BatteryLayoutOneSpace batteryBox, @NonNull BatteryLayoutOneSpace batteryLeft,
      @NonNull BatteryLayoutOneSpace batteryNeck, @NonNull BatteryLayoutOneSpace batteryRight,
      @NonNull ConstraintLayout container, @NonNull ImageView imageMain, @NonNull ImageView ivBox,
      @NonNull ImageView ivCircle, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
      @NonNull LinearLayout llBatteryTws, @NonNull LinearLayout llConnectStatus,
      @NonNull TextView tvConnectStatus, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.batteryBox = batteryBox;
    this.batteryLeft = batteryLeft;
    this.batteryNeck = batteryNeck;
    this.batteryRight = batteryRight;
    this.container = container;
    this.imageMain = imageMain;
    this.ivBox = ivBox;
    this.ivCircle = ivCircle;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llBatteryTws = llBatteryTws;
    this.llConnectStatus = llConnectStatus;
    this.tvConnectStatus = tvConnectStatus;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceHeaderOneSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent here, so the root gets no layout params from a container during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceHeaderOneSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only guides the root's layout params; attaching happens below so that root itself,
    // not parent, is bound.
    View root = inflater.inflate(R.layout.item_device_header_one_space, parent, false);
    // parent must be non-null whenever this is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceHeaderOneSpaceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the error below names the view that is missing.
    int id;
    // Lookups follow the order below. The first null one leaves id set to that view's id and jumps
    // past the constructor to the error.
    missingId: {
      id = R.id.battery_box;
      BatteryLayoutOneSpace batteryBox = (BatteryLayoutOneSpace) rootView.findViewById(id);
      if (batteryBox == null) {
        break missingId;
      }

      id = R.id.battery_left;
      BatteryLayoutOneSpace batteryLeft = (BatteryLayoutOneSpace) rootView.findViewById(id);
      if (batteryLeft == null) {
        break missingId;
      }

      id = R.id.battery_neck;
      BatteryLayoutOneSpace batteryNeck = (BatteryLayoutOneSpace) rootView.findViewById(id);
      if (batteryNeck == null) {
        break missingId;
      }

      id = R.id.battery_right;
      BatteryLayoutOneSpace batteryRight = (BatteryLayoutOneSpace) rootView.findViewById(id);
      if (batteryRight == null) {
        break missingId;
      }

      // Taken from the root with no findViewById call and no null check. id still holds
      // battery_right here, which does not matter because nothing on this line can break out. A
      // root that is not a ConstraintLayout throws ClassCastException right here, before
      // image_main is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.image_main;
      ImageView imageMain = (ImageView) rootView.findViewById(id);
      if (imageMain == null) {
        break missingId;
      }

      id = R.id.iv_box;
      ImageView ivBox = (ImageView) rootView.findViewById(id);
      if (ivBox == null) {
        break missingId;
      }

      id = R.id.iv_circle;
      ImageView ivCircle = (ImageView) rootView.findViewById(id);
      if (ivCircle == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = (ImageView) rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = (ImageView) rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_battery_tws;
      LinearLayout llBatteryTws = (LinearLayout) rootView.findViewById(id);
      if (llBatteryTws == null) {
        break missingId;
      }

      id = R.id.ll_connect_status;
      LinearLayout llConnectStatus = (LinearLayout) rootView.findViewById(id);
      if (llConnectStatus == null) {
        break missingId;
      }

      id = R.id.tv_connect_status;
      TextView tvConnectStatus = (TextView) rootView.findViewById(id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Every local here is non-null, since each lookup above either succeeded or left the block.
      return new ItemDeviceHeaderOneSpaceBinding((ConstraintLayout) rootView, batteryBox,
          batteryLeft, batteryNeck, batteryRight, container, imageMain, ivBox, ivCircle, ivLeft,
          ivRight, llBatteryTws, llConnectStatus, tvConnectStatus, tvName);
    }
    // getResourceName maps id back to its name for the message. For a missing iv_circle, the
    // message ends with the resource name of iv_circle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
