/*
 * Gives typed access to the relax card, whose root is a ConstraintLayout: an icon, text and tips
 * views, a title, a multi-line chart, two time labels and a no-data label. inflate builds the card
 * and hands its root to bind. bind resolves eight children in a fixed order and builds the
 * instance only after every one is found. The first absent id is named in a NullPointerException.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.chart.MultipleLinesChart;

public final class LayoutCardRelaxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView tips;

  @NonNull
  public final TextView title;

  @NonNull
  public final MultipleLinesChart chart;

  @NonNull
  public final TextView spTime;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView noData;

  private LayoutCardRelaxBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView text, @NonNull TextView tips, @NonNull TextView title,
      @NonNull MultipleLinesChart chart, @NonNull TextView spTime, @NonNull TextView startTime,
      @NonNull TextView noData) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
    this.tips = tips;
    this.title = title;
    this.chart = chart;
    this.spTime = spTime;
    this.startTime = startTime;
    this.noData = noData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardRelaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardRelaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters. Attaching is done next when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_card_relax, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardRelaxBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order. If both the icon and the title are missing, only
      // R.id.relax_icon appears in the message, because the first failure breaks out.
      id = R.id.relax_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.relax_text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.relax_tips;
      TextView tips = rootView.findViewById(id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.relax_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.relax_view;
      // The found view is cast to MultipleLinesChart on assignment, so a view with this id of
      // another class throws ClassCastException.
      MultipleLinesChart chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.spTimeTv;
      TextView spTime = rootView.findViewById(id);
      if (spTime == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = rootView.findViewById(id);
      if (startTime == null) {
        break missingId;
      }

      // tv_nodata must name a TextView in this layout. The id name alone does not fix the type,
      // and any other class here fails the cast.
      id = R.id.tv_nodata;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here,
      // after all eight lookups have succeeded.
      return new LayoutCardRelaxBinding((ConstraintLayout) rootView, icon, text, tips, title, chart,
          spTime, startTime, noData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
