/*
 * Gives typed access to the pressure card: date, tips and title text, a pillar chart, time labels
 * and a no-data label. bind casts the root to LinearLayout first, then looks up seven children by
 * id in a fixed order, stopping at the first absent one. The container field exposes the root
 * itself, so an instance holds two references to one view.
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

public final class LayoutCardPressureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is not a child looked up by id: bind assigns the root here, so container and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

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

  private LayoutCardPressureBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView date, @NonNull TextView tips, @NonNull TextView title,
      @NonNull PillarChartBase chart, @NonNull TextView endTime, @NonNull TextView noData,
      @NonNull TextView startTime) {
    this.rootView = rootView;
    this.container = container;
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
  public static LayoutCardPressureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardPressureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent, but the card joins it only through the addView below.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.layout_card_pressure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardPressureBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    LinearLayout pressureCardRoot = (LinearLayout) rootView;
    // The cast above runs before any lookup, so a root of another type throws ClassCastException
    // before missing children are checked.
    int id;
    missingId: {
      id = R.id.pressure_card_date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.pressure_card_tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.pressure_card_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.pressure_chat;
      // Assignment casts the found view to PillarChartBase. Another type under this id throws
      // ClassCastException, not the missing-view error.
      PillarChartBase chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.pressure_end_time;
      TextView endTime = rootView.findViewById(id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.pressure_no_data;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.pressure_start_time;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as container; both casts apply to the
      // same object.
      return new LayoutCardPressureBinding((LinearLayout) rootView, pressureCardRoot, date, tips,
          title, chart, endTime, noData, startTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
