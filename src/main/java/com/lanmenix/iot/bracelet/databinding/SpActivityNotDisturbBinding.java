/*
 * Binds the not-disturb screen: a toggle row, a tip TextView and a TitleView inside a
 * RelativeLayout root. inflate loads the layout and hands its root to bind, which finds each child
 * by id and builds the binding through the private constructor. Unlike the other fields, container
 * is not a child but the root itself, so container and getRoot return the same object. A missing
 * child ends bind with a NullPointerException naming its id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class SpActivityNotDisturbBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, so changes made through it apply to the whole screen root.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ItemCommonToggleLayout notDisturbToggle;

  @NonNull
  public final TextView tipTv;

  /**
   * Bound from R.id.tv_not_disturb, so the id does not match the field name.
   */
  @NonNull
  public final TitleView titleView;

  private SpActivityNotDisturbBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull ItemCommonToggleLayout notDisturbToggle,
      @NonNull TextView tipTv, @NonNull TitleView titleView) {
    this.rootView = rootView;
    this.container = container;
    this.notDisturbToggle = notDisturbToggle;
    this.tipTv = tipTv;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpActivityNotDisturbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivityNotDisturbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sp_activity_not_disturb, parent, false);
    // parent must be non-null when attachToParent is true. The root is added before bind runs, so
    // a failed bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivityNotDisturbBinding bind(@NonNull View rootView) {
    // The root view itself is also exposed as the container.
    RelativeLayout container = (RelativeLayout) rootView;

    // The cast above runs before any lookup, so a root of the wrong type throws ClassCastException
    // before any id is checked.
    int id;
    missingId: {
      id = R.id.icl_not_disturb;
      ItemCommonToggleLayout notDisturbToggle = rootView.findViewById(id);
      if (notDisturbToggle == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      id = R.id.tv_not_disturb;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // rootView is cast again here; it is the same object already held as container.
      return new SpActivityNotDisturbBinding((RelativeLayout) rootView, container, notDisturbToggle,
          tipTv, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
