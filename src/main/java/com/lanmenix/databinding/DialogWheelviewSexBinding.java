/*
 * Binds the dialog_wheelview_sex layout, whose root must be a LinearLayout, to six typed children
 * including the WheelView wv1. inflate inflates the layout and calls bind. bind looks up each id
 * in order and builds the binding through the private constructor, or throws a
 * NullPointerException that names the first id it failed to find.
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

public final class DialogWheelviewSexBinding implements ViewBinding {
  /**
   * Reached only through getRoot, which returns the LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RelativeLayout dialogWheelTopRl;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout navigationView;

  @NonNull
  public final TextView set;

  @NonNull
  public final WheelView wv1;

  private DialogWheelviewSexBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull RelativeLayout dialogWheelTopRl, @NonNull View line,
      @NonNull LinearLayout navigationView, @NonNull TextView set, @NonNull WheelView wv1) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogWheelTopRl = dialogWheelTopRl;
    this.line = line;
    this.navigationView = navigationView;
    this.set = set;
    this.wv1 = wv1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelviewSexBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent, so its layout_* attributes become no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelviewSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; the root is added to parent only when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_wheelview_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelviewSexBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Field cancel maps to the id cancle; if several ids are missing, the earliest in this order
      // is the one reported.
      id = R.id.cancle;
      TextView cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dialog_wheel_top_rl;
      RelativeLayout dialogWheelTopRl = rootView.findViewById(id);
      if (dialogWheelTopRl == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.navigationView;
      LinearLayout navigationView = rootView.findViewById(id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.set;
      TextView set = rootView.findViewById(id);
      if (set == null) {
        break missingId;
      }

      id = R.id.wv_1;
      WheelView wv1 = rootView.findViewById(id);
      if (wv1 == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException at this cast.
      return new DialogWheelviewSexBinding((LinearLayout) rootView, cancel, dialogWheelTopRl, line,
          navigationView, set, wv1);
    }
    // id still holds the lookup that broke out; a missing wv_1 gives a message ending in its
    // resource name for id/wv_1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
