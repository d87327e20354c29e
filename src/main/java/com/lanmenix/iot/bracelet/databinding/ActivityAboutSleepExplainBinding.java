/*
 * Binds the activity_about_sleep_explain layout to typed references for its twenty child views, so
 * screen code can reach them without repeated lookups. Callers either inflate the layout,
 * optionally attaching it to a parent, or pass an already inflated root to bind. Both paths end in
 * bind, which looks up every id and builds the binding, or throws NullPointerException naming the
 * first missing view instead of returning a partial binding.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.MediumTextView;

/**
 * All public fields are final and are set once by the private constructor, so a binding is a fixed
 * snapshot of one inflated tree; inflating again yields a new binding.
 */
public final class ActivityAboutSleepExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSleepBadColor;

  @NonNull
  public final ImageView ivSleepExcellentColor;

  @NonNull
  public final ImageView ivSleepGeneralColor;

  @NonNull
  public final ImageView ivSleepGoodColor;

  @NonNull
  public final ConstraintLayout llSleepScoreScope;

  @NonNull
  public final MediumTextView tvAboutStub1;

  @NonNull
  public final TextView tvAboutStub1Detail;

  @NonNull
  public final MediumTextView tvAboutStub2;

  @NonNull
  public final TextView tvAboutStub2Detail;

  @NonNull
  public final MediumTextView tvAboutStub3;

  @NonNull
  public final TextView tvAboutStub3Detail;

  @NonNull
  public final MediumTextView tvBandSleepScoreScope;

  @NonNull
  public final TextView tvReferenceFrom;

  @NonNull
  public final TextView tvReferenceFromDetail;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvSleepBad;

  @NonNull
  public final TextView tvSleepDataOnlyReference;

  @NonNull
  public final TextView tvSleepExcellent;

  @NonNull
  public final TextView tvSleepGeneral;

  @NonNull
  public final TextView tvSleepGood;

  /**
   * Private so that bindings come only from bind, which has checked every argument; the parameters
   * follow the field order.
   */
  private ActivityAboutSleepExplainBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSleepBadColor, @NonNull ImageView ivSleepExcellentColor,
      @NonNull ImageView ivSleepGeneralColor, @NonNull ImageView ivSleepGoodColor,
      @NonNull ConstraintLayout llSleepScoreScope, @NonNull MediumTextView tvAboutStub1,
      @NonNull TextView tvAboutStub1Detail, @NonNull MediumTextView tvAboutStub2,
      @NonNull TextView tvAboutStub2Detail, @NonNull MediumTextView tvAboutStub3,
      @NonNull TextView tvAboutStub3Detail, @NonNull MediumTextView tvBandSleepScoreScope,
      @NonNull TextView tvReferenceFrom, @NonNull TextView tvReferenceFromDetail,
      @NonNull TextView tvScore, @NonNull TextView tvSleepBad,
      @NonNull TextView tvSleepDataOnlyReference, @NonNull TextView tvSleepExcellent,
      @NonNull TextView tvSleepGeneral, @NonNull TextView tvSleepGood) {
    this.rootView = rootView;
    this.ivSleepBadColor = ivSleepBadColor;
    this.ivSleepExcellentColor = ivSleepExcellentColor;
    this.ivSleepGeneralColor = ivSleepGeneralColor;
    this.ivSleepGoodColor = ivSleepGoodColor;
    this.llSleepScoreScope = llSleepScoreScope;
    this.tvAboutStub1 = tvAboutStub1;
    this.tvAboutStub1Detail = tvAboutStub1Detail;
    this.tvAboutStub2 = tvAboutStub2;
    this.tvAboutStub2Detail = tvAboutStub2Detail;
    this.tvAboutStub3 = tvAboutStub3;
    this.tvAboutStub3Detail = tvAboutStub3Detail;
    this.tvBandSleepScoreScope = tvBandSleepScoreScope;
    this.tvReferenceFrom = tvReferenceFrom;
    this.tvReferenceFromDetail = tvReferenceFromDetail;
    this.tvScore = tvScore;
    this.tvSleepBad = tvSleepBad;
    this.tvSleepDataOnlyReference = tvSleepDataOnlyReference;
    this.tvSleepExcellent = tvSleepExcellent;
    this.tvSleepGeneral = tvSleepGeneral;
    this.tvSleepGood = tvSleepGood;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutSleepExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutSleepExplainBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about_sleep_explain, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutSleepExplainBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block used as a forward jump: on success the method returns from inside it, so
    // control only falls past the block through a break.
    missingId: {
      id = R.id.iv_sleep_bad_color;
      // The generic findViewById result is cast to the local's type, so a view of another class
      // under this id throws ClassCastException here instead of the missing-view error.
      ImageView ivSleepBadColor = rootView.findViewById(id);
      if (ivSleepBadColor == null) {
        break missingId;
      }

      id = R.id.iv_sleep_excellent_color;
      ImageView ivSleepExcellentColor = rootView.findViewById(id);
      if (ivSleepExcellentColor == null) {
        break missingId;
      }

      id = R.id.iv_sleep_general_color;
      ImageView ivSleepGeneralColor = rootView.findViewById(id);
      if (ivSleepGeneralColor == null) {
        break missingId;
      }

      id = R.id.iv_sleep_good_color;
      ImageView ivSleepGoodColor = rootView.findViewById(id);
      if (ivSleepGoodColor == null) {
        break missingId;
      }

      id = R.id.ll_sleep_score_scope;
      ConstraintLayout llSleepScoreScope = rootView.findViewById(id);
      if (llSleepScoreScope == null) {
        break missingId;
      }

      id = R.id.tv_about_stub_1;
      MediumTextView tvAboutStub1 = rootView.findViewById(id);
      if (tvAboutStub1 == null) {
        break missingId;
      }

      id = R.id.tv_about_stub_1_detail;
      TextView tvAboutStub1Detail = rootView.findViewById(id);
      if (tvAboutStub1Detail == null) {
        break missingId;
      }

      id = R.id.tv_about_stub_2;
      MediumTextView tvAboutStub2 = rootView.findViewById(id);
      if (tvAboutStub2 == null) {
        break missingId;
      }

      id = R.id.tv_about_stub_2_detail;
      TextView tvAboutStub2Detail = rootView.findViewById(id);
      if (tvAboutStub2Detail == null) {
        break missingId;
      }

      id = R.id.tv_about_stub_3;
      MediumTextView tvAboutStub3 = rootView.findViewById(id);
      if (tvAboutStub3 == null) {
        break missingId;
      }

      id = R.id.tv_about_stub_3_detail;
      TextView tvAboutStub3Detail = rootView.findViewById(id);
      if (tvAboutStub3Detail == null) {
        break missingId;
      }

      id = R.id.tv_band_sleep_score_scope;
      MediumTextView tvBandSleepScoreScope = rootView.findViewById(id);
      if (tvBandSleepScoreScope == null) {
        break missingId;
      }

      id = R.id.tv_reference_from;
      TextView tvReferenceFrom = rootView.findViewById(id);
      if (tvReferenceFrom == null) {
        break missingId;
      }

      id = R.id.tv_reference_from_detail;
      TextView tvReferenceFromDetail = rootView.findViewById(id);
      if (tvReferenceFromDetail == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_sleep_bad;
      TextView tvSleepBad = rootView.findViewById(id);
      if (tvSleepBad == null) {
        break missingId;
      }

      id = R.id.tv_sleep_data_only_reference;
      TextView tvSleepDataOnlyReference = rootView.findViewById(id);
      if (tvSleepDataOnlyReference == null) {
        break missingId;
      }

      id = R.id.tv_sleep_excellent;
      TextView tvSleepExcellent = rootView.findViewById(id);
      if (tvSleepExcellent == null) {
        break missingId;
      }

      id = R.id.tv_sleep_general;
      TextView tvSleepGeneral = rootView.findViewById(id);
      if (tvSleepGeneral == null) {
        break missingId;
      }

      id = R.id.tv_sleep_good;
      TextView tvSleepGood = rootView.findViewById(id);
      if (tvSleepGood == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new ActivityAboutSleepExplainBinding((LinearLayout) rootView, ivSleepBadColor,
          ivSleepExcellentColor, ivSleepGeneralColor, ivSleepGoodColor, llSleepScoreScope,
          tvAboutStub1, tvAboutStub1Detail, tvAboutStub2, tvAboutStub2Detail, tvAboutStub3,
          tvAboutStub3Detail, tvBandSleepScoreScope, tvReferenceFrom, tvReferenceFromDetail,
          tvScore, tvSleepBad, tvSleepDataOnlyReference, tvSleepExcellent, tvSleepGeneral,
          tvSleepGood);
    }
    // The local reuses the label's name, which Java allows because labels and variables live in
    // separate namespaces; getResourceName gives the full package:type/entry name of the failing
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time means a layout that lacks a required view breaks at once, not later
    // when a field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
