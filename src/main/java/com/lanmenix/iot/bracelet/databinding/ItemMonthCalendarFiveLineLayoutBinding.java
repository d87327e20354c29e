/*
 * Binds item_month_calendar_five_line_layout: a ConstraintLayout root holding a GridLayout, a
 * ProgressBar and two TextViews. The inflate overloads build the tree and call bind. bind looks up
 * everyGl, progress, title and upToStandard in that order and gives up at the first null with a
 * NullPointerException naming that id. Otherwise it passes all four views to the private
 * constructor.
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

public final class ItemMonthCalendarFiveLineLayoutBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Filled from the view with id everyGl; the field name and the id differ.
   */
  @NonNull public final GridLayout grid;

  @NonNull public final ProgressBar progress;

  @NonNull public final TextView title;

  @NonNull public final TextView upToStandard;

  private ItemMonthCalendarFiveLineLayoutBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemMonthCalendarFiveLineLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMonthCalendarFiveLineLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so bind always receives the layout root. A non-null parent
    // still supplies layout params, and attachToParent true needs that parent for addView.
    View root = inflater.inflate(R.layout.item_month_calendar_five_line_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMonthCalendarFiveLineLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    // For example, if the layout has everyGl but lacks progress, the second check breaks out with
    // id set to progress, and the message reports that name.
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

      // Runs only once all four lookups succeeded; the root cast needs a ConstraintLayout.
      return new ItemMonthCalendarFiveLineLayoutBinding((ConstraintLayout) rootView, grid, progress,
          title, upToStandard);
    }
    // getResourceName gives the package-qualified form of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
