/*
 * Wraps the timer-date layout so callers reach its day-selection RecyclerView and its TitleView
 * through typed final fields instead of repeated lookups. Both inflate overloads build the view
 * tree and hand it to bind, which finds each required view once and throws if one is absent. A
 * caller that already holds an inflated tree can call bind directly.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.TitleView;

public final class RealmeCameraActivitySetTimerDateBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts the given view to LinearLayout, so a
   * root of any other class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView timingDaySelect;

  @NonNull
  public final TitleView titleView;

  private RealmeCameraActivitySetTimerDateBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView timingDaySelect, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.timingDaySelect = timingDaySelect;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCameraActivitySetTimerDateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's own layout_ attributes get no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCameraActivitySetTimerDateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build matching LayoutParams, while false stops it from
    // attaching, so attachment happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.realme_camera_activity_set_timer_date, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCameraActivitySetTimerDateBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_timing_day_select;
      RecyclerView timingDaySelect = rootView.findViewById(id);
      if (timingDaySelect == null) {
        break missingId;
      }

      id = R.id.tv_title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      return new RealmeCameraActivitySetTimerDateBinding((LinearLayout) rootView, timingDaySelect,
          titleView);
    }
    // id still holds the lookup that failed; getResourceName gives the package:type/entry form, so
    // a missing title view yields a message ending in id/tv_title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
