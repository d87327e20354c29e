/*
 * Binds the time-switch screen, which holds a RecyclerView of timer entries, an add button, and an
 * edit bar with delete, cancel and select-all controls, plus a tip text and the TitleView. The
 * inflate overloads create the tree and pass it to bind. bind looks up the nine required views in
 * a fixed order and returns a binding only when every one is present, so callers can use any field
 * without null checks.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.TitleView;

public final class RealmeCameraActivityTimeSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addTimingData;

  @NonNull
  public final TextView deleteTimingData;

  /**
   * Typed LinearLayout; bind's lookup assigns the result of findViewById straight into this type,
   * so a view of another class under that ID gives a ClassCastException and not the missing-view
   * error.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final RelativeLayout editTimerTaskLayout;

  /**
   * List of timer entries; no adapter or layout manager is set here, so the caller must supply
   * them.
   */
  @NonNull
  public final RecyclerView timerData;

  @NonNull
  public final TextView cancelTimerTask;

  @NonNull
  public final TextView selectAllTask;

  @NonNull
  public final TextView timerTip;

  @NonNull
  public final TitleView titleView;

  private RealmeCameraActivityTimeSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull Button addTimingData, @NonNull TextView deleteTimingData,
      @NonNull LinearLayout contentView, @NonNull RelativeLayout editTimerTaskLayout,
      @NonNull RecyclerView timerData, @NonNull TextView cancelTimerTask,
      @NonNull TextView selectAllTask, @NonNull TextView timerTip, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.addTimingData = addTimingData;
    this.deleteTimingData = deleteTimingData;
    this.contentView = contentView;
    this.editTimerTaskLayout = editTimerTaskLayout;
    this.timerData = timerData;
    this.cancelTimerTask = cancelTimerTask;
    this.selectAllTask = selectAllTask;
    this.timerTip = timerTip;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCameraActivityTimeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree with no parent LayoutParams; the caller adds it to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCameraActivityTimeSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to create LayoutParams, because attachToParent is passed as false here.
    View root = inflater.inflate(R.layout.realme_camera_activity_time_switch, parent, false);
    if (attachToParent) {
      // A true flag requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCameraActivityTimeSwitchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checked in this order: add button, delete, content, edit bar, list, cancel, select-all,
      // tip, title. If both btn_delete_timing_data and tv_timer_tip are missing, the second lookup
      // fails first and the exception names btn_delete_timing_data.
      id = R.id.btn_add_timing_data;
      Button addTimingData = rootView.findViewById(id);
      if (addTimingData == null) {
        break missingId;
      }

      id = R.id.btn_delete_timing_data;
      TextView deleteTimingData = rootView.findViewById(id);
      if (deleteTimingData == null) {
        break missingId;
      }

      id = R.id.fl_content_view;
      LinearLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.rl_edit_timer_task_layout;
      RelativeLayout editTimerTaskLayout = rootView.findViewById(id);
      if (editTimerTaskLayout == null) {
        break missingId;
      }

      id = R.id.rv_timer_data;
      RecyclerView timerData = rootView.findViewById(id);
      if (timerData == null) {
        break missingId;
      }

      id = R.id.tv_cancel_timer_task;
      TextView cancelTimerTask = rootView.findViewById(id);
      if (cancelTimerTask == null) {
        break missingId;
      }

      id = R.id.tv_select_all_task;
      TextView selectAllTask = rootView.findViewById(id);
      if (selectAllTask == null) {
        break missingId;
      }

      id = R.id.tv_timer_tip;
      TextView timerTip = rootView.findViewById(id);
      if (timerTip == null) {
        break missingId;
      }

      id = R.id.tv_title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // All nine views exist; the cast requires the layout's root to be a LinearLayout.
      return new RealmeCameraActivityTimeSwitchBinding((LinearLayout) rootView, addTimingData,
          deleteTimingData, contentView, editTimerTaskLayout, timerData, cancelTimerTask,
          selectAllTask, timerTip, titleView);
    }
    // Builds the error text from the ID that failed, resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
