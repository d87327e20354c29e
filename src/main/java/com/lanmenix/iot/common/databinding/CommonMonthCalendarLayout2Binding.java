/*
 * Binds common_month_calendar_layout_2, a ConstraintLayout root that holds two ImageViews, a
 * HorGridTextView, a RecyclerView, a TextView, a LinearLayout and a RelativeLayout. Callers use
 * inflate to build the tree, or bind for a tree that already exists. bind takes the root itself as
 * containerLayout, resolves seven ids in order and throws, naming the first id it cannot find.
 * Every reference is final and stays tied to the same view object.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.calendar.HorGridTextView;

/**
 * A view Binding object that can be used to access views in layout
 * {@code layout/common_month_calendar_layout_2.xml}.
 */
public final class CommonMonthCalendarLayout2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the private root and as the result of getRoot(); it is not looked
   * up by id.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final LinearLayout contentId;

  @NonNull
  public final ImageView frgDetailDateLeft;

  @NonNull
  public final ImageView frgDetailDateRight;

  @NonNull
  public final HorGridTextView horGridTextView;

  /**
   * Only the view reference is held here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView monthRecyclerView;

  @NonNull
  public final RelativeLayout timeLayout;

  @NonNull
  public final TextView tvMonth;

  private CommonMonthCalendarLayout2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull LinearLayout contentId,
      @NonNull ImageView frgDetailDateLeft, @NonNull ImageView frgDetailDateRight,
      @NonNull HorGridTextView horGridTextView, @NonNull RecyclerView monthRecyclerView,
      @NonNull RelativeLayout timeLayout, @NonNull TextView tvMonth) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.contentId = contentId;
    this.frgDetailDateLeft = frgDetailDateLeft;
    this.frgDetailDateRight = frgDetailDateRight;
    this.horGridTextView = horGridTextView;
    this.monthRecyclerView = monthRecyclerView;
    this.timeLayout = timeLayout;
    this.tvMonth = tvMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonMonthCalendarLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonMonthCalendarLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own top view, which bind needs. Attaching
    // happens below, and only when requested.
    View root = inflater.inflate(R.layout.common_month_calendar_layout_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonMonthCalendarLayout2Binding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every id is present. In that case no missing-id message is
      // produced.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.contentId;
      LinearLayout contentId = rootView.findViewById(id);
      if (contentId == null) {
        break missingId;
      }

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

      // The R.id names must match the layout's ids exactly. Any mismatch makes findViewById return
      // null, and bind then throws.
      id = R.id.timeLayout;
      RelativeLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = rootView.findViewById(id);
      if (tvMonth == null) {
        break missingId;
      }

      return new CommonMonthCalendarLayout2Binding((ConstraintLayout) rootView, containerLayout,
          contentId, frgDetailDateLeft, frgDetailDateRight, horGridTextView, monthRecyclerView,
          timeLayout, tvMonth);
    }
    // Example: if hor_grid_text_view is absent, id still holds that value when the break fires,
    // and month_recycler_view, timeLayout and tv_month are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
