/*
 * Binds the dialog_wheelview_goal layout, whose root must be a LinearLayout, to seven typed child
 * views. Either inflate overload inflates the layout and calls bind. bind looks up every id in a
 * fixed order and returns a binding only when all are present; otherwise it throws, reporting the
 * first one that is missing. Every field is final and set once by the private constructor.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public final class DialogWheelviewGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layoutWheel;

  /**
   * Typed as plain View, so bind accepts whatever view class carries this id, and callers get only
   * View methods unless they cast.
   */
  @NonNull
  public final View navigationView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvWheelUnit;

  @NonNull
  public final TextView wheelTitle;

  @NonNull
  public final WheelView wheelView;

  /**
   * Only bind calls this, so each view passed in has already been checked to be non-null.
   */
  private DialogWheelviewGoalBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout layoutWheel, @NonNull View navigationView,
      @NonNull TextView tvCancel, @NonNull TextView tvConfirm, @NonNull TextView tvWheelUnit,
      @NonNull TextView wheelTitle, @NonNull WheelView wheelView) {
    this.rootView = rootView;
    this.layoutWheel = layoutWheel;
    this.navigationView = navigationView;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvWheelUnit = tvWheelUnit;
    this.wheelTitle = wheelTitle;
    this.wheelView = wheelView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelviewGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout root is inflated without a parent, so its layout_* attributes produce no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelviewGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attachToParent is true, then adds the root itself; parent must
    // be non-null in that case or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_wheelview_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelviewGoalBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The search starts at layout_wheel, so if both it and a later view are absent, layout_wheel
      // is the id named in the error.
      id = R.id.layout_wheel;
      RelativeLayout layoutWheel = rootView.findViewById(id);
      if (layoutWheel == null) {
        break missingId;
      }

      id = R.id.navigationView;
      View navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_wheel_unit;
      TextView tvWheelUnit = rootView.findViewById(id);
      if (tvWheelUnit == null) {
        break missingId;
      }

      id = R.id.wheel_title;
      TextView wheelTitle = rootView.findViewById(id);
      if (wheelTitle == null) {
        break missingId;
      }

      id = R.id.wheel_view;
      WheelView wheelView = rootView.findViewById(id);
      if (wheelView == null) {
        break missingId;
      }

      // A ClassCastException here means the inflated root is not a LinearLayout.
      return new DialogWheelviewGoalBinding((LinearLayout) rootView, layoutWheel, navigationView,
          tvCancel, tvConfirm, tvWheelUnit, wheelTitle, wheelView);
    }
    // The label break lands here with id unchanged, e.g. a missing wheel_view makes the message
    // end in its full resource name for id/wheel_view, and the views found before it are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
