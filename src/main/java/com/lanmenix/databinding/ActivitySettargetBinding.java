/*
 * Wraps the activity_settarget layout, a RelativeLayout holding four parallel groups for cal,
 * distance, sleep and step. Each group has two containers, a seek bar, a number view, a ...Per
 * text and a title text, and distance also has tvDistanceDes; a finish text and a title view
 * complete the set. inflate builds the tree and passes its root to bind, which looks up all
 * twenty-seven children one by one in a fixed order and stops at the first null. Only when every
 * lookup succeeds does bind call the private constructor, which stores the views in public final
 * fields. A missing view instead ends in a NullPointerException naming its ID.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.NumTextView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.seekbar.IndicatorSeekBar;

public final class ActivitySettargetBinding implements ViewBinding {
  /**
   * The layout root itself; it is not looked up by ID but taken from the view handed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView finish;

  @NonNull
  public final RelativeLayout rlCal;

  /**
   * Each topic has two RelativeLayout fields, such as rlCal and rlCalLayout; both are looked up
   * separately and both must exist.
   */
  @NonNull
  public final RelativeLayout rlCalLayout;

  @NonNull
  public final RelativeLayout rlDistance;

  @NonNull
  public final RelativeLayout rlDistanceLayout;

  @NonNull
  public final RelativeLayout rlSleep;

  @NonNull
  public final RelativeLayout rlSleepLayout;

  @NonNull
  public final RelativeLayout rlStep;

  @NonNull
  public final RelativeLayout rlStepLayout;

  /**
   * The four seek bars are IndicatorSeekBar widgets. bind casts the found views to this type, so a
   * layout that uses another class for these IDs fails with ClassCastException.
   */
  @NonNull
  public final IndicatorSeekBar skCal;

  @NonNull
  public final IndicatorSeekBar skDistance;

  @NonNull
  public final IndicatorSeekBar skSleep;

  @NonNull
  public final IndicatorSeekBar skStep;

  /**
   * The NumTextView fields hold tvCal, tvDistance, tvSleep and tvStep, while the matching ...Per
   * and title fields are plain TextViews; the cast for each must match the class used in the
   * layout.
   */
  @NonNull
  public final NumTextView tvCal;

  @NonNull
  public final TextView tvCalPer;

  @NonNull
  public final NumTextView tvDistance;

  @NonNull
  public final TextView tvDistanceDes;

  @NonNull
  public final TextView tvDistancePer;

  @NonNull
  public final NumTextView tvSleep;

  @NonNull
  public final TextView tvSleepPer;

  @NonNull
  public final NumTextView tvStep;

  @NonNull
  public final TextView tvStepPer;

  @NonNull
  public final TextView tvTitleCal;

  @NonNull
  public final TextView tvTitleDistance;

  @NonNull
  public final TextView tvTitleSleep;

  @NonNull
  public final TextView tvTitleStep;

  @NonNull
  public final TitleView viewTitle;

  /**
   * Takes twenty-eight arguments in the same order as the fields. Long runs of them share a type,
   * so swapping two same-typed arguments would compile yet store the wrong views; the call in bind
   * must stay aligned with this list.
   */
  private ActivitySettargetBinding(@NonNull RelativeLayout rootView, @NonNull TextView finish,
      @NonNull RelativeLayout rlCal, @NonNull RelativeLayout rlCalLayout,
      @NonNull RelativeLayout rlDistance, @NonNull RelativeLayout rlDistanceLayout,
      @NonNull RelativeLayout rlSleep, @NonNull RelativeLayout rlSleepLayout,
      @NonNull RelativeLayout rlStep, @NonNull RelativeLayout rlStepLayout,
      @NonNull IndicatorSeekBar skCal, @NonNull IndicatorSeekBar skDistance,
      @NonNull IndicatorSeekBar skSleep, @NonNull IndicatorSeekBar skStep, @NonNull NumTextView tvCal,
      @NonNull TextView tvCalPer, @NonNull NumTextView tvDistance, @NonNull TextView tvDistanceDes,
      @NonNull TextView tvDistancePer, @NonNull NumTextView tvSleep, @NonNull TextView tvSleepPer,
      @NonNull NumTextView tvStep, @NonNull TextView tvStepPer, @NonNull TextView tvTitleCal,
      @NonNull TextView tvTitleDistance, @NonNull TextView tvTitleSleep, @NonNull TextView tvTitleStep,
      @NonNull TitleView viewTitle) {
    this.rootView = rootView;
    this.finish = finish;
    this.rlCal = rlCal;
    this.rlCalLayout = rlCalLayout;
    this.rlDistance = rlDistance;
    this.rlDistanceLayout = rlDistanceLayout;
    this.rlSleep = rlSleep;
    this.rlSleepLayout = rlSleepLayout;
    this.rlStep = rlStep;
    this.rlStepLayout = rlStepLayout;
    this.skCal = skCal;
    this.skDistance = skDistance;
    this.skSleep = skSleep;
    this.skStep = skStep;
    this.tvCal = tvCal;
    this.tvCalPer = tvCalPer;
    this.tvDistance = tvDistance;
    this.tvDistanceDes = tvDistanceDes;
    this.tvDistancePer = tvDistancePer;
    this.tvSleep = tvSleep;
    this.tvSleepPer = tvSleepPer;
    this.tvStep = tvStep;
    this.tvStepPer = tvStepPer;
    this.tvTitleCal = tvTitleCal;
    this.tvTitleDistance = tvTitleDistance;
    this.tvTitleSleep = tvTitleSleep;
    this.tvTitleStep = tvTitleStep;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivitySettargetBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so no layout parameters are taken from a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards keeps the returned root
    // equal to the layout's own root rather than the parent, which bind needs for its
    // RelativeLayout cast.
    View root = inflater.inflate(R.layout.activity_settarget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettargetBinding bind(@NonNull View rootView) {
    // Overwritten before every lookup; after a break it still holds the ID that failed, which the
    // code after the block turns into a name.
    int id;
    missingId: {
      // Lookups run top to bottom and stop at the first null, so if both finish and view_title are
      // absent, the error names finish and view_title is never checked.
      id = R.id.finish;
      TextView finish = (TextView) rootView.findViewById(id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.rl_cal;
      RelativeLayout rlCal = (RelativeLayout) rootView.findViewById(id);
      if (rlCal == null) {
        break missingId;
      }

      id = R.id.rl_cal_layout;
      RelativeLayout rlCalLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlCalLayout == null) {
        break missingId;
      }

      id = R.id.rl_distance;
      RelativeLayout rlDistance = (RelativeLayout) rootView.findViewById(id);
      if (rlDistance == null) {
        break missingId;
      }

      id = R.id.rl_distance_layout;
      RelativeLayout rlDistanceLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlDistanceLayout == null) {
        break missingId;
      }

      id = R.id.rl_sleep;
      RelativeLayout rlSleep = (RelativeLayout) rootView.findViewById(id);
      if (rlSleep == null) {
        break missingId;
      }

      id = R.id.rl_sleep_layout;
      RelativeLayout rlSleepLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlSleepLayout == null) {
        break missingId;
      }

      id = R.id.rl_step;
      RelativeLayout rlStep = (RelativeLayout) rootView.findViewById(id);
      if (rlStep == null) {
        break missingId;
      }

      id = R.id.rl_step_layout;
      RelativeLayout rlStepLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlStepLayout == null) {
        break missingId;
      }

      // Seek bars are looked up after all eight containers, so a missing container hides any
      // missing seek bar from the error message.
      id = R.id.sk_cal;
      IndicatorSeekBar skCal = (IndicatorSeekBar) rootView.findViewById(id);
      if (skCal == null) {
        break missingId;
      }

      id = R.id.sk_distance;
      IndicatorSeekBar skDistance = (IndicatorSeekBar) rootView.findViewById(id);
      if (skDistance == null) {
        break missingId;
      }

      id = R.id.sk_sleep;
      IndicatorSeekBar skSleep = (IndicatorSeekBar) rootView.findViewById(id);
      if (skSleep == null) {
        break missingId;
      }

      id = R.id.sk_step;
      IndicatorSeekBar skStep = (IndicatorSeekBar) rootView.findViewById(id);
      if (skStep == null) {
        break missingId;
      }

      id = R.id.tv_cal;
      NumTextView tvCal = (NumTextView) rootView.findViewById(id);
      if (tvCal == null) {
        break missingId;
      }

      id = R.id.tv_cal_per;
      TextView tvCalPer = (TextView) rootView.findViewById(id);
      if (tvCalPer == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      NumTextView tvDistance = (NumTextView) rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_distance_des;
      TextView tvDistanceDes = (TextView) rootView.findViewById(id);
      if (tvDistanceDes == null) {
        break missingId;
      }

      id = R.id.tv_distance_per;
      TextView tvDistancePer = (TextView) rootView.findViewById(id);
      if (tvDistancePer == null) {
        break missingId;
      }

      id = R.id.tv_sleep;
      NumTextView tvSleep = (NumTextView) rootView.findViewById(id);
      if (tvSleep == null) {
        break missingId;
      }

      id = R.id.tv_sleep_per;
      TextView tvSleepPer = (TextView) rootView.findViewById(id);
      if (tvSleepPer == null) {
        break missingId;
      }

      id = R.id.tv_step;
      NumTextView tvStep = (NumTextView) rootView.findViewById(id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_step_per;
      TextView tvStepPer = (TextView) rootView.findViewById(id);
      if (tvStepPer == null) {
        break missingId;
      }

      id = R.id.tv_title_cal;
      TextView tvTitleCal = (TextView) rootView.findViewById(id);
      if (tvTitleCal == null) {
        break missingId;
      }

      id = R.id.tv_title_distance;
      TextView tvTitleDistance = (TextView) rootView.findViewById(id);
      if (tvTitleDistance == null) {
        break missingId;
      }

      id = R.id.tv_title_sleep;
      TextView tvTitleSleep = (TextView) rootView.findViewById(id);
      if (tvTitleSleep == null) {
        break missingId;
      }

      id = R.id.tv_title_step;
      TextView tvTitleStep = (TextView) rootView.findViewById(id);
      if (tvTitleStep == null) {
        break missingId;
      }

      // Last lookup; getting past it means all twenty-seven children were found.
      id = R.id.view_title;
      TitleView viewTitle = (TitleView) rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups, so a wrong root type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new ActivitySettargetBinding((RelativeLayout) rootView, finish, rlCal, rlCalLayout,
          rlDistance, rlDistanceLayout, rlSleep, rlSleepLayout, rlStep, rlStepLayout, skCal,
          skDistance, skSleep, skStep, tvCal, tvCalPer, tvDistance, tvDistanceDes, tvDistancePer,
          tvSleep, tvSleepPer, tvStep, tvStepPer, tvTitleCal, tvTitleDistance, tvTitleSleep,
          tvTitleStep, viewTitle);
    }
    // getResourceName maps the failing int ID back to its full resource name, so the message shows
    // a readable name, such as one ending in id/sk_sleep, rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is what callers see for a layout that lacks any required child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
