/*
 * Turns R.layout.layout_sport_history_list_head into a typed holder for its ConstraintLayout root
 * and 28 child views. Either inflate overload builds the tree and hands it to bind. bind looks up
 * every child by id in a fixed order and builds the binding only when all of them are found. A
 * missing child stops the search and raises NullPointerException naming that id, so an instance
 * always holds non-null references. Each call yields a separate holder with no shared state.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class LayoutSportHistoryListHeadBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts it to ConstraintLayout, getRoot returns it, and every
   * public field below sits under it.
   */
  private final ConstraintLayout rootView;

  /**
   * Each public view field is set once in the constructor from a successful findViewById in bind,
   * so code using the binding can touch it without a null check.
   */
  public final TextView calAnalogyDescribe;

  public final ConstraintLayout calLayout;

  public final TextView calTitle;

  public final TextView distanceAnalogyDescribe;

  public final ConstraintLayout distanceLayout;

  public final TextView distanceTitle;

  public final ImageView endImage;

  public final TextView grandTotalTitle;

  public final ImageView startImage;

  public final TextView totalCalValue;

  public final TextView totalDistanceUnit;

  public final TextView totalDistanceValue;

  public final LinearLayout totalFourLayout;

  public final TextView totalHourValue;

  public final TextView totalRideDistanceUnit;

  public final TextView totalRideDistanceValue;

  public final TextView totalRunDistanceUnit;

  public final TextView totalRunDistanceValue;

  public final TextView totalSportCountValue;

  public final TextView walkAndRunTv;

  public final TextView yearCaloriesValue;

  public final TextView yearDistanceUnit;

  public final TextView yearDistanceValue;

  public final LinearLayout yearFourLayout;

  public final TextView yearHourValue;

  public final TextView yearSportCountValue;

  public final TextView yearTitle;

  public final ConstraintLayout yearTitleLayout;

  /**
   * Private, so bind is the only caller. Arguments arrive in the same order as the lookups there
   * and are stored without further checks.
   */
  private LayoutSportHistoryListHeadBinding(ConstraintLayout rootView,
      TextView calAnalogyDescribe, ConstraintLayout calLayout,
      TextView calTitle, TextView distanceAnalogyDescribe,
      ConstraintLayout distanceLayout, TextView distanceTitle,
      ImageView endImage, TextView grandTotalTitle, ImageView startImage,
      TextView totalCalValue, TextView totalDistanceUnit,
      TextView totalDistanceValue, LinearLayout totalFourLayout,
      TextView totalHourValue, TextView totalRideDistanceUnit,
      TextView totalRideDistanceValue, TextView totalRunDistanceUnit,
      TextView totalRunDistanceValue, TextView totalSportCountValue,
      TextView walkAndRunTv, TextView yearCaloriesValue,
      TextView yearDistanceUnit, TextView yearDistanceValue,
      LinearLayout yearFourLayout, TextView yearHourValue,
      TextView yearSportCountValue, TextView yearTitle,
      ConstraintLayout yearTitleLayout) {
    this.rootView = rootView;
    this.calAnalogyDescribe = calAnalogyDescribe;
    this.calLayout = calLayout;
    this.calTitle = calTitle;
    this.distanceAnalogyDescribe = distanceAnalogyDescribe;
    this.distanceLayout = distanceLayout;
    this.distanceTitle = distanceTitle;
    this.endImage = endImage;
    this.grandTotalTitle = grandTotalTitle;
    this.startImage = startImage;
    this.totalCalValue = totalCalValue;
    this.totalDistanceUnit = totalDistanceUnit;
    this.totalDistanceValue = totalDistanceValue;
    this.totalFourLayout = totalFourLayout;
    this.totalHourValue = totalHourValue;
    this.totalRideDistanceUnit = totalRideDistanceUnit;
    this.totalRideDistanceValue = totalRideDistanceValue;
    this.totalRunDistanceUnit = totalRunDistanceUnit;
    this.totalRunDistanceValue = totalRunDistanceValue;
    this.totalSportCountValue = totalSportCountValue;
    this.walkAndRunTv = walkAndRunTv;
    this.yearCaloriesValue = yearCaloriesValue;
    this.yearDistanceUnit = yearDistanceUnit;
    this.yearDistanceValue = yearDistanceValue;
    this.yearFourLayout = yearFourLayout;
    this.yearHourValue = yearHourValue;
    this.yearSportCountValue = yearSportCountValue;
    this.yearTitle = yearTitle;
    this.yearTitleLayout = yearTitleLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into LayoutParams and nothing is
   * attached. The view shows only once the caller adds getRoot to a parent.
   */
  public static LayoutSportHistoryListHeadBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutSportHistoryListHeadBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build LayoutParams for the root. attachToRoot stays false so
    // inflate returns the header root instead of parent, and attaching happens explicitly below.
    // Passing attachToParent true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_sport_history_list_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds a tree that already exists. rootView must be non-null, since findViewById is called on
   * it, and it must contain every id below.
   */
  public static LayoutSportHistoryListHeadBinding bind(View rootView) {
    // Holds the id currently being looked up, so after any break it still names the view that was
    // missing.
    int id;
    // Leaving this block by break skips construction and falls through to the exception below. The
    // only normal exit is the return at its end.
    missingId: {
      // findViewById searches rootView and all its descendants and returns the first match. If an
      // id appears twice in the tree, whichever view the search reaches first is bound.
      id = R.id.calAnalogyDescribe;
      TextView calAnalogyDescribe = rootView.findViewById(id);
      if (calAnalogyDescribe == null) {
        break missingId;
      }

      id = R.id.calLayout;
      ConstraintLayout calLayout = rootView.findViewById(id);
      if (calLayout == null) {
        break missingId;
      }

      // Example: if calAnalogyDescribe and calLayout are found but calTitle is not, id equals
      // R.id.calTitle when break runs. The later lookups are skipped, and the message names
      // calTitle's resource.
      id = R.id.calTitle;
      TextView calTitle = rootView.findViewById(id);
      if (calTitle == null) {
        break missingId;
      }

      id = R.id.distanceAnalogyDescribe;
      TextView distanceAnalogyDescribe = rootView.findViewById(id);
      if (distanceAnalogyDescribe == null) {
        break missingId;
      }

      id = R.id.distanceLayout;
      ConstraintLayout distanceLayout = rootView.findViewById(id);
      if (distanceLayout == null) {
        break missingId;
      }

      id = R.id.distanceTitle;
      TextView distanceTitle = rootView.findViewById(id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.endImage;
      ImageView endImage = rootView.findViewById(id);
      if (endImage == null) {
        break missingId;
      }

      id = R.id.grandTotalTitle;
      TextView grandTotalTitle = rootView.findViewById(id);
      if (grandTotalTitle == null) {
        break missingId;
      }

      id = R.id.startImage;
      ImageView startImage = rootView.findViewById(id);
      if (startImage == null) {
        break missingId;
      }

      id = R.id.totalCalValue;
      TextView totalCalValue = rootView.findViewById(id);
      if (totalCalValue == null) {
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

      // findViewById infers its return type from the variable. A view with this id that is not a
      // LinearLayout therefore throws ClassCastException here rather than yielding null.
      id = R.id.totalFourLayout;
      LinearLayout totalFourLayout = rootView.findViewById(id);
      if (totalFourLayout == null) {
        break missingId;
      }

      id = R.id.totalHourValue;
      TextView totalHourValue = rootView.findViewById(id);
      if (totalHourValue == null) {
        break missingId;
      }

      id = R.id.totalRideDistanceUnit;
      TextView totalRideDistanceUnit = rootView.findViewById(id);
      if (totalRideDistanceUnit == null) {
        break missingId;
      }

      id = R.id.totalRideDistanceValue;
      TextView totalRideDistanceValue = rootView.findViewById(id);
      if (totalRideDistanceValue == null) {
        break missingId;
      }

      id = R.id.totalRunDistanceUnit;
      TextView totalRunDistanceUnit = rootView.findViewById(id);
      if (totalRunDistanceUnit == null) {
        break missingId;
      }

      id = R.id.totalRunDistanceValue;
      TextView totalRunDistanceValue = rootView.findViewById(id);
      if (totalRunDistanceValue == null) {
        break missingId;
      }

      id = R.id.totalSportCountValue;
      TextView totalSportCountValue = rootView.findViewById(id);
      if (totalSportCountValue == null) {
        break missingId;
      }

      id = R.id.walkAndRunTv;
      TextView walkAndRunTv = rootView.findViewById(id);
      if (walkAndRunTv == null) {
        break missingId;
      }

      id = R.id.yearCaloriesValue;
      TextView yearCaloriesValue = rootView.findViewById(id);
      if (yearCaloriesValue == null) {
        break missingId;
      }

      id = R.id.yearDistanceUnit;
      TextView yearDistanceUnit = rootView.findViewById(id);
      if (yearDistanceUnit == null) {
        break missingId;
      }

      id = R.id.yearDistanceValue;
      TextView yearDistanceValue = rootView.findViewById(id);
      if (yearDistanceValue == null) {
        break missingId;
      }

      id = R.id.yearFourLayout;
      LinearLayout yearFourLayout = rootView.findViewById(id);
      if (yearFourLayout == null) {
        break missingId;
      }

      id = R.id.yearHourValue;
      TextView yearHourValue = rootView.findViewById(id);
      if (yearHourValue == null) {
        break missingId;
      }

      id = R.id.yearSportCountValue;
      TextView yearSportCountValue = rootView.findViewById(id);
      if (yearSportCountValue == null) {
        break missingId;
      }

      id = R.id.yearTitle;
      TextView yearTitle = rootView.findViewById(id);
      if (yearTitle == null) {
        break missingId;
      }

      id = R.id.yearTitleLayout;
      ConstraintLayout yearTitleLayout = rootView.findViewById(id);
      if (yearTitleLayout == null) {
        break missingId;
      }

      // Reached only after all 28 lookups succeed. A root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      return new LayoutSportHistoryListHeadBinding((ConstraintLayout) rootView, calAnalogyDescribe,
          calLayout, calTitle, distanceAnalogyDescribe, distanceLayout, distanceTitle, endImage,
          grandTotalTitle, startImage, totalCalValue, totalDistanceUnit, totalDistanceValue,
          totalFourLayout, totalHourValue, totalRideDistanceUnit, totalRideDistanceValue,
          totalRunDistanceUnit, totalRunDistanceValue, totalSportCountValue, walkAndRunTv,
          yearCaloriesValue, yearDistanceUnit, yearDistanceValue, yearFourLayout, yearHourValue,
          yearSportCountValue, yearTitle, yearTitleLayout);
    }
    // getResourceName converts the numeric id into its full package:type/entry name, so the error
    // reads as a resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so callers handling a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
