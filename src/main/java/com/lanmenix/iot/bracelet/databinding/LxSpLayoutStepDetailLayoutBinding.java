/*
 * Binds the step detail layout's bar chart, four-value detail view and empty-state view to
 * non-null fields. Both inflate methods funnel into bind, which looks up the three ids in turn and
 * throws on the first one missing before it ever reaches the private constructor. The root must be
 * a NestedScrollView.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.view.DataFourDetailView;
import com.lanmenix.iot.bracelet.widgets.NewSportBarChart;
import com.lanmenix.iot.common.widgets.DetailEmptyView;

public final class LxSpLayoutStepDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NewSportBarChart stepChart;

  @NonNull
  public final DataFourDetailView dataFour;

  @NonNull
  public final DetailEmptyView viewEmpty;

  private LxSpLayoutStepDetailLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull NewSportBarChart stepChart, @NonNull DataFourDetailView dataFour,
      @NonNull DetailEmptyView viewEmpty) {
    this.rootView = rootView;
    this.stepChart = stepChart;
    this.dataFour = dataFour;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpLayoutStepDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpLayoutStepDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that the inflater returns the new root rather than the parent. The root is
    // then added manually, which means a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_layout_step_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpLayoutStepDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If stepChart is absent, the other two ids are never looked up, so the message names
      // stepChart even when all three views are missing.
      id = R.id.stepChart;
      NewSportBarChart stepChart = rootView.findViewById(id);
      if (stepChart == null) {
        break missingId;
      }

      id = R.id.v_data_four;
      DataFourDetailView dataFour = rootView.findViewById(id);
      if (dataFour == null) {
        break missingId;
      }

      id = R.id.view_empty;
      DetailEmptyView viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The cast runs last; a root of another type throws ClassCastException here.
      return new LxSpLayoutStepDetailLayoutBinding((NestedScrollView) rootView, stepChart, dataFour,
          viewEmpty);
    }
    // Converts the remembered integer id into its package-qualified resource name for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
