/*
 * Binds the dialog_wheelalramview_height layout, a RelativeLayout root with eight required
 * children. These are the cancle and set TextViews, a unit label, one WheelView, a divider line,
 * the heightLayout and dialog_wheel_top_rl RelativeLayouts and a navigationView LinearLayout.
 * inflate creates the tree and passes it to bind. bind resolves ids in field order and returns a
 * fully populated, immutable object or throws naming the first absent id.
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

public final class DialogWheelalramviewHeightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cancle;

  @NonNull
  public final RelativeLayout dialogWheelTopRl;

  @NonNull
  public final RelativeLayout heightLayout;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout navigationView;

  @NonNull
  public final TextView set;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final WheelView wvHeight;

  /**
   * Only bind calls this, after every lookup has returned non-null. The argument order has to
   * match the field order bind passes, because several parameters share the RelativeLayout and
   * TextView types.
   */
  private DialogWheelalramviewHeightBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cancle, @NonNull RelativeLayout dialogWheelTopRl,
      @NonNull RelativeLayout heightLayout, @NonNull View line,
      @NonNull LinearLayout navigationView, @NonNull TextView set, @NonNull TextView tvUnit,
      @NonNull WheelView wvHeight) {
    this.rootView = rootView;
    this.cancle = cancle;
    this.dialogWheelTopRl = dialogWheelTopRl;
    this.heightLayout = heightLayout;
    this.line = line;
    this.navigationView = navigationView;
    this.set = set;
    this.tvUnit = tvUnit;
    this.wvHeight = wvHeight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWheelalramviewHeightBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned unattached and with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWheelalramviewHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the layout params type only; attachToRoot stays false and attachment is
    // done by the explicit addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wheelalramview_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWheelalramviewHeightBinding bind(@NonNull View rootView) {
    // On an early break, id holds the first view id that was not found.
    int id;
    // Lookups proceed cancle, dialog_wheel_top_rl, heightLayout, line, navigationView, set,
    // tv_unit, wv_height, and the first null ends the block.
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
      // heightLayout is expected to be a RelativeLayout in this layout. A view of another type
      // under that id makes this assignment throw ClassCastException instead of reaching the null
      // check.
      RelativeLayout heightLayout = rootView.findViewById(id);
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

      id = R.id.wv_height;
      WheelView wvHeight = rootView.findViewById(id);
      if (wvHeight == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; otherwise ClassCastException follows the eight
      // successful lookups.
      return new DialogWheelalramviewHeightBinding((RelativeLayout) rootView, cancle,
          dialogWheelTopRl, heightLayout, line, navigationView, set, tvUnit, wvHeight);
    }
    // Example: with set missing, id is R.id.set. tv_unit and wv_height are not checked, and the
    // message names set.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
