/*
 * Binds the stress-index detail layout's ring and pillar charts, title and labels, detail views
 * and empty-state view to nine non-null fields. inflate creates the NestedScrollView root and
 * hands it to bind. bind checks the ids in name order, throws with the first missing one, and
 * otherwise builds the holder through the private constructor. Some fields are named differently
 * from their ids: dataDescribe reads v_des_five and noHeartRateLabel reads tv_noHeartrate. Any
 * lookup change therefore has to follow the layout id.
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
import com.lanmenix.iot.common.widgets.chart.RingChart;

public final class LxSpLayoutStressindexDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final RingChart ringChart;

  @NonNull
  public final PillarChart stressChart;

  @NonNull
  public final TextView title;

  /**
   * Typed as XTypeTextView, so the view under tv_data_total_time must be that class or a subclass;
   * otherwise the typed findViewById assignment in bind throws ClassCastException.
   */
  @NonNull
  public final XTypeTextView dataTotalTime;

  @NonNull
  public final TextView noHeartRateLabel;

  @NonNull
  public final DataFourDetailView dataFour;

  @NonNull
  public final DataDescribeForDetailView dataDescribe;

  @NonNull
  public final DetailEmptyView viewEmpty;

  /**
   * Argument order in bind must follow this list. The title and noHeartRateLabel parameters are
   * both TextView, so swapping them would compile but bind each field to the other view.
   */
  private LxSpLayoutStressindexDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout llDetail, @NonNull RingChart ringChart,
      @NonNull PillarChart stressChart, @NonNull TextView title,
      @NonNull XTypeTextView dataTotalTime, @NonNull TextView noHeartRateLabel,
      @NonNull DataFourDetailView dataFour, @NonNull DataDescribeForDetailView dataDescribe,
      @NonNull DetailEmptyView viewEmpty) {
    this.rootView = rootView;
    this.llDetail = llDetail;
    this.ringChart = ringChart;
    this.stressChart = stressChart;
    this.title = title;
    this.dataTotalTime = dataTotalTime;
    this.noHeartRateLabel = noHeartRateLabel;
    this.dataFour = dataFour;
    this.dataDescribe = dataDescribe;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpLayoutStressindexDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpLayoutStressindexDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the layout root, which bind requires. The
    // parent, when given, only supplies layout params until the root is added below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_layout_stressindex_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpLayoutStressindexDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With both ringChart and view_empty missing, the block exits at ringChart, the second check,
    // so that is the id reported.
    missingId: {
      id = R.id.ll_detail;
      LinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      id = R.id.ringChart;
      RingChart ringChart = rootView.findViewById(id);
      if (ringChart == null) {
        break missingId;
      }

      id = R.id.stressChart;
      PillarChart stressChart = rootView.findViewById(id);
      if (stressChart == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_data_total_time;
      XTypeTextView dataTotalTime = rootView.findViewById(id);
      if (dataTotalTime == null) {
        break missingId;
      }

      // The id's mixed casing is taken from the layout as it stands; the lookup must match it
      // exactly.
      id = R.id.tv_noHeartrate;
      TextView noHeartRateLabel = rootView.findViewById(id);
      if (noHeartRateLabel == null) {
        break missingId;
      }

      id = R.id.v_data_four;
      DataFourDetailView dataFour = rootView.findViewById(id);
      if (dataFour == null) {
        break missingId;
      }

      id = R.id.v_des_five;
      DataDescribeForDetailView dataDescribe = rootView.findViewById(id);
      if (dataDescribe == null) {
        break missingId;
      }

      id = R.id.view_empty;
      DetailEmptyView viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }

      // Reached only once all nine views are found; a root that is not a NestedScrollView fails
      // here with ClassCastException.
      return new LxSpLayoutStressindexDetailBinding((NestedScrollView) rootView, llDetail,
          ringChart, stressChart, title, dataTotalTime, noHeartRateLabel, dataFour, dataDescribe,
          viewEmpty);
    }
    // Reports the failing id by its package-qualified resource name rather than by its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
