/*
 * Binds the warning-settings layout, which has two ItemCommonLayout rows for timing and
 * sensitivity, four ItemCommonToggleLayout switches and the TitleView. inflate builds the tree and
 * passes it to bind. bind resolves all seven IDs in a fixed order and either returns a binding
 * with every field set or throws, naming the first absent view.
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

public final class RealmeCameraActivityWarningSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemCommonLayout timingWarning;

  @NonNull
  public final ItemCommonLayout warningSensitivity;

  /**
   * First of the four toggle rows; they are typed ItemCommonToggleLayout, unlike the two plain
   * rows above.
   */
  @NonNull
  public final ItemCommonToggleLayout peopleWarning;

  @NonNull
  public final ItemCommonToggleLayout sportWarning;

  @NonNull
  public final ItemCommonToggleLayout voiceWarning;

  @NonNull
  public final ItemCommonToggleLayout warningMessagePush;

  @NonNull
  public final TitleView titleView;

  private RealmeCameraActivityWarningSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ItemCommonLayout timingWarning, @NonNull ItemCommonLayout warningSensitivity,
      @NonNull ItemCommonToggleLayout peopleWarning, @NonNull ItemCommonToggleLayout sportWarning,
      @NonNull ItemCommonToggleLayout voiceWarning,
      @NonNull ItemCommonToggleLayout warningMessagePush, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.timingWarning = timingWarning;
    this.warningSensitivity = warningSensitivity;
    this.peopleWarning = peopleWarning;
    this.sportWarning = sportWarning;
    this.voiceWarning = voiceWarning;
    this.warningMessagePush = warningMessagePush;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCameraActivityWarningSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form: no parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCameraActivityWarningSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.realme_camera_activity_warning_setting, parent, false);
    // attachToParent true requires a non-null parent; the inflater itself never attaches, because
    // it is passed false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCameraActivityWarningSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The two plain rows are checked first, then the four toggles, then the title. For example,
      // if only tl_voice_warning is absent, the first four lookups pass, the fifth fails, and the
      // message names tl_voice_warning.
      id = R.id.il_timing_warning;
      ItemCommonLayout timingWarning = rootView.findViewById(id);
      if (timingWarning == null) {
        break missingId;
      }

      id = R.id.il_warning_sensitivity;
      ItemCommonLayout warningSensitivity = rootView.findViewById(id);
      if (warningSensitivity == null) {
        break missingId;
      }

      id = R.id.tl_people_warning;
      ItemCommonToggleLayout peopleWarning = rootView.findViewById(id);
      if (peopleWarning == null) {
        break missingId;
      }

      id = R.id.tl_sport_warning;
      ItemCommonToggleLayout sportWarning = rootView.findViewById(id);
      if (sportWarning == null) {
        break missingId;
      }

      id = R.id.tl_voice_warning;
      ItemCommonToggleLayout voiceWarning = rootView.findViewById(id);
      if (voiceWarning == null) {
        break missingId;
      }

      id = R.id.tl_warning_message_push;
      ItemCommonToggleLayout warningMessagePush = rootView.findViewById(id);
      if (warningMessagePush == null) {
        break missingId;
      }

      id = R.id.tv_title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two toggles of the same type
      // would still compile, so order matters here.
      return new RealmeCameraActivityWarningSettingBinding((LinearLayout) rootView, timingWarning,
          warningSensitivity, peopleWarning, sportWarning, voiceWarning, warningMessagePush,
          titleView);
    }
    // id still refers to the failed lookup, so the error names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
