/*
 * Binds the time-switch layout shown when there are no timers, exposing only its add button next
 * to the ConstraintLayout root. inflate builds the tree and calls bind, which checks the single
 * required view and either returns the binding or throws.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class RealmeCameraActivityTimeSwitchWithoutTimerBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a ConstraintLayout, so bind casts to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addTimer;

  private RealmeCameraActivityTimeSwitchWithoutTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button addTimer) {
    this.rootView = rootView;
    this.addTimer = addTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCameraActivityTimeSwitchWithoutTimerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCameraActivityTimeSwitchWithoutTimerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.realme_camera_activity_time_switch_without_timer, parent, false);
    // Added after inflating only when asked; a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCameraActivityTimeSwitchWithoutTimerBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Only one view is required, so the block either returns at once or exits with btn_add_timer
      // as the missing ID.
      id = R.id.btn_add_timer;
      Button addTimer = rootView.findViewById(id);
      if (addTimer == null) {
        break missingId;
      }

      return new RealmeCameraActivityTimeSwitchWithoutTimerBinding((ConstraintLayout) rootView,
          addTimer);
    }
    // The resource name of btn_add_timer is the only value this message can carry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
