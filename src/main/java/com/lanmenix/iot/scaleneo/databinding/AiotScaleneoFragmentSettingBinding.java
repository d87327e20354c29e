/*
 * Wraps the inflated settings layout and keeps typed references to its six child views that carry
 * ids, so callers reach them as fields instead of repeated lookups. Both inflate overloads produce
 * the layout and hand it to bind, which resolves every view once and builds the instance. bind can
 * also be called directly on a view inflated elsewhere. The references are final, and the view
 * returned by getRoot is the one to show as the screen's content.
 */
package com.lanmenix.iot.scaleneo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.SwitchButton;
import com.lanmenix.iot.scaleneo.R;
import com.lanmenix.iot.scaleneo.weight.ScaleItemLayout;

public final class AiotScaleneoFragmentSettingBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout, so the layout's top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchButton btnSwitch;

  @NonNull
  public final ScaleItemLayout itemUnitSwitch;

  @NonNull
  public final ScaleItemLayout itemUser;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvSummary;

  @NonNull
  public final TextView tvTitle;

  private AiotScaleneoFragmentSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchButton btnSwitch, @NonNull ScaleItemLayout itemUnitSwitch,
      @NonNull ScaleItemLayout itemUser, @NonNull ImageView ivIcon, @NonNull TextView tvSummary,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.itemUnitSwitch = itemUnitSwitch;
    this.itemUser = itemUser;
    this.ivIcon = ivIcon;
    this.tvSummary = tvSummary;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiotScaleneoFragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout params written on the root in XML are not turned into
    // real layout params until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiotScaleneoFragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true inflate returns the parent, and bind
    // would then search and cast the wrong view. The parent still supplies layout params, and
    // attaching is done by hand just below.
    View root = inflater.inflate(R.layout.aiot_scaleneo_fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiotScaleneoFragmentSettingBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSwitch;
      SwitchButton btnSwitch = rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.item_unit_switch;
      ScaleItemLayout itemUnitSwitch = rootView.findViewById(id);
      if (itemUnitSwitch == null) {
        break missingId;
      }

      id = R.id.item_user;
      ScaleItemLayout itemUser = rootView.findViewById(id);
      if (itemUser == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_summary;
      TextView tvSummary = rootView.findViewById(id);
      if (tvSummary == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast happens here, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new AiotScaleneoFragmentSettingBinding((LinearLayout) rootView, btnSwitch,
          itemUnitSwitch, itemUser, ivIcon, tvSummary, tvTitle);
    }
    // Reached only through a break, with id holding the first lookup that failed. For example, a
    // layout lacking tv_summary yields a message whose name has the package:type/entry form and
    // ends in id/tv_summary.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
