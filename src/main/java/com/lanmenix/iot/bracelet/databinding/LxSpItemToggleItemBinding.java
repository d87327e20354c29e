/*
 * Binds the toggle item layout, rooted in a LinearLayout, to typed references for its switch, two
 * texts, inner layout, icon and divider. inflate builds the tree and calls bind, which finds the
 * six children by id in a fixed order and then builds the binding through the private constructor.
 * A missing child stops bind with a NullPointerException naming that id, so a binding only exists
 * when every view is present.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.SwitchButton;

public final class LxSpItemToggleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton alarmSwitch;

  @NonNull
  public final TextView desTv;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView leftDrawable;

  @NonNull
  public final TextView tvTile;

  @NonNull
  public final View viewLine;

  private LxSpItemToggleItemBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton alarmSwitch, @NonNull TextView desTv, @NonNull LinearLayout itemLayout,
      @NonNull ImageView leftDrawable, @NonNull TextView tvTile, @NonNull View viewLine) {
    this.rootView = rootView;
    this.alarmSwitch = alarmSwitch;
    this.desTv = desTv;
    this.itemLayout = itemLayout;
    this.leftDrawable = leftDrawable;
    this.tvTile = tvTile;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpItemToggleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag mean the root gets no layout params from a parent and no
    // attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpItemToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, so the add is left to
    // attachToParent; passing true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.lx_sp_item_toggle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpItemToggleItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.alarm_switch;
      SwitchButton alarmSwitch = rootView.findViewById(id);
      if (alarmSwitch == null) {
        break missingId;
      }

      id = R.id.desTv;
      TextView desTv = rootView.findViewById(id);
      if (desTv == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.left_drawable;
      ImageView leftDrawable = rootView.findViewById(id);
      if (leftDrawable == null) {
        break missingId;
      }

      id = R.id.tv_tile;
      TextView tvTile = rootView.findViewById(id);
      if (tvTile == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed, so a layout with a
      // different top view type throws ClassCastException at this point.
      return new LxSpItemToggleItemBinding((LinearLayout) rootView, alarmSwitch, desTv, itemLayout,
          leftDrawable, tvTile, viewLine);
    }
    // With alarm_switch present but desTv missing, id is R.id.desTv at the break, and that
    // resource name is what the exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
