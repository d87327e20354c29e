/*
 * Binds the band_item_sleep_segment_detail layout to typed view references. inflate turns the
 * layout resource into a view tree and hands its root to bind. bind looks up 34 child views by ID
 * and passes them, with the root cast to ConstraintLayout, to the private constructor. Callers
 * that already hold an inflated tree can call bind directly. Since bind is the only path to the
 * constructor, every public field of a returned binding holds a non-null view of its declared
 * type, and a failed lookup ends in a NullPointerException naming the ID instead of a partly
 * filled binding.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;
import com.lanmenix.iot.common.widgets.chart.PieChart;

/**
 * Instances are fixed holders: every field is final and set once in the constructor, so a binding
 * stays tied to the one view tree it was built from, and a new inflation needs a new binding.
 */
public final class BandItemSleepSegmentDetailBinding implements ViewBinding {
  /**
   * The layout's top-level view, kept private and reached through getRoot or getRootLayout.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout clSleepBriefly;

  public final ConstraintLayout clSleepDetail;

  public final ConstraintLayout clSleepScore;

  public final ConstraintLayout clSleepScoreDetail;

  /**
   * A ConstraintLayout Group, so setting its visibility applies that visibility to every view it
   * references in the layout.
   */
  public final Group groupEyeSleepDetail;

  public final ItemCommonLayout ilAwakeCount;

  public final ItemCommonLayout ilDeepSleepPer;

  public final ItemCommonLayout ilEyeSleepPer;

  public final ItemCommonLayout ilShallowSleepPer;

  public final ItemCommonLayout ilSleepTotalTime;

  public final PieChart pieChart;

  public final RatingBar rbSleep;

  public final TextView tvAwakeSleep;

  /**
   * Typed ImageView even though it sits among TextView fields with the same prefix; bind assigns
   * the found view to this type, so the layout must hold an ImageView under this ID.
   */
  public final ImageView tvAwakeSleepLeftDrawable;

  public final TextView tvAwakeSleepTime;

  public final TextView tvBeatUsersCount;

  public final TextView tvDeepSleep;

  public final ImageView tvDeepSleepLeftDrawable;

  public final TextView tvDeepSleepTime;

  public final TextView tvEyeSleep;

  public final ImageView tvEyeSleepLeftDrawable;

  public final TextView tvEyeSleepTime;

  public final TextView tvNSleepPiece;

  public final TextView tvScoreUnit;

  public final TextView tvShallowSleep;

  public final ImageView tvShallowSleepLeftDrawable;

  public final TextView tvShallowSleepTime;

  public final TextView tvSleepPeriod;

  public final TextView tvSleepScore;

  public final TextView tvSleepScoreComment;

  public final TextView tvSleepStage;

  public final TextView tvTotalSleepTime;

  public final ConstraintLayout viewLine;

  /**
   * Bound from R.id.view_line_2, so the field name and the resource ID differ; changing the ID in
   * the layout means changing the lookup in bind, not this field.
   */
  public final ConstraintLayout viewLineTwo;

