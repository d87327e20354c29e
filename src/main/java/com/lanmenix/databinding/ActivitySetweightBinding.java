/*
 * Holds the views of the activity_setweight layout: two included sub-layouts, each wrapped in its
 * own binding class, three text views and a weight wheel. bind looks them up in order, wraps the
 * included roots as it goes, and builds the object only after all six lookups succeed; the first
 * missing ID ends in a NullPointerException. inflate is the usual entry point, building the tree
 * and passing its root to bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public final class ActivitySetweightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A binding for an included sub-layout, not a view; its root and children are reached through
   * that binding's own members.
   */
  @NonNull
  public final IncludePreviousNextLayoutBinding nextLayout;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvWeightTitleTip;

  @NonNull
  public final LayoutUnitModeSelectorBinding unitMode;

  @NonNull
  public final WheelView wvWeight;

  private ActivitySetweightBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludePreviousNextLayoutBinding nextLayout, @NonNull TextView tvDes,
      @NonNull TextView tvUnit, @NonNull TextView tvWeightTitleTip,
      @NonNull LayoutUnitModeSelectorBinding unitMode, @NonNull WheelView wvWeight) {
    this.rootView = rootView;
    this.nextLayout = nextLayout;
    this.tvDes = tvDes;
    this.tvUnit = tvUnit;
    this.tvWeightTitleTip = tvWeightTitleTip;
    this.unitMode = unitMode;
    this.wvWeight = wvWeight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySetweightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetweightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_setweight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetweightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Found as a plain View because only the included root is needed here; it is then handed to
      // IncludePreviousNextLayoutBinding.bind to build the nested binding.
      id = R.id.nextLayout;
      View nextLayout = rootView.findViewById(id);
      if (nextLayout == null) {
        break missingId;
      }
      // The nested binding is created right after its null check and before the remaining lookups,
      // so anything thrown while building it happens before tv_des is checked.
      IncludePreviousNextLayoutBinding binding_nextLayout = IncludePreviousNextLayoutBinding.bind(nextLayout);

      id = R.id.tv_des;
      TextView tvDes = (TextView) rootView.findViewById(id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = (TextView) rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight_title_tip;
      TextView tvWeightTitleTip = (TextView) rootView.findViewById(id);
      if (tvWeightTitleTip == null) {
        break missingId;
      }

      id = R.id.unitMode;
      View unitMode = rootView.findViewById(id);
      if (unitMode == null) {
        break missingId;
      }
      // Same two-step handling for the unitMode include: a null check on the root, then wrapping
      // in LayoutUnitModeSelectorBinding.
      LayoutUnitModeSelectorBinding binding_unitMode = LayoutUnitModeSelectorBinding.bind(unitMode);

      id = R.id.wv_weight;
      WheelView wvWeight = (WheelView) rootView.findViewById(id);
      if (wvWeight == null) {
        break missingId;
      }

      return new ActivitySetweightBinding((RelativeLayout) rootView, binding_nextLayout, tvDes,
          tvUnit, tvWeightTitleTip, binding_unitMode, wvWeight);
    }
    // For example, a layout that has everything but wv_weight reaches this line with id still set
    // to wv_weight, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
