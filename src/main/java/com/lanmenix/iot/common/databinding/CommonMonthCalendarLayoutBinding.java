/*
 * Binds common_month_calendar_layout, whose ConstraintLayout root holds two Guidelines, two
 * ImageViews, a HorGridTextView, a RecyclerView and four TextViews. inflate builds the view tree
 * from the resource and passes it to bind. bind casts the root into containerLayout, looks up ten
 * ids in a fixed order and throws, naming the first id it cannot find. This class sets no
 * listeners or content; callers fill the views through the public final fields.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.calendar.HorGridTextView;

/**
 * A view Binding object that can be used to access views in layout
 * {@code layout/common_month_calendar_layout.xml}.
 */
public final class CommonMonthCalendarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root itself, taken by a cast in bind, so it is identical to the result of
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ImageView frgDetailDateLeft;

  @NonNull
  public final ImageView frgDetailDateRight;

  /**
   * The Guidelines are looked up and null-checked like the visible views, so removing either id
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideLine1;

  @NonNull
  public final Guideline guideLine2;

  @NonNull
  public final HorGridTextView horGridTextView;

  @NonNull
  public final RecyclerView monthRecyclerView;

  @NonNull
  public final TextView tvBackToToday;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvOk;

  /**
   * Only bind calls this constructor, with views it has already checked. The constructor performs
   * no checks of its own.
   */
  private CommonMonthCalendarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ImageView frgDetailDateLeft,
      @NonNull ImageView frgDetailDateRight, @NonNull Guideline guideLine1,
      @NonNull Guideline guideLine2, @NonNull HorGridTextView horGridTextView,
      @NonNull RecyclerView monthRecyclerView, @NonNull TextView tvBackToToday,
      @NonNull TextView tvCancel, @NonNull TextView tvMonth, @NonNull TextView tvOk) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.frgDetailDateLeft = frgDetailDateLeft;
    this.frgDetailDateRight = frgDetailDateRight;
    this.guideLine1 = guideLine1;
    this.guideLine2 = guideLine2;
    this.horGridTextView = horGridTextView;
    this.monthRecyclerView = monthRecyclerView;
    this.tvBackToToday = tvBackToToday;
    this.tvCancel = tvCancel;
    this.tvMonth = tvMonth;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMonthCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMonthCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot true, the inflater would return parent rather than the layout's top view,
    // so false is passed and attaching is done separately below.
    View root = inflater.inflate(R.layout.common_month_calendar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMonthCalendarLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // This cast comes before the lookups, so a root of another type throws ClassCastException at
      // once, ahead of any missing-id check.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.frg_detail_date_left;
      ImageView frgDetailDateLeft = rootView.findViewById(id);
      if (frgDetailDateLeft == null) {
        break missingId;
      }

      id = R.id.frg_detail_date_right;
      ImageView frgDetailDateRight = rootView.findViewById(id);
      if (frgDetailDateRight == null) {
        break missingId;
      }

      // Example: if guide_line_1 is missing, bind has already found both ImageViews but breaks
      // here, and the message reports guide_line_1 by name.
      id = R.id.guide_line_1;
      Guideline guideLine1 = rootView.findViewById(id);
      if (guideLine1 == null) {
        break missingId;
      }

      id = R.id.guide_line_2;
      Guideline guideLine2 = rootView.findViewById(id);
      if (guideLine2 == null) {
        break missingId;
      }

      id = R.id.hor_grid_text_view;
      HorGridTextView horGridTextView = rootView.findViewById(id);
      if (horGridTextView == null) {
        break missingId;
      }

      id = R.id.month_recycler_view;
      RecyclerView monthRecyclerView = rootView.findViewById(id);
      if (monthRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_back_to_today;
      TextView tvBackToToday = rootView.findViewById(id);
      if (tvBackToToday == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = rootView.findViewById(id);
      if (tvOk == null) {
        break missingId;
      }

      // This is reachable only when all ten lookups returned non-null views, so every constructor
      // argument satisfies its @NonNull annotation.
      return new CommonMonthCalendarLayoutBinding((ConstraintLayout) rootView, containerLayout,
          frgDetailDateLeft, frgDetailDateRight, guideLine1, guideLine2, horGridTextView,
          monthRecyclerView, tvBackToToday, tvCancel, tvMonth, tvOk);
    }
    // id holds whichever of the ten ids failed, and getResourceName adds the package and type to
    // it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
