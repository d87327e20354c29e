/*
 * Binds the dialog_wheelalramview_menstruation layout, a RelativeLayout root with nine required
 * children. These are the cancle, set, dialog_title and tv_unit TextViews, one WheelView named
 * wv_1, a divider line and three RelativeLayouts: dialog_wheel_top_rl, title and weightLayout.
 * inflate inflates the layout and calls bind. bind looks each id up in turn and builds the object
 * only when all nine exist. A single absent id throws before any instance is created.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.wheel.WheelView;

public final class DialogWheelalramviewMenstruationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancle;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout dialogWheelTopRl;

  @NonNull
  public final View line;

  @NonNull
  public final TextView set;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final RelativeLayout weightLayout;

  @NonNull
  public final WheelView wv1;

  /**
   * Reachable only from bind, after every lookup succeeded. Four parameters are RelativeLayout and
   * four are TextView, so a reordered argument list compiles yet binds the wrong views.
   */
  private DialogWheelalramviewMenstruationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancle, @NonNull TextView dialogTitle,
      @NonNull RelativeLayout dialogWheelTopRl, @NonNull View line, @NonNull TextView set,
      @NonNull RelativeLayout title, @NonNull TextView tvUnit,
      @NonNull RelativeLayout weightLayout, @NonNull WheelView wv1) {
    this.rootView = rootView;
    this.cancle = cancle;
    this.dialogTitle = dialogTitle;
    this.dialogWheelTopRl = dialogWheelTopRl;
    this.line = line;
    this.set = set;
    this.title = title;
    this.tvUnit = tvUnit;
    this.weightLayout = weightLayout;
    this.wv1 = wv1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelalramviewMenstruationBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root has no parent layout params and is left for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelalramviewMenstruationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params type. Attaching is done by the explicit
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_wheelalramview_menstruation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelalramviewMenstruationBinding bind(@NonNull View rootView) {
    // On an early break, id holds the first view id that was not found.
    int id;
    // The nine lookups run in field order, and the first null leaves the block with id still set
    // to that view's id.
    missingId: {
      id = R.id.cancle;
      TextView cancle = rootView.findViewById(id);
      if (cancle == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = rootView.findViewById(id);
      if (dialogTitle == null) {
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

      id = R.id.set;
      TextView set = rootView.findViewById(id);
      if (set == null) {
        break missingId;
      }

      // The title id refers to a RelativeLayout, while dialog_title is the TextView. A title view
      // of another type throws ClassCastException at this assignment rather than failing the null
      // check.
      id = R.id.title;
      RelativeLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = rootView.findViewById(id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.weightLayout;
      RelativeLayout weightLayout = rootView.findViewById(id);
      if (weightLayout == null) {
        break missingId;
      }

      id = R.id.wv_1;
      WheelView wv1 = rootView.findViewById(id);
      if (wv1 == null) {
        break missingId;
      }

      // The root cast succeeds only for a RelativeLayout and runs after all nine lookups pass.
      return new DialogWheelalramviewMenstruationBinding((RelativeLayout) rootView, cancle,
          dialogTitle, dialogWheelTopRl, line, set, title, tvUnit, weightLayout, wv1);
    }
    // Example: if weightLayout is missing, id equals R.id.weightLayout. wv_1 is never checked, and
    // the exception text carries weightLayout's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
