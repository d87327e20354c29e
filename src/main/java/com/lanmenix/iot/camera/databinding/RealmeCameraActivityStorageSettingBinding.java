/*
 * Binds the storage-settings layout, exposing six ItemCommonLayout rows, one
 * ItemCommonToggleLayout switch and the TitleView as final fields, so an activity can read and
 * update them without its own lookups. inflate creates the tree and calls bind. bind resolves all
 * eight IDs in turn and either returns a binding with every field set or throws, so no field of a
 * returned instance is null.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.TitleView;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;

public final class RealmeCameraActivityStorageSettingBinding implements ViewBinding {
  /**
   * Top of the tree, exposed through getRoot; its declared type matches the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCommonLayout formatStorage;

  @NonNull
  public final ItemCommonLayout recordMode;

  @NonNull
  public final ItemCommonLayout remindStorage;

  @NonNull
  public final ItemCommonLayout timingRecord;

  @NonNull
  public final ItemCommonLayout totalStorage;

  @NonNull
  public final ItemCommonLayout usingStorage;

  /**
   * The only toggle row in this layout; typed as ItemCommonToggleLayout, so members of that class
   * need no cast.
   */
  @NonNull
  public final ItemCommonToggleLayout recordSwitch;

  @NonNull
  public final TitleView titleView;

  private RealmeCameraActivityStorageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonLayout formatStorage, @NonNull ItemCommonLayout recordMode,
      @NonNull ItemCommonLayout remindStorage, @NonNull ItemCommonLayout timingRecord,
      @NonNull ItemCommonLayout totalStorage, @NonNull ItemCommonLayout usingStorage,
      @NonNull ItemCommonToggleLayout recordSwitch, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.formatStorage = formatStorage;
    this.recordMode = recordMode;
    this.remindStorage = remindStorage;
    this.timingRecord = timingRecord;
    this.totalStorage = totalStorage;
    this.usingStorage = usingStorage;
    this.recordSwitch = recordSwitch;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCameraActivityStorageSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCameraActivityStorageSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.realme_camera_activity_storage_setting, parent, false);
    // Attaching is done here by hand after inflating with attachToParent false, so a true flag
    // with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCameraActivityStorageSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Eight lookups run in this order, and the first null ends the block. For example, with
      // il_format_storage and il_record_mode present but il_remind_storage missing, the third
      // lookup fails and the exception names il_remind_storage, even if later IDs are missing too.
      id = R.id.il_format_storage;
      ItemCommonLayout formatStorage = rootView.findViewById(id);
      if (formatStorage == null) {
        break missingId;
      }

      id = R.id.il_record_mode;
      ItemCommonLayout recordMode = rootView.findViewById(id);
      if (recordMode == null) {
        break missingId;
      }

      id = R.id.il_remind_storage;
      ItemCommonLayout remindStorage = rootView.findViewById(id);
      if (remindStorage == null) {
        break missingId;
      }

      id = R.id.il_timing_record;
      ItemCommonLayout timingRecord = rootView.findViewById(id);
      if (timingRecord == null) {
        break missingId;
      }

      id = R.id.il_total_storage;
      ItemCommonLayout totalStorage = rootView.findViewById(id);
      if (totalStorage == null) {
        break missingId;
      }

      id = R.id.il_using_storage;
      ItemCommonLayout usingStorage = rootView.findViewById(id);
      if (usingStorage == null) {
        break missingId;
      }

      id = R.id.tl_record_switch;
      ItemCommonToggleLayout recordSwitch = rootView.findViewById(id);
      if (recordSwitch == null) {
        break missingId;
      }

      id = R.id.tv_title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the arguments follow the constructor's
      // parameter order, so each view lands in the field of the same name.
      return new RealmeCameraActivityStorageSettingBinding((LinearLayout) rootView, formatStorage,
          recordMode, remindStorage, timingRecord, totalStorage, usingStorage, recordSwitch,
          titleView);
    }
    // Turns the numeric id back into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
