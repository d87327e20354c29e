/*
 * Binds a switch row whose root is a NearListSelectedItemLayout holding a NearSwitch and a text
 * view. bind finds the switch and the text by id and reuses the root as the root field. If either
 * lookup fails it throws a NullPointerException naming that id.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.heytap.nearx.uikit.widget.NearSwitch;
import com.lanmenix.iot.common.R;
import com.lanmenix.iot.common.widgets.nearx.NearListSelectedItemLayout;

public final class RealmeCommonNearLayoutSwitchBinding implements ViewBinding {
  @NonNull
  private final NearListSelectedItemLayout rootView;

  @NonNull
  public final NearSwitch btnSwitch;

  /**
   * Same object as rootView; it is taken from the root, not found by id.
   */
  @NonNull
  public final NearListSelectedItemLayout root;

  @NonNull
  public final TextView tv;

  private RealmeCommonNearLayoutSwitchBinding(@NonNull NearListSelectedItemLayout rootView,
      @NonNull NearSwitch btnSwitch, @NonNull NearListSelectedItemLayout root,
      @NonNull TextView tv) {
    this.rootView = rootView;
    this.btnSwitch = btnSwitch;
    this.root = root;
    this.tv = tv;
  }

  @Override
  @NonNull
  public NearListSelectedItemLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealmeCommonNearLayoutSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealmeCommonNearLayoutSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates realme_common_near_layout_switch detached; a true attachToParent requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.realme_common_near_layout_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealmeCommonNearLayoutSwitchBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnSwitch;
      NearSwitch btnSwitch = rootView.findViewById(id);
      if (btnSwitch == null) {
        break missingId;
      }

      // A root of any other type fails this cast with ClassCastException before tv is checked.
      NearListSelectedItemLayout root = (NearListSelectedItemLayout) rootView;

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      // Both casts of rootView yield one object, passed as both rootView and root.
      return new RealmeCommonNearLayoutSwitchBinding((NearListSelectedItemLayout) rootView, btnSwitch, root,
          tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
