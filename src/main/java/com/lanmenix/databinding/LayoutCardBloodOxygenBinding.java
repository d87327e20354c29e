/*
 * Gives typed access to the blood-oxygen card: date, tips and title text, a pillar chart, start
 * and end time labels and a no-data label. inflate builds the card and hands its root to bind.
 * bind checks the seven children in a fixed order and stops at the first absent one, so only that
 * id is reported. The root must be a LinearLayout, and getRoot() returns it for adding to a
 * parent.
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

public final class LayoutCardBloodOxygenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  @NonNull
  public final PillarChartBase chart;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView noData;

  @NonNull
  public final TextView startTime;

  private LayoutCardBloodOxygenBinding(@NonNull LinearLayout rootView, @NonNull TextView date,
      @NonNull TextView tips, @NonNull TextView title, @NonNull PillarChartBase chart,
      @NonNull TextView endTime, @NonNull TextView noData, @NonNull TextView startTime) {
    this.rootView = rootView;
    this.date = date;
    this.tips = tips;
    this.title = title;
    this.chart = chart;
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
  public static LayoutCardBloodOxygenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardBloodOxygenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the card is added below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_card_blood_oxygen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardBloodOxygenBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step stores its id before searching, so a break leaves the block with id naming the
    // failed view. For example, if the chart is missing, date, tips and title were already found
    // and the message names R.id.blood_oxygen_chat.
    missingId: {
      id = R.id.blood_oxygen_card_date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.blood_oxygen_card_tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.blood_oxygen_card_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.blood_oxygen_chat;
      // The generic lookup is cast to PillarChartBase on assignment. A view with this id but of
      // another type throws ClassCastException instead of being reported as missing.
      PillarChartBase chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.blood_oxygen_end_time;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.blood_oxygen_no_data;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.blood_oxygen_start_time;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      return new LayoutCardBloodOxygenBinding((LinearLayout) rootView, date, tips, title, chart,
          endTime, noData, startTime);
    }
    // getResourceName gives the full package:type/entry name, which points to the exact id in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
