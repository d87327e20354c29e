/*
 * Binds the dialog_wheelalramview_height2 layout, a RelativeLayout root holding fourteen named
 * views. These are the cancle and set TextViews, three unit TextViews, three WheelView instances,
 * the wv_height and wv_in pair, and the layouts that contain them. inflate builds the tree and
 * calls bind. bind resolves every id in field order and constructs the object only when none is
 * missing. Every public field is therefore non-null on a returned instance, and the same ids must
 * stay in the layout XML for binding to succeed.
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

public final class DialogWheelalramviewHeight2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancle;

  @NonNull
  public final RelativeLayout dialogWheelTopRl;

  @NonNull
  public final LinearLayout heightLayout;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout navigationView;

  @NonNull
  public final LinearLayout rlIn;

  @NonNull
  public final RelativeLayout rlMi;

  @NonNull
  public final TextView set;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUnit2;

  @NonNull
  public final TextView tvUnit3;

  @NonNull
  public final WheelView wvHeight;

  @NonNull
  public final WheelView wvIn1;

  @NonNull
  public final WheelView wvIn2;

  /**
   * Private, so instances come only from bind after all fourteen lookups return non-null. The
   * arguments are positional, and several share a type (TextView, LinearLayout, WheelView).
   * Swapping two in bind's call would compile and silently bind the wrong views.
   */
  private DialogWheelalramviewHeight2Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancle, @NonNull RelativeLayout dialogWheelTopRl,
      @NonNull LinearLayout heightLayout, @NonNull View line,
      @NonNull LinearLayout navigationView, @NonNull LinearLayout rlIn,
      @NonNull RelativeLayout rlMi, @NonNull TextView set, @NonNull TextView tvUnit,
      @NonNull TextView tvUnit2, @NonNull TextView tvUnit3, @NonNull WheelView wvHeight,
      @NonNull WheelView wvIn1, @NonNull WheelView wvIn2) {
    this.rootView = rootView;
    this.cancle = cancle;
    this.dialogWheelTopRl = dialogWheelTopRl;
    this.heightLayout = heightLayout;
    this.line = line;
    this.navigationView = navigationView;
    this.rlIn = rlIn;
    this.rlMi = rlMi;
    this.set = set;
    this.tvUnit = tvUnit;
    this.tvUnit2 = tvUnit2;
    this.tvUnit3 = tvUnit3;
    this.wvHeight = wvHeight;
    this.wvIn1 = wvIn1;
    this.wvIn2 = wvIn2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelalramviewHeight2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelalramviewHeight2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout params of the parent's type.
    // addView below attaches the root when attachToParent is true, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_wheelalramview_height2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelalramviewHeight2Binding bind(@NonNull View rootView) {
    // On an early break, id holds the first view id that was not found.
    int id;
    // Fourteen lookups run in sequence and the first miss exits the block. Ids after the miss are
    // never checked, so fixing one reported id can reveal the next.
    missingId: {
      id = R.id.cancle;
      TextView cancle = rootView.findViewById(id);
      if (cancle == null) {
        break missingId;
      }

      id = R.id.dialog_wheel_top_rl;
      RelativeLayout dialogWheelTopRl = rootView.findViewById(id);
      if (dialogWheelTopRl == null) {
        break missingId;
      }

      id = R.id.heightLayout;
      LinearLayout heightLayout = rootView.findViewById(id);
      if (heightLayout == null) {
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

      id = R.id.rlIn;
      // rlIn is looked up as a LinearLayout while rlMi is a RelativeLayout. If a view's type
      // differs from what its local expects, the generic findViewById result fails with
      // ClassCastException rather than null.
      LinearLayout rlIn = rootView.findViewById(id);
      if (rlIn == null) {
        break missingId;
      }

      id = R.id.rlMi;
      RelativeLayout rlMi = rootView.findViewById(id);
      if (rlMi == null) {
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

      id = R.id.tv_unit2;
      TextView tvUnit2 = rootView.findViewById(id);
      if (tvUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_unit3;
      TextView tvUnit3 = rootView.findViewById(id);
      if (tvUnit3 == null) {
        break missingId;
      }

      id = R.id.wv_height;
      WheelView wvHeight = rootView.findViewById(id);
      if (wvHeight == null) {
        break missingId;
      }

      id = R.id.wv_in1;
      WheelView wvIn1 = rootView.findViewById(id);
      if (wvIn1 == null) {
        break missingId;
      }

      id = R.id.wv_in2;
      WheelView wvIn2 = rootView.findViewById(id);
      if (wvIn2 == null) {
        break missingId;
      }

      // The root cast needs a RelativeLayout; it runs only after every lookup succeeded.
      return new DialogWheelalramviewHeight2Binding((RelativeLayout) rootView, cancle,
          dialogWheelTopRl, heightLayout, line, navigationView, rlIn, rlMi, set, tvUnit, tvUnit2,
          tvUnit3, wvHeight, wvIn1, wvIn2);
    }
    // Example: if wv_height is found but wv_in1 and wv_in2 are both missing, id stops at
    // R.id.wv_in1, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
