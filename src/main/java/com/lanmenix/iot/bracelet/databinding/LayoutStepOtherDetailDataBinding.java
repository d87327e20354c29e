/*
 * Binds the layout_step_other_detail_data tree, a ConstraintLayout root with fifteen children:
 * twelve TextViews, an ImageView, an EChartWebView and a nested ConstraintLayout. The text views
 * come in title, unit and value triples for avg, maxOneDay and minOneDay, a title and value pair
 * for com, and a single dataType text beside its image. inflate builds the tree and passes it to
 * bind. bind resolves all fifteen ids in alphabetical id order, so a binding exists only when
 * every child is present; otherwise bind throws, naming the first id it missed.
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

public final class LayoutStepOtherDetailDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView avgTitleText;

  @NonNull
  public final TextView avgUnitText;

  @NonNull
  public final TextView avgValueText;

  /**
   * The com group has a title and a value but no unit view, unlike the avg, maxOneDay and
   * minOneDay groups.
   */
  @NonNull
  public final TextView comTitleText;

  @NonNull
  public final TextView comValueText;

  @NonNull
  public final ImageView dataTypeImage;

  @NonNull
  public final TextView dataTypeText;

  /**
   * This uses the same R.id.eCharWebView as the daily-detail binding. The lookup is scoped to this
   * root, so each binding gets the view from its own tree.
   */
  @NonNull
  public final EChartWebView chartWebView;

  @NonNull
  public final TextView maxOneDayTitleText;

  @NonNull
  public final TextView maxOneDayUnitText;

  @NonNull
  public final TextView maxOneDayValueText;

  @NonNull
  public final TextView minOneDayTitleText;

  @NonNull
  public final TextView minOneDayUnitText;

  @NonNull
  public final TextView minOneDayValueText;

  /**
   * This view is found by step_layout. It is a child inside rootView, not rootView itself.
   */
  @NonNull
  public final ConstraintLayout stepLayout;

  private LayoutStepOtherDetailDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView avgTitleText, @NonNull TextView avgUnitText,
      @NonNull TextView avgValueText, @NonNull TextView comTitleText,
      @NonNull TextView comValueText, @NonNull ImageView dataTypeImage,
      @NonNull TextView dataTypeText, @NonNull EChartWebView chartWebView,
      @NonNull TextView maxOneDayTitleText, @NonNull TextView maxOneDayUnitText,
      @NonNull TextView maxOneDayValueText, @NonNull TextView minOneDayTitleText,
      @NonNull TextView minOneDayUnitText, @NonNull TextView minOneDayValueText,
      @NonNull ConstraintLayout stepLayout) {
    this.rootView = rootView;
    this.avgTitleText = avgTitleText;
    this.avgUnitText = avgUnitText;
    this.avgValueText = avgValueText;
    this.comTitleText = comTitleText;
    this.comValueText = comValueText;
    this.dataTypeImage = dataTypeImage;
    this.dataTypeText = dataTypeText;
    this.chartWebView = chartWebView;
    this.maxOneDayTitleText = maxOneDayTitleText;
    this.maxOneDayUnitText = maxOneDayUnitText;
    this.maxOneDayValueText = maxOneDayValueText;
    this.minOneDayTitleText = minOneDayTitleText;
    this.minOneDayUnitText = minOneDayUnitText;
    this.minOneDayValueText = minOneDayValueText;
    this.stepLayout = stepLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStepOtherDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStepOtherDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the inflated root. When attachToParent is true, the
    // next line adds the root to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_step_other_detail_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStepOtherDetailDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    // For example, if every view up to maxOneDayUnitTv is present but maxOneDayValueTv is absent,
    // the eleventh lookup breaks with id set to R.id.maxOneDayValueTv. The four remaining ids are
    // never searched.
    missingId: {
      id = R.id.avgTitleTv;
      TextView avgTitleTxt = (TextView) rootView.findViewById(id);
      if (avgTitleTxt == null) {
        break missingId;
      }

      id = R.id.avgUnitTv;
      TextView avgUnitTxt = (TextView) rootView.findViewById(id);
      if (avgUnitTxt == null) {
        break missingId;
      }

      id = R.id.avgValueTv;
      TextView avgValueTxt = (TextView) rootView.findViewById(id);
      if (avgValueTxt == null) {
        break missingId;
      }

      id = R.id.comTitleTv;
      TextView comTitleTxt = (TextView) rootView.findViewById(id);
      if (comTitleTxt == null) {
        break missingId;
      }

      id = R.id.comValueTv;
      TextView comValueTxt = (TextView) rootView.findViewById(id);
      if (comValueTxt == null) {
        break missingId;
      }

      // Casts are checked only at runtime. A view found under this id but of another class throws
      // ClassCastException here, not the missing-view error.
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

      id = R.id.eCharWebView;
      EChartWebView chartWebView = (EChartWebView) rootView.findViewById(id);
      if (chartWebView == null) {
        break missingId;
      }

      id = R.id.maxOneDayTitleTv;
      TextView maxOneDayTitleTxt = (TextView) rootView.findViewById(id);
      if (maxOneDayTitleTxt == null) {
        break missingId;
      }

      id = R.id.maxOneDayUnitTv;
      TextView maxOneDayUnitTxt = (TextView) rootView.findViewById(id);
      if (maxOneDayUnitTxt == null) {
        break missingId;
      }

      id = R.id.maxOneDayValueTv;
      TextView maxOneDayValueTxt = (TextView) rootView.findViewById(id);
      if (maxOneDayValueTxt == null) {
        break missingId;
      }

      id = R.id.minOneDayTitleTv;
      TextView minOneDayTitleTxt = (TextView) rootView.findViewById(id);
      if (minOneDayTitleTxt == null) {
        break missingId;
      }

      id = R.id.minOneDayUnitTv;
      TextView minOneDayUnitTxt = (TextView) rootView.findViewById(id);
      if (minOneDayUnitTxt == null) {
        break missingId;
      }

      id = R.id.minOneDayValueTv;
      TextView minOneDayValueTxt = (TextView) rootView.findViewById(id);
      if (minOneDayValueTxt == null) {
        break missingId;
      }

      id = R.id.step_layout;
      ConstraintLayout stepLayout = (ConstraintLayout) rootView.findViewById(id);
      if (stepLayout == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. All but three parameters are
      // TextView, so swapping two text views would still compile but bind the wrong widgets.
      return new LayoutStepOtherDetailDataBinding((ConstraintLayout) rootView, avgTitleTxt,
          avgUnitTxt, avgValueTxt, comTitleTxt, comValueTxt, dataTypeImg, dataTypeTxt, chartWebView,
          maxOneDayTitleTxt, maxOneDayUnitTxt, maxOneDayValueTxt, minOneDayTitleTxt, minOneDayUnitTxt,
          minOneDayValueTxt, stepLayout);
    }
    // This line is reached only through a break, with id naming the missing view. getResourceName
    // turns id into the package:type/entry string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
