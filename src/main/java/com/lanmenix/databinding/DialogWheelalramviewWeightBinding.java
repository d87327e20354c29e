/*
 * Gives typed access to the views of the dialog_wheelalramview_weight layout, whose root must be a
 * RelativeLayout. Both inflate overloads inflate that layout and hand its root to bind. bind finds
 * all eight required children by id, then either builds an instance through the private
 * constructor or throws, naming the first id it could not find.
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

public final class DialogWheelalramviewWeightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
  public final TextView tvUnit;

  @NonNull
  public final RelativeLayout weightLayout;

  @NonNull
  public final WheelView wv1;

  private DialogWheelalramviewWeightBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancel, @NonNull RelativeLayout dialogWheelTopRl, @NonNull View line,
      @NonNull LinearLayout navigationView, @NonNull TextView set, @NonNull TextView tvUnit,
      @NonNull RelativeLayout weightLayout, @NonNull WheelView wv1) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.dialogWheelTopRl = dialogWheelTopRl;
    this.line = line;
    this.navigationView = navigationView;
    this.set = set;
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
  public static DialogWheelalramviewWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelalramviewWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false and attaching is done by hand afterwards, so parent only serves
    // to build layout params; with attachToParent true, parent must not be null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_wheelalramview_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelalramviewWeightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent the message names the
      // first one here; the cancel field is found under the id cancle.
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

      // The cast throws ClassCastException when the given root is not a RelativeLayout, even if
      // every child was found.
      return new DialogWheelalramviewWeightBinding((RelativeLayout) rootView, cancel,
          dialogWheelTopRl, line, navigationView, set, tvUnit, weightLayout, wv1);
    }
    // Reached only by a break, with id still holding the failed lookup: if tv_unit is absent, the
    // message ends in that id's full resource name, which ends in id/tv_unit, and views found
    // earlier are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
