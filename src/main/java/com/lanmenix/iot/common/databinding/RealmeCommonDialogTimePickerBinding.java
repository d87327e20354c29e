/*
 * Binds the hour-and-minute time picker dialog: two buttons, a title and two wheel views under a
 * ConstraintLayout root. inflate produces the tree and calls bind. bind resolves the five children
 * in declaration order and either builds the binding or throws a NullPointerException naming the
 * first absent id. No seconds wheel is looked up, so a layout that also carries wv_second_picker
 * still binds and that wheel is simply not exposed.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.wheel.date.HourWheelNewView;
import com.lanmenix.iot.common.widgets.wheel.date.MinuteWheelNewView;

public final class RealmeCommonDialogTimePickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final HourWheelNewView wvHourPicker;

  @NonNull
  public final MinuteWheelNewView wvMinutePicker;

  private RealmeCommonDialogTimePickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancel, @NonNull Button btnContinue, @NonNull TextView tvDialogTitle,
      @NonNull HourWheelNewView wvHourPicker, @NonNull MinuteWheelNewView wvMinutePicker) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.btnContinue = btnContinue;
    this.tvDialogTitle = tvDialogTitle;
    this.wvHourPicker = wvHourPicker;
    this.wvMinutePicker = wvMinutePicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCommonDialogTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCommonDialogTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Loads realme_common_dialog_time_picker; passing the parent with attach false gives the root
    // layout params suited to that parent without adding it, which the next step does only on
    // request.
    View root = inflater.inflate(R.layout.realme_common_dialog_time_picker, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCommonDialogTimePickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookup order decides which id the error names; with btn_cancel present and tv_dialog_title
      // absent, id ends as tv_dialog_title when the block is left.
      id = R.id.btn_cancel;
      Button cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.wv_hour_picker;
      HourWheelNewView wvHourPicker = rootView.findViewById(id);
      if (wvHourPicker == null) {
        break missingId;
      }

      id = R.id.wv_minute_picker;
      MinuteWheelNewView wvMinutePicker = rootView.findViewById(id);
      if (wvMinutePicker == null) {
        break missingId;
      }

      return new RealmeCommonDialogTimePickerBinding((ConstraintLayout) rootView, cancel,
          btnContinue, tvDialogTitle, wvHourPicker, wvMinutePicker);
    }
    // getResourceName turns the stored int into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
