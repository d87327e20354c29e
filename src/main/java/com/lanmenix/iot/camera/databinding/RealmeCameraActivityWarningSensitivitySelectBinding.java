/*
 * Binds the warning-sensitivity picker, which has three ItemCommonLayout rows for high, low and
 * middle sensitivity plus the TitleView, all as final fields. The inflate overloads create the
 * view tree and delegate to bind. bind resolves the four IDs in sequence and returns a binding
 * only if none is missing.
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

public final class RealmeCameraActivityWarningSensitivitySelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three sensitivity rows share one class; which one the user picks is decided by the caller,
   * as this binding holds no selection state.
   */
  @NonNull
  public final ItemCommonLayout highSensitivity;

  @NonNull
  public final ItemCommonLayout lowSensitivity;

  @NonNull
  public final ItemCommonLayout middleSensitivity;

  @NonNull
  public final TitleView titleView;

  private RealmeCameraActivityWarningSensitivitySelectBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonLayout highSensitivity, @NonNull ItemCommonLayout lowSensitivity,
      @NonNull ItemCommonLayout middleSensitivity, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.highSensitivity = highSensitivity;
    this.lowSensitivity = lowSensitivity;
    this.middleSensitivity = middleSensitivity;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCameraActivityWarningSensitivitySelectBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent, so the tree is returned unattached and without parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCameraActivityWarningSensitivitySelectBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.realme_camera_activity_warning_sensitivity_select, parent, false);
    // Manual attach after inflation; only valid with a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCameraActivityWarningSensitivitySelectBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order is high, low, middle, then title. With il_low and il_middle both missing, the
      // second lookup fails first, so the exception names il_low.
      id = R.id.il_high;
      ItemCommonLayout highSensitivity = rootView.findViewById(id);
      if (highSensitivity == null) {
        break missingId;
      }

      id = R.id.il_low;
      ItemCommonLayout lowSensitivity = rootView.findViewById(id);
      if (lowSensitivity == null) {
        break missingId;
      }

      id = R.id.il_middle;
      ItemCommonLayout middleSensitivity = rootView.findViewById(id);
      if (middleSensitivity == null) {
        break missingId;
      }

      id = R.id.tv_title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Every lookup succeeded; the root is cast to LinearLayout, matching the field's type.
      return new RealmeCameraActivityWarningSensitivitySelectBinding((LinearLayout) rootView,
          highSensitivity, lowSensitivity, middleSensitivity, titleView);
    }
    // The resource name of the failed ID becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
