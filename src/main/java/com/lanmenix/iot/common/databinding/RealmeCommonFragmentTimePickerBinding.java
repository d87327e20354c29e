/*
 * Exposes the fragment time picker layout: a LinearLayout holding a title, cancel and continue
 * buttons, and three NearNumberPicker widgets for hours, minutes and seconds. Creation runs from
 * inflate to bind to the private constructor. bind checks the six ids one by one and throws on the
 * first it cannot find, naming that id, so callers never receive a binding with a null field.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.picker.NearNumberPicker;
import com.lanmenix.iot.common.R;

public final class RealmeCommonFragmentTimePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnContinue;

  /**
   * The three pickers share one widget type, so which one holds hours, minutes or seconds is fixed
   * only by the ids picker_hour, picker_minute and picker_second used in bind.
   */
  @NonNull
  public final NearNumberPicker pickerHour;

  @NonNull
  public final NearNumberPicker pickerMinute;

  @NonNull
  public final NearNumberPicker pickerSecond;

  @NonNull
  public final TextView tvTitle;

  private RealmeCommonFragmentTimePickerBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnContinue, @NonNull NearNumberPicker pickerHour,
      @NonNull NearNumberPicker pickerMinute, @NonNull NearNumberPicker pickerSecond,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnContinue = btnContinue;
    this.pickerHour = pickerHour;
    this.pickerMinute = pickerMinute;
    this.pickerSecond = pickerSecond;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCommonFragmentTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the returned root is unattached and must be added to a container by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCommonFragmentTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.realme_common_fragment_time_picker, parent, false);
    if (attachToParent) {
      // parent must be non-null when attaching; the view is added after inflation so the inflater
      // returns the layout root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCommonFragmentTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Checks run in field order; if both buttons are absent, only btn_cancel appears in the
      // error.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.picker_hour;
      NearNumberPicker pickerHour = rootView.findViewById(id);
      if (pickerHour == null) {
        break missingId;
      }

      id = R.id.picker_minute;
      NearNumberPicker pickerMinute = rootView.findViewById(id);
      if (pickerMinute == null) {
        break missingId;
      }

      id = R.id.picker_second;
      NearNumberPicker pickerSecond = rootView.findViewById(id);
      if (pickerSecond == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is the last check; a root of another type throws ClassCastException
      // even with all six children present.
      return new RealmeCommonFragmentTimePickerBinding((LinearLayout) rootView, btnCancel,
          btnContinue, pickerHour, pickerMinute, pickerSecond, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
