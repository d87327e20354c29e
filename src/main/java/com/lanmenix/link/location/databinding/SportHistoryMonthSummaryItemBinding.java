/*
 * Gives typed access to the eight views of the sport_history_month_summary_item layout, seven
 * TextViews and one LinearLayout, under a LinearLayout root. inflate builds the view tree from the
 * layout and hands it to bind, and bind can also wrap a view inflated elsewhere. bind fetches each
 * id in a fixed order and throws a NullPointerException carrying the resource name of the first
 * absent one. A binding therefore exists only when all eight views were found.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class SportHistoryMonthSummaryItemBinding implements ViewBinding {
  /**
   * getRoot returns this view, and its type is fixed by the cast in bind, so the layout's
   * outermost element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalCaloriesValue;

  @NonNull
  public final TextView totalDistanceUnit;

  @NonNull
  public final TextView totalDistanceValue;

  /**
   * This is the only child that is not a TextView. It is looked up as a LinearLayout, so the
   * element with this id must be one, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout totalFourLayout;

  @NonNull
  public final TextView totalHourUnit;

  @NonNull
  public final TextView totalHourValue;

  @NonNull
  public final TextView totalSportCountValue;

  private SportHistoryMonthSummaryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title,
      @NonNull TextView totalCaloriesValue, @NonNull TextView totalDistanceUnit,
      @NonNull TextView totalDistanceValue, @NonNull LinearLayout totalFourLayout,
      @NonNull TextView totalHourUnit, @NonNull TextView totalHourValue,
      @NonNull TextView totalSportCountValue) {
    this.rootView = rootView;
    this.title = title;
    this.totalCaloriesValue = totalCaloriesValue;
    this.totalDistanceUnit = totalDistanceUnit;
    this.totalDistanceValue = totalDistanceValue;
    this.totalFourLayout = totalFourLayout;
    this.totalHourUnit = totalHourUnit;
    this.totalHourValue = totalHourValue;
    this.totalSportCountValue = totalSportCountValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportHistoryMonthSummaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params of the root element are not applied and the view is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportHistoryMonthSummaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate matching layout params. Attaching is
    // left to the addView below.
    View root = inflater.inflate(R.layout.sport_history_month_summary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportHistoryMonthSummaryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view.
    // The return at the end of the block is reached only after every lookup succeeds.
    missingId: {
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalCaloriesValue;
      TextView totalCaloriesValue = rootView.findViewById(id);
      if (totalCaloriesValue == null) {
        break missingId;
      }

      id = R.id.totalDistanceUnit;
      TextView totalDistanceUnit = rootView.findViewById(id);
      if (totalDistanceUnit == null) {
        break missingId;
      }

      id = R.id.totalDistanceValue;
      TextView totalDistanceValue = rootView.findViewById(id);
      if (totalDistanceValue == null) {
        break missingId;
      }

      id = R.id.totalFourLayout;
      LinearLayout totalFourLayout = rootView.findViewById(id);
      if (totalFourLayout == null) {
        break missingId;
      }

      id = R.id.totalHourUnit;
      TextView totalHourUnit = rootView.findViewById(id);
      if (totalHourUnit == null) {
        break missingId;
      }

      id = R.id.totalHourValue;
      // Lookups run in declaration order, so if several views are missing, the exception names the
      // earliest, e.g. totalHourUnit before totalHourValue.
      TextView totalHourValue = rootView.findViewById(id);
      if (totalHourValue == null) {
        break missingId;
      }

      id = R.id.totalSportCountValue;
      TextView totalSportCountValue = rootView.findViewById(id);
      if (totalSportCountValue == null) {
        break missingId;
      }

      return new SportHistoryMonthSummaryItemBinding((LinearLayout) rootView, title,
          totalCaloriesValue, totalDistanceUnit, totalDistanceValue, totalFourLayout,
          totalHourUnit, totalHourValue, totalSportCountValue);
    }
    // getResourceName turns the int id into a readable package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
