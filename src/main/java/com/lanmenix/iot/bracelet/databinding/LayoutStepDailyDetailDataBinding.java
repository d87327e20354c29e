/*
 * Binds the layout_step_daily_detail_data tree, a ConstraintLayout root with nine children: six
 * TextViews, an ImageView, an EChartWebView and a nested ConstraintLayout. inflate builds the tree
 * and passes it to bind. bind resolves each child by id in alphabetical id order and constructs
 * the binding only when all nine are present. Field names do not match the ids one for one, so
 * tracing a field back to the XML means reading bind rather than guessing from the name.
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
import com.lanmenix.iot.bracelet.todaysport.echart.EChartWebView;

public final class LayoutStepDailyDetailDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is filled from R.id.analogyTv. Most other fields likewise drop a Tv or Img suffix
   * from their id, as bind shows.
   */
  @NonNull
  public final TextView analogyText;

  @NonNull
  public final TextView dataTargetText;

  @NonNull
  public final ImageView dataTypeImage;

  @NonNull
  public final TextView dataTypeText;

  @NonNull
  public final TextView dataValueText;

  @NonNull
  public final TextView dataValueUnitText;

  /**
   * The view is cast to EChartWebView straight from findViewById, so a view of another class under
   * eCharWebView makes bind throw ClassCastException.
   */
  @NonNull
  public final EChartWebView chartWebView;

  @NonNull
  public final ConstraintLayout stepLayout;

  /**
   * This field is filled from R.id.targetCompleteRoteTv, whose name differs from the field's.
   */
  @NonNull
  public final TextView targetCompleteText;

  private LayoutStepDailyDetailDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView analogyText, @NonNull TextView dataTargetText,
      @NonNull ImageView dataTypeImage, @NonNull TextView dataTypeText,
      @NonNull TextView dataValueText, @NonNull TextView dataValueUnitText,
      @NonNull EChartWebView chartWebView, @NonNull ConstraintLayout stepLayout,
      @NonNull TextView targetCompleteText) {
    this.rootView = rootView;
    this.analogyText = analogyText;
    this.dataTargetText = dataTargetText;
    this.dataTypeImage = dataTypeImage;
    this.dataTypeText = dataTypeText;
    this.dataValueText = dataValueText;
    this.dataValueUnitText = dataValueUnitText;
    this.chartWebView = chartWebView;
    this.stepLayout = stepLayout;
    this.targetCompleteText = targetCompleteText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStepDailyDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStepDailyDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_step_daily_detail_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStepDailyDetailDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      // The ids dataTypeImg, dataTypeTv, eCharWebView and step_layout are also looked up by the
      // other-detail binding. findViewById searches only below rootView, so each binding gets the
      // views of its own tree.
      id = R.id.analogyTv;
      TextView analogyTxt = (TextView) rootView.findViewById(id);
      if (analogyTxt == null) {
        break missingId;
      }

      id = R.id.dataTargetTv;
      TextView dataTargetTxt = (TextView) rootView.findViewById(id);
      if (dataTargetTxt == null) {
        break missingId;
      }

      id = R.id.dataTypeImg;
      ImageView dataTypeImg = (ImageView) rootView.findViewById(id);
      if (dataTypeImg == null) {
        break missingId;
      }

      id = R.id.dataTypeTv;
      TextView dataTypeTxt = (TextView) rootView.findViewById(id);
      if (dataTypeTxt == null) {
        break missingId;
      }

      id = R.id.dataValueTv;
      TextView dataValueTxt = (TextView) rootView.findViewById(id);
      if (dataValueTxt == null) {
        break missingId;
      }

      id = R.id.dataValueUnitTv;
      TextView dataValueUnitTxt = (TextView) rootView.findViewById(id);
      if (dataValueUnitTxt == null) {
        break missingId;
      }

      id = R.id.eCharWebView;
      EChartWebView chartWebView = (EChartWebView) rootView.findViewById(id);
      if (chartWebView == null) {
        break missingId;
      }

      // This is a nested ConstraintLayout distinct from rootView, and it is required just like the
      // text views.
      id = R.id.step_layout;
      ConstraintLayout stepLayout = (ConstraintLayout) rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.targetCompleteRoteTv;
      TextView targetCompleteRoteTxt = (TextView) rootView.findViewById(id);
      if (targetCompleteRoteTxt == null) {
        break missingId;
      }

      return new LayoutStepDailyDetailDataBinding((ConstraintLayout) rootView, analogyTxt,
          dataTargetTxt, dataTypeImg, dataTypeTxt, dataValueTxt, dataValueUnitTxt, chartWebView,
          stepLayout, targetCompleteRoteTxt);
    }
    // Only the first missing id is reported. For example, with both dataValueTv and eCharWebView
    // absent, the message names dataValueTv because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
