/*
 * Gives typed access to the heart card's pillar chart, date, tips, title, start and end time
 * labels and no-data label, all under a LinearLayout root. inflate builds the card and passes the
 * root to bind. bind looks up the seven children one by one and returns an instance only once all
 * are found; getRoot() then returns that root.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.chart.PillarChartBase;

public final class LayoutCardHeartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PillarChartBase chart;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TextView startTime;

  private LayoutCardHeartBinding(@NonNull LinearLayout rootView, @NonNull PillarChartBase chart,
      @NonNull TextView date, @NonNull TextView tips, @NonNull TextView title,
      @NonNull TextView endTime, @NonNull TextView noData, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.chart = chart;
    this.date = date;
    this.tips = tips;
    this.title = title;
    this.endTime = endTime;
    this.noData = noData;
    this.startTime = startTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardHeartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardHeartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null; with null, addView throws
    // NullPointerException after the card has already been inflated.
    View root = inflater.inflate(R.layout.layout_card_heart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardHeartBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The chart is checked first, so if several children are missing, the message names the
      // chart's id and the later ones go unreported.
      id = R.id.heart_card_chat;
      PillarChartBase chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.heart_card_date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.heart_card_tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.heart_card_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.heart_end_time;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.heart_no_data;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.heart_start_time;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      // Six arguments share the TextView type, so a changed order would still compile but fill
      // fields with the wrong views. This order matches the constructor's parameters.
      return new LayoutCardHeartBinding((LinearLayout) rootView, chart, date, tips, title,
          endTime, noData, startTime);
    }
    // This line is reached only through a break, with id holding the last id tried, which is the
    // absent one. The NullPointerException carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
