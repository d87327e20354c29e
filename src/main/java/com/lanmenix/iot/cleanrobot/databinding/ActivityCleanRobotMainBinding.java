/*
 * Inflates the clean robot main layout and wraps its root ConstraintLayout. It keeps no references
 * to child views, so bind needs no id lookups.
 */
package com.lanmenix.iot.cleanrobot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.cleanrobot.R;

public final class ActivityCleanRobotMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCleanRobotMainBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCleanRobotMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCleanRobotMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and added to the parent afterwards, so bind receives the layout's
    // own root and not the parent. Passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_clean_robot_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCleanRobotMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    if (rootView == null) {
      // The message names the parameter, so a null root is easy to trace from the stack.
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with ClassCastException.
    return new ActivityCleanRobotMainBinding((ConstraintLayout) rootView);
  }
}
