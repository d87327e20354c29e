/*
 * Binds the birthday-setting layout. Its RelativeLayout root holds year, month and day wheel
 * widgets, three AppCompatTextViews, two TextViews, a plain View and the view at nextLayout, which
 * is wrapped in its own binding. inflate loads the layout unattached, optionally adds it to a
 * parent, and passes the root to bind. bind checks ten ids in a fixed order. It then either builds
 * the instance or throws an exception naming the first missing id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.date.DayWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.MonthWheelView;
import com.lanmenix.iot.common.widgets.wheel.date.YearWheelView;

/**
 * Binds R.layout.activity_setbirthday. nextLayoutBinding is a nested binding for an included layout, and
 * the three wheel fields must match the wheel classes declared in the layout.
 */
public final class ActivitySetbirthdayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final IncludePreviousNextLayoutBinding nextLayoutBinding;

  /**
   * tvDay, tvMonth and tvYear are AppCompatTextView, while tvDes and tvYearMonthDay are plain
   * TextView. Each layout element must have the matching class for the assignments in bind to
   * succeed.
   */
  @NonNull
  public final AppCompatTextView tvDay;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final AppCompatTextView tvMonth;

  @NonNull
  public final AppCompatTextView tvYear;

  @NonNull
  public final TextView tvYearMonthDay;

  /**
   * The wheel fields are named differently from their ids: dayWheel, monthWheel and yearWheel are
   * found at wv_day, wv_month and wv_year. Search the layout by id, not by field name.
   */
  @NonNull
  public final DayWheelView dayWheel;

  @NonNull
  public final MonthWheelView monthWheel;

  @NonNull
  public final YearWheelView yearWheel;

  /**
   * The three AppCompatTextView parameters are interleaved with TextView ones. Arguments must come
   * in exactly this order from bind, or the fields would hold the wrong views.
   */
  private ActivitySetbirthdayBinding(@NonNull RelativeLayout rootView, @NonNull View line,
      @NonNull IncludePreviousNextLayoutBinding nextLayoutBinding, @NonNull AppCompatTextView tvDay,
      @NonNull TextView tvDes, @NonNull AppCompatTextView tvMonth, @NonNull AppCompatTextView tvYear,
      @NonNull TextView tvYearMonthDay, @NonNull DayWheelView dayWheel,
      @NonNull MonthWheelView monthWheel, @NonNull YearWheelView yearWheel) {
    this.rootView = rootView;
    this.line = line;
    this.nextLayoutBinding = nextLayoutBinding;
    this.tvDay = tvDay;
    this.tvDes = tvDes;
    this.tvMonth = tvMonth;
    this.tvYear = tvYear;
    this.tvYearMonthDay = tvYearMonthDay;
    this.dayWheel = dayWheel;
    this.monthWheel = monthWheel;
    this.yearWheel = yearWheel;
  }

  /**
   * Returns the root given to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetbirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetbirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root and not the parent, which
    // bind needs.
    View root = inflater.inflate(R.layout.activity_setbirthday, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, because addView is called without a
      // check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetbirthdayBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.line;
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        break missingId;
      }

      id = R.id.nextLayout;
      // The local variable holds the included root as a plain View. Only binding_nextLayout is
      // passed on to the constructor.
      View nextLayoutBinding = rootView.findViewById(R.id.nextLayout);
      if (nextLayoutBinding == null) {
        break missingId;
      }
      // Built as soon as the included root is confirmed, before the remaining eight lookups. It is
      // discarded if a later one fails.
      IncludePreviousNextLayoutBinding binding_nextLayout = IncludePreviousNextLayoutBinding.bind(nextLayoutBinding);

      id = R.id.tv_day;
      AppCompatTextView tvDay = rootView.findViewById(R.id.tv_day);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = rootView.findViewById(R.id.tv_des);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_month;
      AppCompatTextView tvMonth = rootView.findViewById(R.id.tv_month);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_year;
      AppCompatTextView tvYear = rootView.findViewById(R.id.tv_year);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.tv_year_month_day;
      TextView tvYearMonthDay = rootView.findViewById(R.id.tv_year_month_day);
      if (tvYearMonthDay == null) {
        break missingId;
      }

      // The assignment casts the result to DayWheelView, so a different widget class at wv_day
      // throws ClassCastException rather than breaking out with a missing-view error.
      id = R.id.wv_day;
      DayWheelView dayWheel = rootView.findViewById(R.id.wv_day);
      if (dayWheel == null) {
        break missingId;
      }

      id = R.id.wv_month;
      MonthWheelView monthWheel = rootView.findViewById(R.id.wv_month);
      if (monthWheel == null) {
        break missingId;
      }

      id = R.id.wv_year;
      YearWheelView yearWheel = rootView.findViewById(R.id.wv_year);
      if (yearWheel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching getRoot.
      return new ActivitySetbirthdayBinding((RelativeLayout) rootView, line, binding_nextLayout,
          tvDay, tvDes, tvMonth, tvYear, tvYearMonthDay, dayWheel, monthWheel, yearWheel);
    }
    // Reached only by a break. A missing wv_month, for example, gives a message ending in
    // id/wv_month, because id was set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers only ever see complete bindings.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