  /**
   * Private so that bind is the only way to build an instance. The parameter order must match the
   * argument list at the end of bind, because many neighbouring parameters share the TextView type
   * and a swapped pair would still compile.
   */
  private BandItemSleepSegmentDetailBinding(ConstraintLayout rootView,
      ConstraintLayout clSleepBriefly, ConstraintLayout clSleepDetail,
      ConstraintLayout clSleepScore, ConstraintLayout clSleepScoreDetail,
      Group groupEyeSleepDetail, ItemCommonLayout ilAwakeCount,
      ItemCommonLayout ilDeepSleepPer, ItemCommonLayout ilEyeSleepPer,
      ItemCommonLayout ilShallowSleepPer, ItemCommonLayout ilSleepTotalTime,
      PieChart pieChart, RatingBar rbSleep, TextView tvAwakeSleep,
      ImageView tvAwakeSleepLeftDrawable, TextView tvAwakeSleepTime,
      TextView tvBeatUsersCount, TextView tvDeepSleep,
      ImageView tvDeepSleepLeftDrawable, TextView tvDeepSleepTime,
      TextView tvEyeSleep, ImageView tvEyeSleepLeftDrawable,
      TextView tvEyeSleepTime, TextView tvNSleepPiece,
      TextView tvScoreUnit, TextView tvShallowSleep,
      ImageView tvShallowSleepLeftDrawable, TextView tvShallowSleepTime,
      TextView tvSleepPeriod, TextView tvSleepScore,
      TextView tvSleepScoreComment, TextView tvSleepStage,
      TextView tvTotalSleepTime, ConstraintLayout viewLine,
      ConstraintLayout viewLineTwo) {
    this.rootView = rootView;
    this.clSleepBriefly = clSleepBriefly;
    this.clSleepDetail = clSleepDetail;
    this.clSleepScore = clSleepScore;
    this.clSleepScoreDetail = clSleepScoreDetail;
    this.groupEyeSleepDetail = groupEyeSleepDetail;
    this.ilAwakeCount = ilAwakeCount;
    this.ilDeepSleepPer = ilDeepSleepPer;
    this.ilEyeSleepPer = ilEyeSleepPer;
    this.ilShallowSleepPer = ilShallowSleepPer;
    this.ilSleepTotalTime = ilSleepTotalTime;
    this.pieChart = pieChart;
    this.rbSleep = rbSleep;
    this.tvAwakeSleep = tvAwakeSleep;
    this.tvAwakeSleepLeftDrawable = tvAwakeSleepLeftDrawable;
    this.tvAwakeSleepTime = tvAwakeSleepTime;
    this.tvBeatUsersCount = tvBeatUsersCount;
    this.tvDeepSleep = tvDeepSleep;
    this.tvDeepSleepLeftDrawable = tvDeepSleepLeftDrawable;
    this.tvDeepSleepTime = tvDeepSleepTime;
    this.tvEyeSleep = tvEyeSleep;
    this.tvEyeSleepLeftDrawable = tvEyeSleepLeftDrawable;
    this.tvEyeSleepTime = tvEyeSleepTime;
    this.tvNSleepPiece = tvNSleepPiece;
    this.tvScoreUnit = tvScoreUnit;
    this.tvShallowSleep = tvShallowSleep;
    this.tvShallowSleepLeftDrawable = tvShallowSleepLeftDrawable;
    this.tvShallowSleepTime = tvShallowSleepTime;
    this.tvSleepPeriod = tvSleepPeriod;
    this.tvSleepScore = tvSleepScore;
    this.tvSleepScoreComment = tvSleepScoreComment;
    this.tvSleepStage = tvSleepStage;
    this.tvTotalSleepTime = tvTotalSleepTime;
    this.viewLine = viewLine;
    this.viewLineTwo = viewLineTwo;
  }

