/*
 * Binds the heart rate detail screen layout, rooted in a NestedScrollView, to its chart, two
 * linear layouts, a four-value detail view, an empty-state view and a nested binding for the heart
 * rate zone section. inflate builds the tree and calls bind, which resolves the children by id in
 * order and throws naming the first missing one. The zone section is the one child wrapped in
 * another binding class instead of being stored as a plain view.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.view.DataFourDetailView;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.chart.PillarChart;
import com.lanmenix.link.location.databinding.LxSpSportDetailDataTwoLayoutBinding;

public final class LxSpLayoutHeartDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Holds the nested binding built in bind from the view found under heartRateZoneViewStub, not
   * that view itself.
   */
  @NonNull
  public final LxSpSportDetailDataTwoLayoutBinding heartRateZoneBinding;

  /**
   * Filled from the hrChart_new id, so the field name and the layout id differ.
   */
  @NonNull
  public final PillarChart hrChart;

  @NonNull
  public final LinearLayout layoutHrChart2;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final DataFourDetailView vDataFour;

  @NonNull
  public final DetailEmptyView viewEmpty;

  private LxSpLayoutHeartDetailLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull LxSpSportDetailDataTwoLayoutBinding heartRateZoneBinding,
      @NonNull PillarChart hrChart, @NonNull LinearLayout layoutHrChart2,
      @NonNull LinearLayout llDetail, @NonNull DataFourDetailView vDataFour,
      @NonNull DetailEmptyView viewEmpty) {
    this.rootView = rootView;
    this.heartRateZoneBinding = heartRateZoneBinding;
    this.hrChart = hrChart;
    this.layoutHrChart2 = layoutHrChart2;
    this.llDetail = llDetail;
    this.vDataFour = vDataFour;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpLayoutHeartDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpLayoutHeartDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but attachToRoot is false, so the add is done below;
    // passing attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.lx_sp_layout_heart_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpLayoutHeartDetailLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.heartRateZoneViewStub;
      View heartRateZoneView = rootView.findViewById(id);
      if (heartRateZoneView == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's bind, and anything that call throws is
      // not caught here, so it leaves this method before hrChart and the later views are checked.
      LxSpSportDetailDataTwoLayoutBinding heartRateZoneBinding = LxSpSportDetailDataTwoLayoutBinding.bind(heartRateZoneView);

      id = R.id.hrChart_new;
      PillarChart hrChart = rootView.findViewById(id);
      if (hrChart == null) {
        break missingId;
      }

      id = R.id.layout_hrChart2;
      LinearLayout layoutHrChart2 = rootView.findViewById(id);
      if (layoutHrChart2 == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.v_data_four;
      DataFourDetailView vDataFour = rootView.findViewById(id);
      if (vDataFour == null) {
        break missingId;
      }

      id = R.id.view_empty;
      DetailEmptyView viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView, so a tree with another top view type throws
      // ClassCastException after every lookup has succeeded.
      return new LxSpLayoutHeartDetailLayoutBinding((NestedScrollView) rootView,
          heartRateZoneBinding, hrChart, layoutHrChart2, llDetail, vDataFour, viewEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
