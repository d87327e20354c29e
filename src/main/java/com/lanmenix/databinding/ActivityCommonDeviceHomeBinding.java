/*
 * Binds the device home layout, whose only required child is the empty_tips TextView. inflate
 * builds R.layout.activity_common_device_home, and bind finds that view and wraps it with the
 * LinearLayout root.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ActivityCommonDeviceHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyTips;

  private ActivityCommonDeviceHomeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyTips) {
    this.rootView = rootView;
    this.emptyTips = emptyTips;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonDeviceHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonDeviceHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attachToParent adds the root afterwards and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_common_device_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonDeviceHomeBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the throw below can name it when empty_tips is missing.
    int id;
    missingId: {
      id = R.id.empty_tips;
      TextView emptyTips = rootView.findViewById(R.id.empty_tips);
      if (emptyTips == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityCommonDeviceHomeBinding((LinearLayout) rootView, emptyTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
