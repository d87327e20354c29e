/*
 * Binds the sleep detail layout's charts, background views, toggle images and labels to sixteen
 * typed, non-null fields. As with the other bindings, inflate leads to bind, bind leads to the
 * private constructor, and getRoot exposes the NestedScrollView root. bind stops at the first
 * absent id and reports it by resource name. Several field names differ from their ids: sleepChart
 * reads chart_sleep and heartRateChartViewBg reads hr_chart_view_bg. Renaming an id in the layout
 * therefore means changing the matching lookup in bind, not the field name.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.DetailEmptyView;
import com.lanmenix.iot.common.widgets.chart.CurveChart;
import com.lanmenix.iot.common.widgets.chart.PillarChart;
import com.lanmenix.iot.common.widgets.chart.SleepBarDetailChart;

public final class LxSpLayoutSleepDetailLayoutBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CurveChart bloodOxygenCurveChart;

  @NonNull
  public final PillarChart bloodOxygenPillarChart;

  /**
   * Typed as plain View, so only View members are reachable here; the layout may declare any View
   * subclass under this id.
   */
  @NonNull
  public final View bloodOxygenViewBg;

  @NonNull
  public final SleepBarDetailChart sleepChart;

  @NonNull
  public final PillarChart heartRatePillarChart;

  /**
   * Also a plain View, looked up by hr_chart_view_bg.
   */
  @NonNull
  public final View heartRateChartViewBg;

  @NonNull
  public final ImageView showBloodOxygenImage;

  @NonNull
  public final ImageView showHeartRateImage;

  @NonNull
  public final LinearLayout llDetail;

  @NonNull
  public final TextView sleepEyesMoveLabel;

  @NonNull
  public final TextView awakeSleepLabel;

  @NonNull
  public final TextView dataTotalTime;

  @NonNull
  public final TextView deepSleepLabel;

  @NonNull
  public final TextView lightSleepLabel;

  @NonNull
  public final CurveChart dataChart;

  @NonNull
  public final DetailEmptyView viewEmpty;

  /**
   * Parameter order must match the argument list in bind. There are two CurveChart, two
   * PillarChart and two plain View parameters, and swapping either member of a pair would still
   * compile but would bind the wrong chart or background to the field.
   */
  private LxSpLayoutSleepDetailLayoutBinding(@NonNull NestedScrollView rootView,
      @NonNull CurveChart bloodOxygenCurveChart, @NonNull PillarChart bloodOxygenPillarChart,
      @NonNull View bloodOxygenViewBg, @NonNull SleepBarDetailChart sleepChart,
      @NonNull PillarChart heartRatePillarChart, @NonNull View heartRateChartViewBg,
      @NonNull ImageView showBloodOxygenImage, @NonNull ImageView showHeartRateImage,
      @NonNull LinearLayout llDetail, @NonNull TextView sleepEyesMoveLabel,
      @NonNull TextView awakeSleepLabel, @NonNull TextView dataTotalTime,
      @NonNull TextView deepSleepLabel, @NonNull TextView lightSleepLabel,
      @NonNull CurveChart dataChart, @NonNull DetailEmptyView viewEmpty) {
    this.rootView = rootView;
    this.bloodOxygenCurveChart = bloodOxygenCurveChart;
    this.bloodOxygenPillarChart = bloodOxygenPillarChart;
    this.bloodOxygenViewBg = bloodOxygenViewBg;
    this.sleepChart = sleepChart;
    this.heartRatePillarChart = heartRatePillarChart;
    this.heartRateChartViewBg = heartRateChartViewBg;
    this.showBloodOxygenImage = showBloodOxygenImage;
    this.showHeartRateImage = showHeartRateImage;
    this.llDetail = llDetail;
    this.sleepEyesMoveLabel = sleepEyesMoveLabel;
    this.awakeSleepLabel = awakeSleepLabel;
    this.dataTotalTime = dataTotalTime;
    this.deepSleepLabel = deepSleepLabel;
    this.lightSleepLabel = lightSleepLabel;
    this.dataChart = dataChart;
    this.viewEmpty = viewEmpty;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpLayoutSleepDetailLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so no layout params come from a parent and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpLayoutSleepDetailLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand, so the view passed to bind is the layout root
    // and not the parent. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_layout_sleep_detail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpLayoutSleepDetailLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Ids are checked in id-name order. With blood_oxygen_curve_chart and view_empty both missing,
    // id is left at blood_oxygen_curve_chart and only that id is named in the exception.
    missingId: {
      id = R.id.blood_oxygen_curve_chart;
      CurveChart bloodOxygenCurveChart = rootView.findViewById(id);
      if (bloodOxygenCurveChart == null) {
        break missingId;
      }

      id = R.id.blood_oxygen_pillar_chart;
      PillarChart bloodOxygenPillarChart = rootView.findViewById(id);
      if (bloodOxygenPillarChart == null) {
        break missingId;
      }

      id = R.id.blood_oxygen_view_bg;
      View bloodOxygenViewBg = rootView.findViewById(id);
      if (bloodOxygenViewBg == null) {
        break missingId;
      }

      // chart_sleep sorts before the heart-rate ids, which is why the sleep chart is checked
      // fourth even though its field sits among the chart fields.
      id = R.id.chart_sleep;
      SleepBarDetailChart sleepChart = rootView.findViewById(id);
      if (sleepChart == null) {
        break missingId;
      }

      id = R.id.heart_rate_pillar_chart;
      PillarChart heartRatePillarChart = rootView.findViewById(id);
      if (heartRatePillarChart == null) {
        break missingId;
      }

      id = R.id.hr_chart_view_bg;
      View heartRateChartViewBg = rootView.findViewById(id);
      if (heartRateChartViewBg == null) {
        break missingId;
      }

      id = R.id.iv_show_blood_oxygen;
      ImageView showBloodOxygenImage = rootView.findViewById(id);
      if (showBloodOxygenImage == null) {
        break missingId;
      }

      id = R.id.iv_show_heart_rate;
      ImageView showHeartRateImage = rootView.findViewById(id);
      if (showHeartRateImage == null) {
        break missingId;
      }

      id = R.id.ll_detail;
      LinearLayout llDetail = rootView.findViewById(id);
      if (llDetail == null) {
        break missingId;
      }

      // The id is used exactly as it is spelled in the layout resource; the field keeps its own
      // spelling.
      id = R.id.sleep_eyes_move_lable;
      TextView sleepEyesMoveLabel = rootView.findViewById(id);
      if (sleepEyesMoveLabel == null) {
        break missingId;
      }

      id = R.id.tv_awake_sleep_label;
      TextView awakeSleepLabel = rootView.findViewById(id);
      if (awakeSleepLabel == null) {
        break missingId;
      }

      id = R.id.tv_data_total_time;
      TextView dataTotalTime = rootView.findViewById(id);
      if (dataTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_deep_sleep_label;
      TextView deepSleepLabel = rootView.findViewById(id);
      if (deepSleepLabel == null) {
        break missingId;
      }

      id = R.id.tv_light_sleep_label;
      TextView lightSleepLabel = rootView.findViewById(id);
      if (lightSleepLabel == null) {
        break missingId;
      }

      id = R.id.v_data_chart;
      CurveChart dataChart = rootView.findViewById(id);
      if (dataChart == null) {
        break missingId;
      }

      id = R.id.view_empty;
      DetailEmptyView viewEmpty = rootView.findViewById(id);
      if (viewEmpty == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeed. A root that is not a NestedScrollView fails
      // here with ClassCastException.
      return new LxSpLayoutSleepDetailLayoutBinding((NestedScrollView) rootView,
          bloodOxygenCurveChart, bloodOxygenPillarChart, bloodOxygenViewBg, sleepChart,
          heartRatePillarChart, heartRateChartViewBg, showBloodOxygenImage, showHeartRateImage,
          llDetail, sleepEyesMoveLabel, awakeSleepLabel, dataTotalTime, deepSleepLabel,
          lightSleepLabel, dataChart, viewEmpty);
    }
    // Turns the integer id from the failed check into its package-qualified resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
