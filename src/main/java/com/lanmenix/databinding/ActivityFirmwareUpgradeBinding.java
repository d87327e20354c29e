/*
 * Holds typed references to the ten views of the activity_firmware_upgrade layout under a
 * LinearLayout root, among them two RecyclerViews, a ScrollView and a ProgressBar. inflate creates
 * the tree and hands it to bind. bind finds each ID in a fixed order and then either builds a
 * fully populated instance or throws NullPointerException naming the first ID not found.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout firmwareBleUpdateView;

  @NonNull
  public final TextView firmwareBluetoothTitle;

  /**
   * One of two RecyclerView fields, with firmwareWifiUpgrade; the binding attaches no adapter or
   * layout manager to either, so each must get its own before it can show items.
   */
  @NonNull
  public final RecyclerView firmwareBluetoothUpgrade;

  @NonNull
  public final LinearLayout firmwareConditionView;

  @NonNull
  public final ScrollView firmwareStateView;

  @NonNull
  public final ImageView firmwareTipImg;

  @NonNull
  public final ProgressBar firmwareTipLoading;

  @NonNull
  public final TextView firmwareTipText;

  @NonNull
  public final TextView firmwareWifiAllUpdateBtn;

  @NonNull
  public final RecyclerView firmwareWifiUpgrade;

  /**
   * Private; only bind calls it, after all ten lookups have returned non-null views.
   */
  private ActivityFirmwareUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout firmwareBleUpdateView, @NonNull TextView firmwareBluetoothTitle,
      @NonNull RecyclerView firmwareBluetoothUpgrade, @NonNull LinearLayout firmwareConditionView,
      @NonNull ScrollView firmwareStateView, @NonNull ImageView firmwareTipImg,
      @NonNull ProgressBar firmwareTipLoading, @NonNull TextView firmwareTipText,
      @NonNull TextView firmwareWifiAllUpdateBtn, @NonNull RecyclerView firmwareWifiUpgrade) {
    this.rootView = rootView;
    this.firmwareBleUpdateView = firmwareBleUpdateView;
    this.firmwareBluetoothTitle = firmwareBluetoothTitle;
    this.firmwareBluetoothUpgrade = firmwareBluetoothUpgrade;
    this.firmwareConditionView = firmwareConditionView;
    this.firmwareStateView = firmwareStateView;
    this.firmwareTipImg = firmwareTipImg;
    this.firmwareTipLoading = firmwareTipLoading;
    this.firmwareTipText = firmwareTipText;
    this.firmwareWifiAllUpdateBtn = firmwareWifiAllUpdateBtn;
    this.firmwareWifiUpgrade = firmwareWifiUpgrade;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is returned detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's root, not parent, is what bind receives; parent, when given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_firmware_upgrade, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in declaration order; if firmware_ble_update_view is present but
      // firmware_bluetooth_title is absent, id stops at R.id.firmware_bluetooth_title and the
      // remaining eight IDs are never searched.
      id = R.id.firmware_ble_update_view;
      LinearLayout firmwareBleUpdateView = rootView.findViewById(id);
      if (firmwareBleUpdateView == null) {
        break missingId;
      }

      id = R.id.firmware_bluetooth_title;
      TextView firmwareBluetoothTitle = rootView.findViewById(id);
      if (firmwareBluetoothTitle == null) {
        break missingId;
      }

      id = R.id.firmware_bluetooth_upgrade;
      RecyclerView firmwareBluetoothUpgrade = rootView.findViewById(id);
      if (firmwareBluetoothUpgrade == null) {
        break missingId;
      }

      id = R.id.firmware_condition_view;
      LinearLayout firmwareConditionView = rootView.findViewById(id);
      if (firmwareConditionView == null) {
        break missingId;
      }

      id = R.id.firmware_state_view;
      // The lookup's result is cast to ScrollView on assignment, so a view with this ID of another
      // type throws ClassCastException rather than reaching the missing-ID path.
      ScrollView firmwareStateView = rootView.findViewById(id);
      if (firmwareStateView == null) {
        break missingId;
      }

      id = R.id.firmware_tip_img;
      ImageView firmwareTipImg = rootView.findViewById(id);
      if (firmwareTipImg == null) {
        break missingId;
      }

      id = R.id.firmware_tip_loading;
      ProgressBar firmwareTipLoading = rootView.findViewById(id);
      if (firmwareTipLoading == null) {
        break missingId;
      }

      id = R.id.firmware_tip_text;
      TextView firmwareTipText = rootView.findViewById(id);
      if (firmwareTipText == null) {
        break missingId;
      }

      id = R.id.firmware_wifi_all_update_btn;
      TextView firmwareWifiAllUpdateBtn = rootView.findViewById(id);
      if (firmwareWifiAllUpdateBtn == null) {
        break missingId;
      }

      id = R.id.firmware_wifi_upgrade;
      RecyclerView firmwareWifiUpgrade = rootView.findViewById(id);
      if (firmwareWifiUpgrade == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityFirmwareUpgradeBinding((LinearLayout) rootView, firmwareBleUpdateView,
          firmwareBluetoothTitle, firmwareBluetoothUpgrade, firmwareConditionView, firmwareStateView,
          firmwareTipImg, firmwareTipLoading, firmwareTipText, firmwareWifiAllUpdateBtn,
          firmwareWifiUpgrade);
    }
    // id is the last ID tried, the one whose lookup returned null, shown by its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