  /**
   * Returns the same object as getRootLayout, widened to View as the ViewBinding interface
   * requires.
   */
  @Override
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * Typed accessor for callers that need ConstraintLayout methods on the root without casting.
   */
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's layout attributes get no LayoutParams from a
   * container and the view is left detached.
   */
  public static BandItemSleepSegmentDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BandItemSleepSegmentDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams of the parent's
    // type for the root without adding it. Attaching is done separately below so that bind always
    // receives the inflated root, not the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.band_item_sleep_segment_detail, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException;
    // the one-argument overload passes null with false, so it never reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that carries these IDs, whether it was inflated here or elsewhere; each
   * findViewById searches rootView itself and its descendants.
   */
  public static BandItemSleepSegmentDetailBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // The labelled block gives every failed lookup one exit. A break skips the return and falls
    // through to the throw below, with id still holding the ID whose lookup returned null.
    missingId: {
      // Each ID is stored in id before its lookup so that a failure reports this exact view. The
      // lookup order decides which ID is reported when several are absent: with both pie_chart and
      // view_line missing, only pie_chart is named.
      id = R.id.cl_sleep_briefly;
      // findViewById is generic, so a view with this ID but of another class throws
      // ClassCastException at this assignment rather than taking the null branch.
      ConstraintLayout clSleepBriefly = rootView.findViewById(id);
      if (clSleepBriefly == null) {
        break missingId;
      }

      id = R.id.cl_sleep_detail;
      ConstraintLayout clSleepDetail = rootView.findViewById(id);
      if (clSleepDetail == null) {
        break missingId;
      }

      id = R.id.cl_sleep_score;
      ConstraintLayout clSleepScore = rootView.findViewById(id);
      if (clSleepScore == null) {
        break missingId;
      }

      id = R.id.cl_sleep_score_detail;
      ConstraintLayout clSleepScoreDetail = rootView.findViewById(id);
      if (clSleepScoreDetail == null) {
        break missingId;
      }

      id = R.id.group_eye_sleep_detail;
      Group groupEyeSleepDetail = rootView.findViewById(id);
      if (groupEyeSleepDetail == null) {
        break missingId;
      }

      id = R.id.il_awake_count;
      ItemCommonLayout ilAwakeCount = rootView.findViewById(id);
      if (ilAwakeCount == null) {
        break missingId;
      }

      id = R.id.il_deep_sleep_per;
      ItemCommonLayout ilDeepSleepPer = rootView.findViewById(id);
      if (ilDeepSleepPer == null) {
        break missingId;
      }

      id = R.id.il_eye_sleep_per;
      ItemCommonLayout ilEyeSleepPer = rootView.findViewById(id);
      if (ilEyeSleepPer == null) {
        break missingId;
      }

      id = R.id.il_shallow_sleep_per;
      ItemCommonLayout ilShallowSleepPer = rootView.findViewById(id);
      if (ilShallowSleepPer == null) {
        break missingId;
      }

      id = R.id.il_sleep_total_time;
      ItemCommonLayout ilSleepTotalTime = rootView.findViewById(id);
      if (ilSleepTotalTime == null) {
        break missingId;
      }

      id = R.id.pie_chart;
      PieChart pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.rb_sleep;
      RatingBar rbSleep = rootView.findViewById(id);
      if (rbSleep == null) {
        break missingId;
      }

      id = R.id.tv_awake_sleep;
      TextView tvAwakeSleep = rootView.findViewById(id);
      if (tvAwakeSleep == null) {
        break missingId;
      }

      id = R.id.tv_awake_sleep_left_drawable;
      ImageView tvAwakeSleepLeftDrawable = rootView.findViewById(id);
      if (tvAwakeSleepLeftDrawable == null) {
        break missingId;
      }

      id = R.id.tv_awake_sleep_time;
      TextView tvAwakeSleepTime = rootView.findViewById(id);
      if (tvAwakeSleepTime == null) {
        break missingId;
      }

      id = R.id.tv_beat_users_count;
      TextView tvBeatUsersCount = rootView.findViewById(id);
      if (tvBeatUsersCount == null) {
        break missingId;
      }

      id = R.id.tv_deep_sleep;
      TextView tvDeepSleep = rootView.findViewById(id);
      if (tvDeepSleep == null) {
        break missingId;
      }

      id = R.id.tv_deep_sleep_left_drawable;
      ImageView tvDeepSleepLeftDrawable = rootView.findViewById(id);
      if (tvDeepSleepLeftDrawable == null) {
        break missingId;
      }

      id = R.id.tv_deep_sleep_time;
      TextView tvDeepSleepTime = rootView.findViewById(id);
      if (tvDeepSleepTime == null) {
        break missingId;
      }

      id = R.id.tv_eye_sleep;
      TextView tvEyeSleep = rootView.findViewById(id);
      if (tvEyeSleep == null) {
        break missingId;
      }

      id = R.id.tv_eye_sleep_left_drawable;
      ImageView tvEyeSleepLeftDrawable = rootView.findViewById(id);
      if (tvEyeSleepLeftDrawable == null) {
        break missingId;
      }

      id = R.id.tv_eye_sleep_time;
      TextView tvEyeSleepTime = rootView.findViewById(id);
      if (tvEyeSleepTime == null) {
        break missingId;
      }

      id = R.id.tv_n_sleep_piece;
      TextView tvNSleepPiece = rootView.findViewById(id);
      if (tvNSleepPiece == null) {
        break missingId;
      }

      id = R.id.tv_score_unit;
      TextView tvScoreUnit = rootView.findViewById(id);
      if (tvScoreUnit == null) {
        break missingId;
      }

      id = R.id.tv_shallow_sleep;
      TextView tvShallowSleep = rootView.findViewById(id);
      if (tvShallowSleep == null) {
        break missingId;
      }

      id = R.id.tv_shallow_sleep_left_drawable;
      ImageView tvShallowSleepLeftDrawable = rootView.findViewById(id);
      if (tvShallowSleepLeftDrawable == null) {
        break missingId;
      }

      id = R.id.tv_shallow_sleep_time;
      TextView tvShallowSleepTime = rootView.findViewById(id);
      if (tvShallowSleepTime == null) {
        break missingId;
      }

      id = R.id.tv_sleep_period;
      TextView tvSleepPeriod = rootView.findViewById(id);
      if (tvSleepPeriod == null) {
        break missingId;
      }

      id = R.id.tv_sleep_score;
      TextView tvSleepScore = rootView.findViewById(id);
      if (tvSleepScore == null) {
        break missingId;
      }

      id = R.id.tv_sleep_score_comment;
      TextView tvSleepScoreComment = rootView.findViewById(id);
      if (tvSleepScoreComment == null) {
        break missingId;
      }

      id = R.id.tv_sleep_stage;
      TextView tvSleepStage = rootView.findViewById(id);
      if (tvSleepStage == null) {
        break missingId;
      }

      id = R.id.tv_total_sleep_time;
      TextView tvTotalSleepTime = rootView.findViewById(id);
      if (tvTotalSleepTime == null) {
        break missingId;
      }

      id = R.id.view_line;
      ConstraintLayout viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // Last of the 34 lookups; reaching the return below means all 34 views were found.
      id = R.id.view_line_2;
      ConstraintLayout viewLineTwo = rootView.findViewById(id);
      if (viewLineTwo == null) {
        break missingId;
      }

      // The root cast runs only after every child lookup succeeds, so a root that is not a
      // ConstraintLayout passes all the null checks and then fails here with ClassCastException
      // instead of the missing-ID message.
      return new BandItemSleepSegmentDetailBinding((ConstraintLayout) rootView, clSleepBriefly,
          clSleepDetail, clSleepScore, clSleepScoreDetail, groupEyeSleepDetail, ilAwakeCount,
          ilDeepSleepPer, ilEyeSleepPer, ilShallowSleepPer, ilSleepTotalTime, pieChart, rbSleep,
          tvAwakeSleep, tvAwakeSleepLeftDrawable, tvAwakeSleepTime, tvBeatUsersCount, tvDeepSleep,
          tvDeepSleepLeftDrawable, tvDeepSleepTime, tvEyeSleep, tvEyeSleepLeftDrawable,
          tvEyeSleepTime, tvNSleepPiece, tvScoreUnit, tvShallowSleep, tvShallowSleepLeftDrawable,
          tvShallowSleepTime, tvSleepPeriod, tvSleepScore, tvSleepScoreComment, tvSleepStage,
          tvTotalSleepTime, viewLine, viewLineTwo);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name, so a missing tv_sleep_stage (the 31st lookup, after 30 successes)
    // is reported by that name. The local String shares the label's name, which Java allows
    // because labels and variables live in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a binding with null fields, so callers never receive a partly
    // bound instance; the message joins a fixed prefix with the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
