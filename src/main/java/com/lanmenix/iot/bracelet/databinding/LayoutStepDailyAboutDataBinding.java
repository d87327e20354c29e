/*
 * Binds the layout_step_daily_about_data tree, a ConstraintLayout root with three TextViews and
 * one ImageView resolved by id. The two inflate overloads differ only in whether a parent is
 * given, and both end in bind. bind is also the entry point for a view inflated elsewhere. It
 * either returns a binding with every field set or throws.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LayoutStepDailyAboutDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataTypeData;

  @NonNull
  public final ImageView dataTypeIcon;

  @NonNull
  public final TextView dataTypePercentage;

  @NonNull
  public final TextView dataTypeTitle;

  private LayoutStepDailyAboutDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dataTypeData, @NonNull ImageView dataTypeIcon,
      @NonNull TextView dataTypePercentage, @NonNull TextView dataTypeTitle) {
    this.rootView = rootView;
    this.dataTypeData = dataTypeData;
    this.dataTypeIcon = dataTypeIcon;
    this.dataTypePercentage = dataTypePercentage;
    this.dataTypeTitle = dataTypeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStepDailyAboutDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStepDailyAboutDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout attributes be resolved against
    // parent without attaching it. The one-argument inflate passes null, so those attributes have
    // no parent to resolve against.
    View root = inflater.inflate(R.layout.layout_step_daily_about_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStepDailyAboutDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // The lookups run in the order data_type_data, data_type_icon, data_type_percentage,
    // data_type_title. If only the last view is absent, id ends as R.id.data_type_title and the
    // error names it.
    missingId: {
      id = R.id.data_type_data;
      TextView dataTypeData = (TextView) rootView.findViewById(id);
      if (dataTypeData == null) {
        break missingId;
      }

      id = R.id.data_type_icon;
      ImageView dataTypeIcon = (ImageView) rootView.findViewById(id);
      if (dataTypeIcon == null) {
        break missingId;
      }

      id = R.id.data_type_percentage;
      TextView dataTypePercentage = (TextView) rootView.findViewById(id);
      if (dataTypePercentage == null) {
        break missingId;
      }

      id = R.id.data_type_title;
      TextView dataTypeTitle = (TextView) rootView.findViewById(id);
      if (dataTypeTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four children are found. So a wrong
      // root class shows up as ClassCastException only when no child is missing.
      return new LayoutStepDailyAboutDataBinding((ConstraintLayout) rootView, dataTypeData,
          dataTypeIcon, dataTypePercentage, dataTypeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
