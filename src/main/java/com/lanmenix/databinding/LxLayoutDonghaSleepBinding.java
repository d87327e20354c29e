/*
 * Binds the lx_layout_dongha_sleep layout: a ConstraintLayout root with title and unit labels,
 * start and end time labels, two XTypeTextView values for hours and minutes, a SleepBarDetailChart
 * and a Group. bind checks ten ids in a fixed order and stops at the first one not found, turning
 * its resource name into the NullPointerException message. The binding is built only when all ten
 * resolve. inflate creates the tree detached, adds it to the parent on request and delegates to
 * bind, so both entry points apply the same checks.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.XTypeTextView;
import com.lanmenix.iot.common.widgets.chart.SleepBarDetailChart;

public final class LxLayoutDonghaSleepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardTitle;

  @NonNull
  public final TextView cardUnitHour;

  @NonNull
  public final TextView cardUnitMin;

  @NonNull
  public final SleepBarDetailChart chartSleep;

  @NonNull
  public final TextView endTime;

  /**
   * Group is the ConstraintLayout helper that applies its visibility and elevation to the views it
   * references, so changing it affects those views rather than acting as a container for them.
   */
  @NonNull
  public final Group groupTotalTime;

  @NonNull
  public final TextView spTimeTv;

  @NonNull
  public final TextView startTime;

  /**
   * Hour and minute values use XTypeTextView while their unit labels are plain TextView; these
   * types must match the widgets declared in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final XTypeTextView tvCardDataHour;

  @NonNull
  public final XTypeTextView tvCardDataMin;

  private LxLayoutDonghaSleepBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardTitle, @NonNull TextView cardUnitHour, @NonNull TextView cardUnitMin,
      @NonNull SleepBarDetailChart chartSleep, @NonNull TextView endTime,
      @NonNull Group groupTotalTime, @NonNull TextView spTimeTv, @NonNull TextView startTime,
      @NonNull XTypeTextView tvCardDataHour, @NonNull XTypeTextView tvCardDataMin) {
    this.rootView = rootView;
    this.cardTitle = cardTitle;
    this.cardUnitHour = cardUnitHour;
    this.cardUnitMin = cardUnitMin;
    this.chartSleep = chartSleep;
    this.endTime = endTime;
    this.groupTotalTime = groupTotalTime;
    this.spTimeTv = spTimeTv;
    this.startTime = startTime;
    this.tvCardDataHour = tvCardDataHour;
    this.tvCardDataMin = tvCardDataMin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxLayoutDonghaSleepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxLayoutDonghaSleepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lx_layout_dongha_sleep, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxLayoutDonghaSleepBinding bind(@NonNull View rootView) {
    // Records the id of the first missing view and breaks out to report it.
    int id;
    // The id local is assigned only on the break paths, which lets the code after the block read
    // it. The order of checks decides which id is reported: with card_unit_hour and end_time both
    // missing, only card_unit_hour is named.
    missingId: {
      TextView cardTitle = rootView.findViewById(R.id.card_title);
      if (cardTitle == null) {
        id = R.id.card_title;
        break missingId;
      }

      TextView cardUnitHour = rootView.findViewById(R.id.card_unit_hour);
      if (cardUnitHour == null) {
        id = R.id.card_unit_hour;
        break missingId;
      }

      TextView cardUnitMin = rootView.findViewById(R.id.card_unit_min);
      if (cardUnitMin == null) {
        id = R.id.card_unit_min;
        break missingId;
      }

      SleepBarDetailChart chartSleep = rootView.findViewById(R.id.chart_sleep);
      if (chartSleep == null) {
        id = R.id.chart_sleep;
        break missingId;
      }

      TextView endTime = rootView.findViewById(R.id.end_time);
      if (endTime == null) {
        id = R.id.end_time;
        break missingId;
      }

      Group groupTotalTime = rootView.findViewById(R.id.group_total_time);
      if (groupTotalTime == null) {
        id = R.id.group_total_time;
        break missingId;
      }

      TextView spTimeTv = rootView.findViewById(R.id.spTimeTv);
      if (spTimeTv == null) {
        id = R.id.spTimeTv;
        break missingId;
      }

      TextView startTime = rootView.findViewById(R.id.start_time);
      if (startTime == null) {
        id = R.id.start_time;
        break missingId;
      }

      XTypeTextView tvCardDataHour = rootView.findViewById(R.id.tv_card_data_hour);
      if (tvCardDataHour == null) {
        id = R.id.tv_card_data_hour;
        break missingId;
      }

      XTypeTextView tvCardDataMin = rootView.findViewById(R.id.tv_card_data_min);
      if (tvCardDataMin == null) {
        id = R.id.tv_card_data_min;
        break missingId;
      }

      return new LxLayoutDonghaSleepBinding((ConstraintLayout) rootView, cardTitle, cardUnitHour,
          cardUnitMin, chartSleep, endTime, groupTotalTime, spTimeTv, startTime, tvCardDataHour,
          tvCardDataMin);
    }
    // getResourceName returns the package-qualified form, so the message reads like
    // <package>:id/chart_sleep rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
