/*
 * Binds item_month_calendar_four_line_layout, whose ConstraintLayout root contains a GridLayout, a
 * ProgressBar and two TextViews. Inflation feeds bind, which resolves everyGl, progress, title and
 * upToStandard one after another. The first null lookup turns into a NullPointerException carrying
 * that id's name. Only a complete set reaches the private constructor.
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

public final class ItemMonthCalendarFourLineLayoutBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Comes from the id everyGl rather than an id named grid.
   */
  @NonNull public final GridLayout grid;

  @NonNull public final ProgressBar progress;

  @NonNull public final TextView title;

  @NonNull public final TextView upToStandard;

  private ItemMonthCalendarFourLineLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemMonthCalendarFourLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthCalendarFourLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root comes back for bind. The optional parent shapes
    // layout params only, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.item_month_calendar_four_line_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthCalendarFourLineLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // Check order fixes the reported id: a layout lacking both title and upToStandard fails on
    // title, the third lookup.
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

      // All four views are non-null here; the cast requires the root to be a ConstraintLayout,
      // otherwise a ClassCastException is thrown.
      return new ItemMonthCalendarFourLineLayoutBinding((ConstraintLayout) rootView, grid, progress,
          title, upToStandard);
    }
    // Converts the numeric id held at the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
