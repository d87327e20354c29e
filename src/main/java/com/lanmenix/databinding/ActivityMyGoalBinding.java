/*
 * Gives typed access to the views of the activity_my_goal layout: sixteen children, four
 * Guidelines, four ConstraintLayout sections and eight TextViews, under a LinearLayout root.
 * inflate creates the tree and defers to bind, which resolves each id in turn and, once all are
 * found, hands them to the private constructor. A missing id or a root of another class stops
 * construction with an exception, so every field of an existing instance is a live view.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityMyGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Guideline fields are invisible positioning anchors inside the ConstraintLayouts; they are
   * bound like any other view and must exist even if code never touches them.
   */
  @NonNull
  public final Guideline guideLineCalories;

  @NonNull
  public final Guideline guideLineSport;

  @NonNull
  public final Guideline guideLineStand;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout layoutCalories;

  @NonNull
  public final ConstraintLayout layoutSport;

  @NonNull
  public final ConstraintLayout layoutStand;

  @NonNull
  public final ConstraintLayout layoutStep;

  /**
   * Each TextView here has to be a TextView or subclass in the layout, otherwise the typed
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView tvCaloriesNumber;

  @NonNull
  public final TextView tvCaloriesTitle;

  @NonNull
  public final TextView tvSportNumber;

  @NonNull
  public final TextView tvSportTitle;

  @NonNull
  public final TextView tvStandNumber;

  @NonNull
  public final TextView tvStandTitle;

  @NonNull
  public final TextView tvStepNumber;

  @NonNull
  public final TextView tvStepTitle;

  /**
   * Only bind calls this, after checking each argument for null.
   */
  private ActivityMyGoalBinding(@NonNull LinearLayout rootView,
      @NonNull Guideline guideLineCalories, @NonNull Guideline guideLineSport,
      @NonNull Guideline guideLineStand, @NonNull Guideline guideline,
      @NonNull ConstraintLayout layoutCalories, @NonNull ConstraintLayout layoutSport,
      @NonNull ConstraintLayout layoutStand, @NonNull ConstraintLayout layoutStep,
      @NonNull TextView tvCaloriesNumber, @NonNull TextView tvCaloriesTitle,
      @NonNull TextView tvSportNumber, @NonNull TextView tvSportTitle,
      @NonNull TextView tvStandNumber, @NonNull TextView tvStandTitle,
      @NonNull TextView tvStepNumber, @NonNull TextView tvStepTitle) {
    this.rootView = rootView;
    this.guideLineCalories = guideLineCalories;
    this.guideLineSport = guideLineSport;
    this.guideLineStand = guideLineStand;
    this.guideline = guideline;
    this.layoutCalories = layoutCalories;
    this.layoutSport = layoutSport;
    this.layoutStand = layoutStand;
    this.layoutStep = layoutStep;
    this.tvCaloriesNumber = tvCaloriesNumber;
    this.tvCaloriesTitle = tvCaloriesTitle;
    this.tvSportNumber = tvSportNumber;
    this.tvSportTitle = tvSportTitle;
    this.tvStandNumber = tvStandNumber;
    this.tvStandTitle = tvStandTitle;
    this.tvStepNumber = tvStepNumber;
    this.tvStepTitle = tvStepTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Same LinearLayout object bind was given; never replaced.
    return rootView;
  }

  @NonNull
  public static ActivityMyGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater ignores the root's layout_ attributes from the XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, not the parent;
    // attaching is done by hand below so bind always receives the right view.
    View root = inflater.inflate(R.layout.activity_my_goal, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyGoalBinding bind(@NonNull View rootView) {
    // Tracks the id being searched so the error after a break can name it.
    int id;
    missingId: {
      // Lookups go top to bottom and stop at the first miss; if guideline and tv_step_title are
      // both absent, only guideline is reported.
      id = R.id.guide_line_calories;
      Guideline guideLineCalories = rootView.findViewById(id);
      if (guideLineCalories == null) {
        break missingId;
      }

      id = R.id.guide_line_sport;
      Guideline guideLineSport = rootView.findViewById(id);
      if (guideLineSport == null) {
        break missingId;
      }

      id = R.id.guide_line_stand;
      Guideline guideLineStand = rootView.findViewById(id);
      if (guideLineStand == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.layout_calories;
      ConstraintLayout layoutCalories = rootView.findViewById(id);
      if (layoutCalories == null) {
        break missingId;
      }

      id = R.id.layout_sport;
      ConstraintLayout layoutSport = rootView.findViewById(id);
      if (layoutSport == null) {
        break missingId;
      }

      id = R.id.layout_stand;
      ConstraintLayout layoutStand = rootView.findViewById(id);
      if (layoutStand == null) {
        break missingId;
      }

      id = R.id.layout_step;
      ConstraintLayout layoutStep = rootView.findViewById(id);
      if (layoutStep == null) {
        break missingId;
      }

      id = R.id.tv_calories_number;
      TextView tvCaloriesNumber = rootView.findViewById(id);
      if (tvCaloriesNumber == null) {
        break missingId;
      }

      id = R.id.tv_calories_title;
      TextView tvCaloriesTitle = rootView.findViewById(id);
      if (tvCaloriesTitle == null) {
        break missingId;
      }

      id = R.id.tv_sport_number;
      TextView tvSportNumber = rootView.findViewById(id);
      if (tvSportNumber == null) {
        break missingId;
      }

      id = R.id.tv_sport_title;
      TextView tvSportTitle = rootView.findViewById(id);
      if (tvSportTitle == null) {
        break missingId;
      }

      id = R.id.tv_stand_number;
      TextView tvStandNumber = rootView.findViewById(id);
      if (tvStandNumber == null) {
        break missingId;
      }

      id = R.id.tv_stand_title;
      TextView tvStandTitle = rootView.findViewById(id);
      if (tvStandTitle == null) {
        break missingId;
      }

      id = R.id.tv_step_number;
      TextView tvStepNumber = rootView.findViewById(id);
      if (tvStepNumber == null) {
        break missingId;
      }

      id = R.id.tv_step_title;
      TextView tvStepTitle = rootView.findViewById(id);
      if (tvStepTitle == null) {
        break missingId;
      }

      // All sixteen views were found; the cast requires the inflated root to be a LinearLayout.
      return new ActivityMyGoalBinding((LinearLayout) rootView, guideLineCalories, guideLineSport,
          guideLineStand, guideline, layoutCalories, layoutSport, layoutStand, layoutStep,
          tvCaloriesNumber, tvCaloriesTitle, tvSportNumber, tvSportTitle, tvStandNumber,
          tvStandTitle, tvStepNumber, tvStepTitle);
    }
    // Converts the failing id to its "package:id/name" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns null or a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
