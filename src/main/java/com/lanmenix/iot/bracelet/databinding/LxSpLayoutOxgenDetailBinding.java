/*
 * Binds the blood oxygen detail screen layout, rooted in a NestedScrollView, to its chart, detail
 * container, total-time text, a no-data text, two detail views and an empty-state view. inflate
 * builds the tree and calls bind, which resolves all seven children by id in a fixed order. Only
 * then does it build the binding through the private constructor. The first id that cannot be
 * found stops bind with a NullPointerException naming that id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.view.DataDescribeForDetailView;
import com.lanmenix.iot.bracelet.detail.view.DataFourDetailView;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.XTypeTextView;
import com.lanmenix.iot.common.widgets.chart.PillarChart;

public final class LxSpLayoutOxgenDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final PillarChart bloodoxygenChart;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final XTypeTextView tvDataTotalTime;

  @NonNull
  public final TextView tvNoHeartrate;

  @NonNull
  public final DataFourDetailView vDataFour;

  @NonNull
  public final DataDescribeForDetailView vDesFive;

  @NonNull
  public final DetailEmptyView viewEmpty;

  private LxSpLayoutOxgenDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull PillarChart bloodoxygenChart, @NonNull LinearLayout llDetail,
      @NonNull XTypeTextView tvDataTotalTime, @NonNull TextView tvNoHeartrate,
      @NonNull DataFourDetailView vDataFour, @NonNull DataDescribeForDetailView vDesFive,
      @NonNull DetailEmptyView viewEmpty) {
    this.rootView = rootView;
    this.bloodoxygenChart = bloodoxygenChart;
    this.llDetail = llDetail;
    this.tvDataTotalTime = tvDataTotalTime;
    this.tvNoHeartrate = tvNoHeartrate;
    this.vDataFour = vDataFour;
    this.vDesFive = vDesFive;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpLayoutOxgenDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and a false flag, the root gets no layout params from a parent and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpLayoutOxgenDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply its layout params, while attachToRoot false
    // leaves the add to the attachToParent branch, which needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_layout_oxgen_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpLayoutOxgenDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bloodoxygenChart;
      PillarChart bloodoxygenChart = rootView.findViewById(id);
      if (bloodoxygenChart == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.tv_data_total_time;
      // Each typed lookup in bind casts implicitly on assignment, so a view under this id whose
      // class differs throws ClassCastException rather than the missing-view error.
      XTypeTextView tvDataTotalTime = rootView.findViewById(id);
      if (tvDataTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_noHeartrate;
      TextView tvNoHeartrate = rootView.findViewById(id);
      if (tvNoHeartrate == null) {
        break missingId;
      }

      id = R.id.v_data_four;
      DataFourDetailView vDataFour = rootView.findViewById(id);
      if (vDataFour == null) {
        break missingId;
      }

      id = R.id.v_des_five;
      DataDescribeForDetailView vDesFive = rootView.findViewById(id);
      if (vDesFive == null) {
        break missingId;
      }

      id = R.id.view_empty;
      DetailEmptyView viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }

      return new LxSpLayoutOxgenDetailBinding((NestedScrollView) rootView, bloodoxygenChart,
          llDetail, tvDataTotalTime, tvNoHeartrate, vDataFour, vDesFive, viewEmpty);
    }
    // If bloodoxygenChart, ll_detail and tv_data_total_time are found but tv_noHeartrate is not,
    // id is R.id.tv_noHeartrate here and the message names it; v_data_four and the later ids are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
