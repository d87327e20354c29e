/*
 * Gives typed access to the six views of a two-button time picker dialog whose wheels cover hours,
 * minutes and seconds. inflate builds the tree from realme_common_dialog_time_picker2 and
 * delegates to bind. bind finds each child by id in a fixed order and stops at the first one
 * missing, reporting it by resource name. Only when all six are present does it cast the root to
 * ConstraintLayout and call the private constructor, and the final fields then stay fixed to that
 * tree.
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

public final class RealmeCommonDialogTimePicker2Binding implements ViewBinding {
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

  /**
   * Declared as MinuteWheelNewView, the same class as the minute wheel, and filled from
   * wv_second_picker.
   */
  @NonNull
  public final MinuteWheelNewView wvSecondPicker;

  private RealmeCommonDialogTimePicker2Binding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancel, @NonNull Button btnContinue, @NonNull TextView tvDialogTitle,
      @NonNull HourWheelNewView wvHourPicker, @NonNull MinuteWheelNewView wvMinutePicker,
      @NonNull MinuteWheelNewView wvSecondPicker) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.btnContinue = btnContinue;
    this.tvDialogTitle = tvDialogTitle;
    this.wvHourPicker = wvHourPicker;
    this.wvMinutePicker = wvMinutePicker;
    this.wvSecondPicker = wvSecondPicker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCommonDialogTimePicker2Binding inflate(@NonNull LayoutInflater inflater) {
    // Used by callers with no parent; the root comes back detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCommonDialogTimePicker2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.realme_common_dialog_time_picker2, parent, false);
    if (attachToParent) {
      // parent must be non-null here; adding it only after inflation lets inflate return the
      // layout root rather than the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCommonDialogTimePicker2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cancel field is read from btn_cancel; since checks run in this order, a layout missing
      // both btn_cancel and wv_second_picker reports only btn_cancel.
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

      id = R.id.wv_second_picker;
      MinuteWheelNewView wvSecondPicker = rootView.findViewById(id);
      if (wvSecondPicker == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after all lookups, so a wrong root type surfaces as a
      // ClassCastException, not as the missing-view error.
      return new RealmeCommonDialogTimePicker2Binding((ConstraintLayout) rootView, cancel,
          btnContinue, tvDialogTitle, wvHourPicker, wvMinutePicker, wvSecondPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
