/*
 * Gives typed access to a date picker under a LinearLayout root: year, month and day wheels, a
 * label for each, and a day section. inflate builds it and passes the root to bind, which finds
 * seven children by id in a fixed order. pickerLayout is not looked up; it is the root cast to
 * LinearLayout, so the binding keeps two references to one view.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.YearWheelView;

public final class LayoutDatePickerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout dayLayout;

  /**
   * This is the same object as the root returned by getRoot(); bind assigns it by cast, not by id.
   */
  @NonNull
  public final LinearLayout pickerLayout;

  @NonNull
  public final AppCompatTextView dayText;

  @NonNull
  public final AppCompatTextView monthText;

  @NonNull
  public final AppCompatTextView yearText;

  @NonNull
  public final DayWheelView dayWheel;

  @NonNull
  public final MonthWheelView monthWheel;

  @NonNull
  public final YearWheelView yearWheel;

  private LayoutDatePickerViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout dayLayout, @NonNull LinearLayout pickerLayout,
      @NonNull AppCompatTextView dayText, @NonNull AppCompatTextView monthText,
      @NonNull AppCompatTextView yearText, @NonNull DayWheelView dayWheel,
      @NonNull MonthWheelView monthWheel, @NonNull YearWheelView yearWheel) {
    this.rootView = rootView;
    this.dayLayout = dayLayout;
    this.pickerLayout = pickerLayout;
    this.dayText = dayText;
    this.monthText = monthText;
    this.yearText = yearText;
    this.dayWheel = dayWheel;
    this.monthWheel = monthWheel;
    this.yearWheel = yearWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDatePickerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDatePickerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. The addView below runs when attachToParent is
    // true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_date_picker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDatePickerViewBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.layout_day;
      RelativeLayout dayLayout = rootView.findViewById(id);
      if (dayLayout == null) {
        break missingId;
      }

      // This cast comes after the layout_day lookup, so a missing layout_day is reported first. A
      // root of another type then throws ClassCastException before the labels are searched.
      LinearLayout pickerLayout = (LinearLayout) rootView;

      // tv_day must be an AppCompatTextView or a subclass here; a plain TextView with this id
      // fails the assignment cast.
      id = R.id.tv_day;
      AppCompatTextView dayText = rootView.findViewById(id);
      if (dayText == null) {
        break missingId;
      }

      id = R.id.tv_month;
      AppCompatTextView monthText = rootView.findViewById(id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.tv_year;
      AppCompatTextView yearText = rootView.findViewById(id);
      if (yearText == null) {
        break missingId;
      }

      // Each found wheel is cast to its class on assignment. The layout must declare DayWheelView,
      // MonthWheelView and YearWheelView under these ids.
      id = R.id.wv_day;
      DayWheelView dayWheel = rootView.findViewById(id);
      if (dayWheel == null) {
        break missingId;
      }

      id = R.id.wv_month;
      MonthWheelView monthWheel = rootView.findViewById(id);
      if (monthWheel == null) {
        break missingId;
      }

      id = R.id.wv_year;
      YearWheelView yearWheel = rootView.findViewById(id);
      if (yearWheel == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as pickerLayout, both cast from the same view.
      return new LayoutDatePickerViewBinding((LinearLayout) rootView, dayLayout, pickerLayout,
          dayText, monthText, yearText, dayWheel, monthWheel, yearWheel);
    }
    // id still holds the lookup that failed, for example R.id.wv_month when only the month wheel
    // is absent. getResourceName turns it into the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
