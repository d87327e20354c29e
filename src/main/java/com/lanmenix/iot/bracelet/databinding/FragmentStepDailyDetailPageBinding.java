/*
 * Binds one page of the daily step detail, a ConstraintLayout holding a RingView, an empty-state
 * view and eight included sub-layouts. Each sub-layout is wrapped in its own nested binding, of
 * one of two types, so callers reach the included views through fields such as stepLayout or
 * caloriesAbout. inflate builds the tree from R.layout.fragment_step_daily_detail_page and passes
 * it to bind. bind resolves every ID in a fixed order, binds each included root as soon as it is
 * found, and throws naming the first missing ID.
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
import com.lanmenix.iot.common.widgets.RingView;

public final class FragmentStepDailyDetailPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * caloriesAbout, distanceLayout, sportDurationAbout and standardAbout use the about-data
   * binding; caloriesLayout, sportDurationLayout, standCountLayout and stepLayout use the
   * detail-data binding.
   */
  @NonNull
  public final LayoutStepDailyAboutDataBinding caloriesAbout;

  @NonNull
  public final LayoutStepDailyDetailDataBinding caloriesLayout;

  @NonNull
  public final LayoutStepDailyAboutDataBinding distanceLayout;

  @NonNull
  public final DetailEmptyView emptyView;

  @NonNull
  public final RingView ringView;

  @NonNull
  public final LayoutStepDailyAboutDataBinding sportDurationAbout;

  @NonNull
  public final LayoutStepDailyDetailDataBinding sportDurationLayout;

  @NonNull
  public final LayoutStepDailyDetailDataBinding standCountLayout;

  @NonNull
  public final LayoutStepDailyAboutDataBinding standardAbout;

  @NonNull
  public final LayoutStepDailyDetailDataBinding stepLayout;

  /**
   * Parameter order differs from field order: ringView comes after distanceLayout and emptyView
   * comes last, matching the order bind passes them in.
   */
  private FragmentStepDailyDetailPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutStepDailyAboutDataBinding caloriesAbout,
      @NonNull LayoutStepDailyDetailDataBinding caloriesLayout,
      @NonNull LayoutStepDailyAboutDataBinding distanceLayout,
      @NonNull RingView ringView,
      @NonNull LayoutStepDailyAboutDataBinding sportDurationAbout,
      @NonNull LayoutStepDailyDetailDataBinding sportDurationLayout,
      @NonNull LayoutStepDailyDetailDataBinding standCountLayout,
      @NonNull LayoutStepDailyAboutDataBinding standardAbout,
      @NonNull LayoutStepDailyDetailDataBinding stepLayout, @NonNull DetailEmptyView emptyView) {
    this.rootView = rootView;
    this.caloriesAbout = caloriesAbout;
    this.caloriesLayout = caloriesLayout;
    this.distanceLayout = distanceLayout;
    this.emptyView = emptyView;
    this.ringView = ringView;
    this.sportDurationAbout = sportDurationAbout;
    this.sportDurationLayout = sportDurationLayout;
    this.standCountLayout = standCountLayout;
    this.standardAbout = standardAbout;
    this.stepLayout = stepLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStepDailyDetailPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStepDailyDetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent requires a non-null parent; the root is added by addView rather than
    // by the inflater so bind always gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_step_daily_detail_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStepDailyDetailPageBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup leaves the block with id still set to that lookup's ID, for the message at
    // the end.
    missingId: {
      id = R.id.caloriesAbout;
      // Found as a plain View because it is the root of an included layout; the typed access comes
      // from the nested binding made next.
      View caloriesAbout = rootView.findViewById(id);
      if (caloriesAbout == null) {
        break missingId;
      }
      // The nested bind is given the found view as its root, so any checks it makes on the
      // included layout happen here, before the later lookups run.
      LayoutStepDailyAboutDataBinding binding_caloriesAbout = LayoutStepDailyAboutDataBinding.bind(caloriesAbout);

      id = R.id.caloriesLayout;
      View caloriesLayout = rootView.findViewById(id);
      if (caloriesLayout == null) {
        break missingId;
      }
      LayoutStepDailyDetailDataBinding binding_caloriesLayout = LayoutStepDailyDetailDataBinding.bind(caloriesLayout);

      id = R.id.distanceLayout;
      View distanceLayout = rootView.findViewById(id);
      if (distanceLayout == null) {
        break missingId;
      }
      // distanceLayout is wrapped with the about-data binding, not the detail-data one used for
      // the other Layout-named fields.
      LayoutStepDailyAboutDataBinding binding_distanceLayout = LayoutStepDailyAboutDataBinding.bind(distanceLayout);

      id = R.id.ringView;
      // The RingView is a direct child of this layout, so it is cast on lookup and needs no nested
      // binding.
      RingView ringView = rootView.findViewById(id);
      if (ringView == null) {
        break missingId;
      }

      id = R.id.sportDurationAbout;
      View sportDurationAbout = rootView.findViewById(id);
      if (sportDurationAbout == null) {
        break missingId;
      }
      LayoutStepDailyAboutDataBinding binding_sportDurationAbout = LayoutStepDailyAboutDataBinding.bind(sportDurationAbout);

      id = R.id.sportDurationLayout;
      View sportDurationLayout = rootView.findViewById(id);
      if (sportDurationLayout == null) {
        break missingId;
      }
      LayoutStepDailyDetailDataBinding binding_sportDurationLayout = LayoutStepDailyDetailDataBinding.bind(sportDurationLayout);

      id = R.id.standCountLayout;
      View standCountLayout = rootView.findViewById(id);
      if (standCountLayout == null) {
        break missingId;
      }
      LayoutStepDailyDetailDataBinding binding_standCountLayout = LayoutStepDailyDetailDataBinding.bind(standCountLayout);

      id = R.id.standardAbout;
      View standardAbout = rootView.findViewById(id);
      if (standardAbout == null) {
        break missingId;
      }
      LayoutStepDailyAboutDataBinding binding_standardAbout = LayoutStepDailyAboutDataBinding.bind(standardAbout);

      id = R.id.stepLayout;
      View stepLayout = rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }
      LayoutStepDailyDetailDataBinding binding_stepLayout = LayoutStepDailyDetailDataBinding.bind(stepLayout);

      // The layout ID is view_empty while the field is emptyView, so a missing-view message names
      // view_empty.
      id = R.id.view_empty;
      DetailEmptyView emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs only
      // after all ten lookups succeed.
      return new FragmentStepDailyDetailPageBinding((ConstraintLayout) rootView,
          binding_caloriesAbout, binding_caloriesLayout, binding_distanceLayout, ringView,
          binding_sportDurationAbout, binding_sportDurationLayout, binding_standCountLayout,
          binding_standardAbout, binding_stepLayout, emptyView);
    }
    // Yields the full "package:id/name" form of the failed ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
