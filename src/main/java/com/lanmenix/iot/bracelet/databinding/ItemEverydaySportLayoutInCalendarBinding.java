/*
 * Binding for item_everyday_sport_layout_in_calendar that exposes no child views, only its
 * LinearLayout root. inflate builds the tree, and bind wraps it after a null check and a cast.
 * Nothing in the layout is required beyond the type of its root.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ItemEverydaySportLayoutInCalendarBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  private ItemEverydaySportLayoutInCalendarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEverydaySportLayoutInCalendarBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEverydaySportLayoutInCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_everyday_sport_layout_in_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEverydaySportLayoutInCalendarBinding bind(@NonNull View rootView) {
    // With no ids to look up, the only check is on the root itself. A null root throws a
    // NullPointerException whose message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ItemEverydaySportLayoutInCalendarBinding((LinearLayout) rootView);
  }
}
