/*
 * Holds typed references to the views of the activity_health_reminder layout: four row containers
 * with their label and status texts, four ItemCommonToggleLayout rows and a TitleView under a
 * ConstraintLayout root. Both inflate overloads build the hierarchy and pass its root to bind.
 * bind finds each view by id and calls the private constructor only when every lookup succeeds;
 * otherwise it throws, so a returned binding never holds a null view. Callers then read the public
 * final fields and use getRoot as the screen's content.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivityHealthReminderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the view it receives to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemCommonToggleLayout bloodoxygenCheck;

  @NonNull
  public final ConstraintLayout bloodoxygenCheckLayout;

  @NonNull
  public final ConstraintLayout drinkLayout;

  @NonNull
  public final ConstraintLayout heartRateCheckLayout;

  @NonNull
  public final ConstraintLayout longSitLayout;

  @NonNull
  public final ItemCommonToggleLayout healthPressureItem;

  @NonNull
  public final ItemCommonToggleLayout setTargetItem;

  @NonNull
  public final ItemCommonToggleLayout meditationStatusToggle;

  @NonNull
  public final TextView bloodoxygenCheckText;

  @NonNull
  public final TextView bloodoxygenCheckStatus;

  @NonNull
  public final TextView drinkText;

  @NonNull
  public final TextView drinkStatus;

  @NonNull
  public final TextView heartRateCheckText;

  @NonNull
  public final TextView heartRateCheckStatus;

  @NonNull
  public final TextView longSitText;

  @NonNull
  public final TextView longSitStatus;

  @NonNull
  public final TitleView titleView;

  /**
   * Private, so instances come only from bind. Arguments are matched by position and many share a
   * type, such as the eight TextViews. Swapping two of them in bind's call would compile and
   * silently exchange the fields.
   */
  private ActivityHealthReminderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemCommonToggleLayout bloodoxygenCheck,
      @NonNull ConstraintLayout bloodoxygenCheckLayout, @NonNull ConstraintLayout drinkLayout,
      @NonNull ConstraintLayout heartRateCheckLayout, @NonNull ConstraintLayout longSitLayout,
      @NonNull ItemCommonToggleLayout healthPressureItem,
      @NonNull ItemCommonToggleLayout setTargetItem,
      @NonNull ItemCommonToggleLayout meditationStatusToggle, @NonNull TextView bloodoxygenCheckText,
      @NonNull TextView bloodoxygenCheckStatus, @NonNull TextView drinkText,
      @NonNull TextView drinkStatus, @NonNull TextView heartRateCheckText,
      @NonNull TextView heartRateCheckStatus, @NonNull TextView longSitText,
      @NonNull TextView longSitStatus, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.bloodoxygenCheck = bloodoxygenCheck;
    this.bloodoxygenCheckLayout = bloodoxygenCheckLayout;
    this.drinkLayout = drinkLayout;
    this.heartRateCheckLayout = heartRateCheckLayout;
    this.longSitLayout = longSitLayout;
    this.healthPressureItem = healthPressureItem;
    this.setTargetItem = setTargetItem;
    this.meditationStatusToggle = meditationStatusToggle;
    this.bloodoxygenCheckText = bloodoxygenCheckText;
    this.bloodoxygenCheckStatus = bloodoxygenCheckStatus;
    this.drinkText = drinkText;
    this.drinkStatus = drinkStatus;
    this.heartRateCheckText = heartRateCheckText;
    this.heartRateCheckStatus = heartRateCheckStatus;
    this.longSitText = longSitText;
    this.longSitStatus = longSitStatus;
    this.titleView = titleView;
  }

  /**
   * Returns the same view object bind received, so the fields point into exactly the hierarchy
   * this root shows.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. inflate(inflater)
   * runs inflate(inflater, null, false), which then binds the new root.
   */
  @NonNull
  public static ActivityHealthReminderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHealthReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root that bind
    // expects rather than the parent. A given parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_health_reminder, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, but it must be this layout's root ConstraintLayout or
   * the cast in the return fails.
   */
  @NonNull
  public static ActivityHealthReminderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // break missingId skips the return and lands on the throw, with id still holding the failed
    // lookup. Lookups run in a fixed order, so only the first missing view is reported: if both
    // tv_drink and tv_title are absent, the message names tv_drink. Labels and local variables
    // live in separate Java namespaces, so the String below does not clash with this label.
    missingId: {
      id = R.id.bloodoxygen_check;
      // findViewById takes its type from the assignment. A view found under this id but of another
      // class throws ClassCastException here instead of reaching the missing-view message.
      ItemCommonToggleLayout bloodoxygenCheck = rootView.findViewById(id);
      if (bloodoxygenCheck == null) {
        break missingId;
      }

      id = R.id.ctl_bloodoxygencheck;
      ConstraintLayout bloodoxygenCheckLayout = rootView.findViewById(id);
      if (bloodoxygenCheckLayout == null) {
        break missingId;
      }

      id = R.id.ctl_drink;
      ConstraintLayout drinkLayout = rootView.findViewById(id);
      if (drinkLayout == null) {
        break missingId;
      }

      id = R.id.ctl_heartratecheck;
      ConstraintLayout heartRateCheckLayout = rootView.findViewById(id);
      if (heartRateCheckLayout == null) {
        break missingId;
      }

      id = R.id.ctl_longsit;
      ConstraintLayout longSitLayout = rootView.findViewById(id);
      if (longSitLayout == null) {
        break missingId;
      }

      id = R.id.health_pressure_item;
      ItemCommonToggleLayout healthPressureItem = rootView.findViewById(id);
      if (healthPressureItem == null) {
        break missingId;
      }

      id = R.id.icl_set_target;
      ItemCommonToggleLayout setTargetItem = rootView.findViewById(id);
      if (setTargetItem == null) {
        break missingId;
      }

      id = R.id.sb_meditation_status;
      ItemCommonToggleLayout meditationStatusToggle = rootView.findViewById(id);
      if (meditationStatusToggle == null) {
        break missingId;
      }

      id = R.id.tv_bloodoxygencheck;
      TextView bloodoxygenCheckText = rootView.findViewById(id);
      if (bloodoxygenCheckText == null) {
        break missingId;
      }

      id = R.id.tv_bloodoxygencheck_status;
      TextView bloodoxygenCheckStatus = rootView.findViewById(id);
      if (bloodoxygenCheckStatus == null) {
        break missingId;
      }

      id = R.id.tv_drink;
      TextView drinkText = rootView.findViewById(id);
      if (drinkText == null) {
        break missingId;
      }

      id = R.id.tv_drink_status;
      TextView drinkStatus = rootView.findViewById(id);
      if (drinkStatus == null) {
        break missingId;
      }

      id = R.id.tv_heartratecheck;
      TextView heartRateCheckText = rootView.findViewById(id);
      if (heartRateCheckText == null) {
        break missingId;
      }

      id = R.id.tv_heartratecheck_status;
      TextView heartRateCheckStatus = rootView.findViewById(id);
      if (heartRateCheckStatus == null) {
        break missingId;
      }

      id = R.id.tv_longsit;
      TextView longSitText = rootView.findViewById(id);
      if (longSitText == null) {
        break missingId;
      }

      id = R.id.tv_longsit_status;
      TextView longSitStatus = rootView.findViewById(id);
      if (longSitStatus == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null views.
      return new ActivityHealthReminderBinding((ConstraintLayout) rootView, bloodoxygenCheck,
          bloodoxygenCheckLayout, drinkLayout, heartRateCheckLayout, longSitLayout,
          healthPressureItem, setTargetItem, meditationStatusToggle, bloodoxygenCheckText,
          bloodoxygenCheckStatus, drinkText, drinkStatus, heartRateCheckText, heartRateCheckStatus,
          longSitText, longSitStatus, titleView);
    }
    // getResourceName turns the numeric id into its package:id/entry form so the message shows a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate need no null check on
    // the result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
