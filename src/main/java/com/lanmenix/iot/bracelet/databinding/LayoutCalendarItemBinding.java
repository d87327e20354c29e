/*
 * Binds the layout_calendar_item tree, a RelativeLayout root with a TextView, an ImageView and a
 * HomeDetailRoundProgress child. The root itself is exposed a second time as container. inflate
 * creates the tree and calls bind, which resolves the three children by id and throws with the
 * name of the first one that is absent.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.bracelet.detail.view.HomeDetailRoundProgress;

public final class LayoutCalendarItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView markIcon;

  /**
   * This is not a child: bind sets it to the same RelativeLayout as rootView, so changes made
   * through either reference affect one view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final HomeDetailRoundProgress stepProgress;

  private LayoutCalendarItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView dateText,
      @NonNull ImageView markIcon, @NonNull RelativeLayout container,
      @NonNull HomeDetailRoundProgress stepProgress) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.markIcon = markIcon;
    this.container = container;
    this.stepProgress = stepProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCalendarItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.date;
      TextView dateText = (TextView) rootView.findViewById(id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.iv_mark;
      ImageView markIcon = (ImageView) rootView.findViewById(id);
      if (markIcon == null) {
        break missingId;
      }

      // The root needs no lookup or null check. It sits between the lookups, so reaching this line
      // still requires date and iv_mark to be present, while pb_step is checked after it.
      RelativeLayout container = (RelativeLayout) rootView;

      // The cast throws ClassCastException if the view under pb_step is of another class. It is
      // checked last, so with date present but iv_mark and pb_step both absent, the error names
      // iv_mark.
      id = R.id.pb_step;
      HomeDetailRoundProgress stepProgress = (HomeDetailRoundProgress) rootView.findViewById(id);
      if (stepProgress == null) {
        break missingId;
      }

      return new LayoutCalendarItemBinding((RelativeLayout) rootView, dateText, markIcon, container,
          stepProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
