/*
 * Holds typed references to every view of the target-setting layout, whose root must be a
 * RelativeLayout. These are a toggle, a description text, a line text, a title bar, and six
 * parallel groups (cal, distance, sleep, sport, stand, step), each made of a row, a row layout, a
 * seek bar, a value text, a percent text and a title text. Both inflate overloads produce the root
 * view and pass it to bind. bind resolves all forty child ids in one pass and builds the holder
 * only when every one is found. A failed lookup ends bind with a NullPointerException naming the
 * first missing id, so no partly filled holder is ever returned.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.XTypeTextView;
import com.lanmenix.iot.common.widgets.seekbar.IndicatorSeekBar;

public final class LxSpActivitySettargetBinding implements ViewBinding {
  /**
   * The root passed to bind, exposed only through getRoot. It and all fields below are final and
   * set once by the private constructor.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved from id icl_set_target, the first id bind checks.
   */
  @NonNull
  public final ItemCommonToggleLayout setTargetToggleLayout;

  /**
   * Each metric has two RelativeLayouts, the row from rl_<metric> and the row layout from
   * rl_<metric>_layout. They are separate lookups, so one can be present while the other is
   * missing, and bind then still fails.
   */
  @NonNull
  public final RelativeLayout calRow;

  @NonNull
  public final RelativeLayout calRowLayout;

  @NonNull
  public final RelativeLayout distanceRow;

  @NonNull
  public final RelativeLayout distanceRowLayout;

  @NonNull
  public final RelativeLayout sleepRow;

  @NonNull
  public final RelativeLayout sleepRowLayout;

  @NonNull
  public final RelativeLayout sportRow;

  @NonNull
  public final RelativeLayout sportRowLayout;

  @NonNull
  public final RelativeLayout standRow;

  @NonNull
  public final RelativeLayout standRowLayout;

  @NonNull
  public final RelativeLayout stepRow;

  @NonNull
  public final RelativeLayout stepRowLayout;

  /**
   * Seek bars come from the sk_<metric> ids, one per metric, in the same cal, distance, sleep,
   * sport, stand, step order used by every group.
   */
  @NonNull
  public final IndicatorSeekBar calSeekBar;

  @NonNull
  public final IndicatorSeekBar distanceSeekBar;

  @NonNull
  public final IndicatorSeekBar sleepSeekBar;

  @NonNull
  public final IndicatorSeekBar sportSeekBar;

  @NonNull
  public final IndicatorSeekBar standSeekBar;

  @NonNull
  public final IndicatorSeekBar stepSeekBar;

  /**
   * Value texts are XTypeTextView from tv_<metric>, while the matching percent texts from
   * tv_<metric>_per are plain TextViews. If a layout tag's view type changes, the field type must
   * change with it, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final XTypeTextView calValue;

  @NonNull
  public final TextView calPercent;

  @NonNull
  public final XTypeTextView distanceValue;

  @NonNull
  public final TextView distancePercent;

  /**
   * Found under tv_set_target_des. bind checks it between the distance and sleep texts because its
   * lookups run in sorted id-name order.
   */
  @NonNull
  public final TextView setTargetDesc;

  @NonNull
  public final XTypeTextView sleepValue;

  @NonNull
  public final TextView sleepPercent;

  @NonNull
  public final XTypeTextView sportValue;

  @NonNull
  public final TextView sportPercent;

  @NonNull
  public final XTypeTextView standValue;

  @NonNull
  public final TextView standPercent;

  @NonNull
  public final XTypeTextView stepValue;

  @NonNull
  public final TextView stepPercent;

  /**
   * Found under tv_target_line.
   */
  @NonNull
  public final TextView targetLine;

  /**
   * Title texts come from the tv_title_<metric> ids.
   */
  @NonNull
  public final TextView calTitle;

  @NonNull
  public final TextView distanceTitle;

  @NonNull
  public final TextView sleepTitle;

  @NonNull
  public final TextView sportTitle;

  @NonNull
  public final TextView standTitle;

  @NonNull
  public final TextView stepTitle;

  /**
   * Found under view_title, the last id bind checks, so it is reported missing only when all
   * thirty-nine other lookups succeeded.
   */
  @NonNull
  public final TitleView title;

  /**
   * Private, so instances come only from bind. The forty views are passed by position and many
   * share a type, so swapping two RelativeLayout or TextView arguments still compiles but binds
   * fields to the wrong views.
   */
  private LxSpActivitySettargetBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemCommonToggleLayout setTargetToggleLayout, @NonNull RelativeLayout calRow,
      @NonNull RelativeLayout calRowLayout, @NonNull RelativeLayout distanceRow,
      @NonNull RelativeLayout distanceRowLayout, @NonNull RelativeLayout sleepRow,
      @NonNull RelativeLayout sleepRowLayout, @NonNull RelativeLayout sportRow,
      @NonNull RelativeLayout sportRowLayout, @NonNull RelativeLayout standRow,
      @NonNull RelativeLayout standRowLayout, @NonNull RelativeLayout stepRow,
      @NonNull RelativeLayout stepRowLayout, @NonNull IndicatorSeekBar calSeekBar,
      @NonNull IndicatorSeekBar distanceSeekBar, @NonNull IndicatorSeekBar sleepSeekBar,
      @NonNull IndicatorSeekBar sportSeekBar, @NonNull IndicatorSeekBar standSeekBar,
      @NonNull IndicatorSeekBar stepSeekBar, @NonNull XTypeTextView calValue,
      @NonNull TextView calPercent, @NonNull XTypeTextView distanceValue,
      @NonNull TextView distancePercent, @NonNull TextView setTargetDesc,
      @NonNull XTypeTextView sleepValue, @NonNull TextView sleepPercent,
      @NonNull XTypeTextView sportValue, @NonNull TextView sportPercent,
      @NonNull XTypeTextView standValue, @NonNull TextView standPercent,
      @NonNull XTypeTextView stepValue, @NonNull TextView stepPercent,
      @NonNull TextView targetLine, @NonNull TextView calTitle, @NonNull TextView distanceTitle,
      @NonNull TextView sleepTitle, @NonNull TextView sportTitle, @NonNull TextView standTitle,
      @NonNull TextView stepTitle, @NonNull TitleView title) {
    this.rootView = rootView;
    this.setTargetToggleLayout = setTargetToggleLayout;
    this.calRow = calRow;
    this.calRowLayout = calRowLayout;
    this.distanceRow = distanceRow;
    this.distanceRowLayout = distanceRowLayout;
    this.sleepRow = sleepRow;
    this.sleepRowLayout = sleepRowLayout;
    this.sportRow = sportRow;
    this.sportRowLayout = sportRowLayout;
    this.standRow = standRow;
    this.standRowLayout = standRowLayout;
    this.stepRow = stepRow;
    this.stepRowLayout = stepRowLayout;
    this.calSeekBar = calSeekBar;
    this.distanceSeekBar = distanceSeekBar;
    this.sleepSeekBar = sleepSeekBar;
    this.sportSeekBar = sportSeekBar;
    this.standSeekBar = standSeekBar;
    this.stepSeekBar = stepSeekBar;
    this.calValue = calValue;
    this.calPercent = calPercent;
    this.distanceValue = distanceValue;
    this.distancePercent = distancePercent;
    this.setTargetDesc = setTargetDesc;
    this.sleepValue = sleepValue;
    this.sleepPercent = sleepPercent;
    this.sportValue = sportValue;
    this.sportPercent = sportPercent;
    this.standValue = standValue;
    this.standPercent = standPercent;
    this.stepValue = stepValue;
    this.stepPercent = stepPercent;
    this.targetLine = targetLine;
    this.calTitle = calTitle;
    this.distanceTitle = distanceTitle;
    this.sleepTitle = sleepTitle;
    this.sportTitle = sportTitle;
    this.standTitle = standTitle;
    this.stepTitle = stepTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance given to bind, typed as RelativeLayout so callers need no
    // cast.
    return rootView;
  }

  @NonNull
  public static LxSpActivitySettargetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivitySettargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent serves only to build layout params and the inflater does not attach the
    // root. Attaching happens below, so attachToParent true needs a non-null parent or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.lx_sp_activity_settarget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a lookup fails, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static LxSpActivitySettargetBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives a break and reaches the
    // error message below.
    int id;
    // Every step assigns id first, then searches the root and its descendants. On null, the break
    // skips all later lookups, so only the first missing id in this order is reported. For
    // example, if rl_cal_layout is absent, id holds R.id.rl_cal_layout and the thirty-seven later
    // checks never run.
    missingId: {
      id = R.id.icl_set_target;
      ItemCommonToggleLayout setTargetToggleLayout = rootView.findViewById(id);
      if (setTargetToggleLayout == null) {
        break missingId;
      }

      id = R.id.rl_cal;
      RelativeLayout calRow = rootView.findViewById(id);
      if (calRow == null) {
        break missingId;
      }

      id = R.id.rl_cal_layout;
      RelativeLayout calRowLayout = rootView.findViewById(id);
      if (calRowLayout == null) {
        break missingId;
      }

      id = R.id.rl_distance;
      RelativeLayout distanceRow = rootView.findViewById(id);
      if (distanceRow == null) {
        break missingId;
      }

      id = R.id.rl_distance_layout;
      RelativeLayout distanceRowLayout = rootView.findViewById(id);
      if (distanceRowLayout == null) {
        break missingId;
      }

      id = R.id.rl_sleep;
      RelativeLayout sleepRow = rootView.findViewById(id);
      if (sleepRow == null) {
        break missingId;
      }

      id = R.id.rl_sleep_layout;
      RelativeLayout sleepRowLayout = rootView.findViewById(id);
      if (sleepRowLayout == null) {
        break missingId;
      }

      id = R.id.rl_sport;
      RelativeLayout sportRow = rootView.findViewById(id);
      if (sportRow == null) {
        break missingId;
      }

      id = R.id.rl_sport_layout;
      RelativeLayout sportRowLayout = rootView.findViewById(id);
      if (sportRowLayout == null) {
        break missingId;
      }

      id = R.id.rl_stand;
      RelativeLayout standRow = rootView.findViewById(id);
      if (standRow == null) {
        break missingId;
      }

      id = R.id.rl_stand_layout;
      RelativeLayout standRowLayout = rootView.findViewById(id);
      if (standRowLayout == null) {
        break missingId;
      }

      id = R.id.rl_step;
      RelativeLayout stepRow = rootView.findViewById(id);
      if (stepRow == null) {
        break missingId;
      }

      id = R.id.rl_step_layout;
      RelativeLayout stepRowLayout = rootView.findViewById(id);
      if (stepRowLayout == null) {
        break missingId;
      }

      id = R.id.sk_cal;
      IndicatorSeekBar calSeekBar = rootView.findViewById(id);
      if (calSeekBar == null) {
        break missingId;
      }

      id = R.id.sk_distance;
      IndicatorSeekBar distanceSeekBar = rootView.findViewById(id);
      if (distanceSeekBar == null) {
        break missingId;
      }

      id = R.id.sk_sleep;
      IndicatorSeekBar sleepSeekBar = rootView.findViewById(id);
      if (sleepSeekBar == null) {
        break missingId;
      }

      id = R.id.sk_sport;
      IndicatorSeekBar sportSeekBar = rootView.findViewById(id);
      if (sportSeekBar == null) {
        break missingId;
      }

      id = R.id.sk_stand;
      IndicatorSeekBar standSeekBar = rootView.findViewById(id);
      if (standSeekBar == null) {
        break missingId;
      }

      id = R.id.sk_step;
      IndicatorSeekBar stepSeekBar = rootView.findViewById(id);
      if (stepSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_cal;
      XTypeTextView calValue = rootView.findViewById(id);
      if (calValue == null) {
        break missingId;
      }

      id = R.id.tv_cal_per;
      TextView calPercent = rootView.findViewById(id);
      if (calPercent == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      XTypeTextView distanceValue = rootView.findViewById(id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.tv_distance_per;
      TextView distancePercent = rootView.findViewById(id);
      if (distancePercent == null) {
        break missingId;
      }

      id = R.id.tv_set_target_des;
      TextView setTargetDesc = rootView.findViewById(id);
      if (setTargetDesc == null) {
        break missingId;
      }

      id = R.id.tv_sleep;
      XTypeTextView sleepValue = rootView.findViewById(id);
      if (sleepValue == null) {
        break missingId;
      }

      id = R.id.tv_sleep_per;
      TextView sleepPercent = rootView.findViewById(id);
      if (sleepPercent == null) {
        break missingId;
      }

      id = R.id.tv_sport;
      XTypeTextView sportValue = rootView.findViewById(id);
      if (sportValue == null) {
        break missingId;
      }

      id = R.id.tv_sport_per;
      TextView sportPercent = rootView.findViewById(id);
      if (sportPercent == null) {
        break missingId;
      }

      id = R.id.tv_stand;
      XTypeTextView standValue = rootView.findViewById(id);
      if (standValue == null) {
        break missingId;
      }

      id = R.id.tv_stand_per;
      TextView standPercent = rootView.findViewById(id);
      if (standPercent == null) {
        break missingId;
      }

      id = R.id.tv_step;
      XTypeTextView stepValue = rootView.findViewById(id);
      if (stepValue == null) {
        break missingId;
      }

      id = R.id.tv_step_per;
      TextView stepPercent = rootView.findViewById(id);
      if (stepPercent == null) {
        break missingId;
      }

      id = R.id.tv_target_line;
      TextView targetLine = rootView.findViewById(id);
      if (targetLine == null) {
        break missingId;
      }

      id = R.id.tv_title_cal;
      TextView calTitle = rootView.findViewById(id);
      if (calTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_distance;
      TextView distanceTitle = rootView.findViewById(id);
      if (distanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_sleep;
      TextView sleepTitle = rootView.findViewById(id);
      if (sleepTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_sport;
      TextView sportTitle = rootView.findViewById(id);
      if (sportTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_stand;
      TextView standTitle = rootView.findViewById(id);
      if (standTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_step;
      TextView stepTitle = rootView.findViewById(id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.view_title;
      TitleView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the root view to be a RelativeLayout. Any other root type throws
      // ClassCastException here, after all forty lookups have already succeeded.
      return new LxSpActivitySettargetBinding((RelativeLayout) rootView, setTargetToggleLayout,
          calRow, calRowLayout, distanceRow, distanceRowLayout, sleepRow, sleepRowLayout, sportRow,
          sportRowLayout, standRow, standRowLayout, stepRow, stepRowLayout, calSeekBar,
          distanceSeekBar, sleepSeekBar, sportSeekBar, standSeekBar, stepSeekBar, calValue,
          calPercent, distanceValue, distancePercent, setTargetDesc, sleepValue, sleepPercent,
          sportValue, sportPercent, standValue, standPercent, stepValue, stepPercent, targetLine,
          calTitle, distanceTitle, sleepTitle, sportTitle, standTitle, stepTitle, title);
    }
    // getResourceName gives the package:type/entry form of the id, such as a name ending in
    // id/sk_sleep when sk_sleep was missing. If the id is unknown to these resources, it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
