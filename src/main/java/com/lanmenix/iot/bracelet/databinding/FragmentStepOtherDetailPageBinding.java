/*
 * Binds one page of the non-daily step detail: a ConstraintLayout with an empty-state view and
 * five included sub-layouts, each wrapped in a nested binding. Four of them use the other-detail
 * data binding and distanceLayout uses the daily about-data binding. inflate builds the tree from
 * R.layout.fragment_step_other_detail_page and passes it to bind, which resolves the IDs in order,
 * binds each included root as it is found, and throws naming the first missing ID.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.DetailEmptyView;

public final class FragmentStepOtherDetailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutStepOtherDetailDataBinding caloriesLayout;

  /**
   * Shares LayoutStepDailyAboutDataBinding with the daily page rather than the other-detail
   * binding used by its sibling fields.
   */
  @NonNull
  public final LayoutStepDailyAboutDataBinding distanceLayout;

  @NonNull
  public final DetailEmptyView emptyView;

  @NonNull
  public final LayoutStepOtherDetailDataBinding sportDurationLayout;

  @NonNull
  public final LayoutStepOtherDetailDataBinding standCountLayout;

  @NonNull
  public final LayoutStepOtherDetailDataBinding stepLayout;

  /**
   * emptyView is the last parameter although it is declared third among the fields; bind passes
   * arguments in this parameter order.
   */
  private FragmentStepOtherDetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutStepOtherDetailDataBinding caloriesLayout,
      @NonNull LayoutStepDailyAboutDataBinding distanceLayout,
      @NonNull LayoutStepOtherDetailDataBinding sportDurationLayout,
      @NonNull LayoutStepOtherDetailDataBinding standCountLayout,
      @NonNull LayoutStepOtherDetailDataBinding stepLayout, @NonNull DetailEmptyView emptyView) {
    this.rootView = rootView;
    this.caloriesLayout = caloriesLayout;
    this.distanceLayout = distanceLayout;
    this.emptyView = emptyView;
    this.sportDurationLayout = sportDurationLayout;
    this.standCountLayout = standCountLayout;
    this.stepLayout = stepLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepOtherDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepOtherDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true requires a non-null parent; attaching is done by addView so bind
    // always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_step_other_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepOtherDetailPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.caloriesLayout;
      // Looked up as a plain View because it is an included layout's root, which the nested
      // binding then wraps.
      View caloriesLayout = rootView.findViewById(id);
      if (caloriesLayout == null) {
        break missingId;
      }
      LayoutStepOtherDetailDataBinding binding_caloriesLayout = LayoutStepOtherDetailDataBinding.bind(caloriesLayout);

      id = R.id.distanceLayout;
      View distanceLayout = rootView.findViewById(id);
      if (distanceLayout == null) {
        break missingId;
      }
      // The nested bind runs on each included root right after its lookup, so any checks it makes
      // fire before the later IDs are looked up.
      LayoutStepDailyAboutDataBinding binding_distanceLayout = LayoutStepDailyAboutDataBinding.bind(distanceLayout);

      id = R.id.sportDurationLayout;
      View sportDurationLayout = rootView.findViewById(id);
      if (sportDurationLayout == null) {
        break missingId;
      }
      LayoutStepOtherDetailDataBinding binding_sportDurationLayout = LayoutStepOtherDetailDataBinding.bind(sportDurationLayout);

      id = R.id.standCountLayout;
      View standCountLayout = rootView.findViewById(id);
      if (standCountLayout == null) {
        break missingId;
      }
      LayoutStepOtherDetailDataBinding binding_standCountLayout = LayoutStepOtherDetailDataBinding.bind(standCountLayout);

      id = R.id.stepLayout;
      View stepLayout = rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }
      LayoutStepOtherDetailDataBinding binding_stepLayout = LayoutStepOtherDetailDataBinding.bind(stepLayout);

      // The layout ID is view_empty though the field is emptyView, so a missing-view message names
      // view_empty.
      id = R.id.view_empty;
      DetailEmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentStepOtherDetailPageBinding((ConstraintLayout) rootView,
          binding_caloriesLayout, binding_distanceLayout, binding_sportDurationLayout,
          binding_standCountLayout, binding_stepLayout, emptyView);
    }
    // Converts the failed ID to its full "package:id/name" form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
