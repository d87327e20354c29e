/*
 * Binds item_month_calendar_six_line_layout: four children under a ConstraintLayout root, a
 * GridLayout, a ProgressBar and two TextViews. The inflate overloads create the tree and pass it
 * to bind. bind finds everyGl, progress, title and upToStandard in sequence and breaks out on the
 * first null into a NullPointerException naming that id. When every lookup succeeds, bind builds
 * the binding instead.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ItemMonthCalendarSixLineLayoutBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * The view is looked up under the id everyGl; the field carries a different name.
   */
  @NonNull public final GridLayout grid;

  @NonNull public final ProgressBar progress;

  @NonNull public final TextView title;

  @NonNull public final TextView upToStandard;

  private ItemMonthCalendarSixLineLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout grid, @NonNull ProgressBar progress, @NonNull TextView title,
      @NonNull TextView upToStandard) {
    this.rootView = rootView;
    this.grid = grid;
    this.progress = progress;
    this.title = title;
    this.upToStandard = upToStandard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMonthCalendarSixLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthCalendarSixLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so the root is returned detached for bind. The parent,
    // if given, contributes only layout params, and the addView below needs it non-null.
    View root = inflater.inflate(R.layout.item_month_calendar_six_line_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthCalendarSixLineLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // If only upToStandard is absent, the three earlier lookups pass and the last break reports
    // upToStandard.
    missingId: {
      id = R.id.everyGl;
      GridLayout grid = (GridLayout) rootView.findViewById(id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upToStandard;
      TextView upToStandard = (TextView) rootView.findViewById(id);
      if (upToStandard == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout; it is reached only with all four children
      // present.
      return new ItemMonthCalendarSixLineLayoutBinding((ConstraintLayout) rootView, grid, progress,
          title, upToStandard);
    }
    // The message carries the resource name of the id that failed, not its int value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
