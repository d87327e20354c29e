/*
 * Binds the record-mode layout, whose two ItemCommonLayout rows, continuity and event, and its
 * TitleView become final fields on one object. The inflate overloads produce the tree and delegate
 * to bind. bind checks the three IDs in a fixed order and builds the binding only once all of them
 * are found.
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

public final class RealmeCameraActivityStorageRecordModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCommonLayout continuityRecord;

  @NonNull
  public final ItemCommonLayout eventRecord;

  @NonNull
  public final TitleView titleView;

  private RealmeCameraActivityStorageRecordModeBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonLayout continuityRecord, @NonNull ItemCommonLayout eventRecord,
      @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.continuityRecord = continuityRecord;
    this.eventRecord = eventRecord;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCameraActivityStorageRecordModeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached and its root has no parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCameraActivityStorageRecordModeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.realme_camera_activity_storage_record_mode, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the view is added here after inflation rather
      // than by the inflater itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCameraActivityStorageRecordModeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so if both il_continuity_record and il_event_record are absent,
      // the exception names il_continuity_record, the first one checked.
      id = R.id.il_continuity_record;
      ItemCommonLayout continuityRecord = rootView.findViewById(id);
      if (continuityRecord == null) {
        break missingId;
      }

      id = R.id.il_event_record;
      ItemCommonLayout eventRecord = rootView.findViewById(id);
      if (eventRecord == null) {
        break missingId;
      }

      id = R.id.tv_title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // All three views were found, so every field of the returned binding is non-null; the cast
      // assumes the layout's top element is a LinearLayout.
      return new RealmeCameraActivityStorageRecordModeBinding((LinearLayout) rootView,
          continuityRecord, eventRecord, titleView);
    }
    // id holds the ID of the lookup that returned null, so the message names that exact view and
    // not a later one that may also be missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
