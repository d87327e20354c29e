/*
 * Binds the dial home screen, a NestedScrollView root with two FrameLayout slots for a
 * device-state area and a dial area. bind looks up the device-state slot and then the dial slot,
 * and returns the holder only when both exist; otherwise it throws with the missing slot's
 * resource name.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class FragmentDialHomeBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootLayout;

  @NonNull
  public final FrameLayout deviceStateContainer;

  @NonNull
  public final FrameLayout dialContainer;

  private FragmentDialHomeBinding(@NonNull NestedScrollView rootLayout,
      @NonNull FrameLayout deviceStateContainer, @NonNull FrameLayout dialContainer) {
    this.rootLayout = rootLayout;
    this.deviceStateContainer = deviceStateContainer;
    this.dialContainer = dialContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentDialHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDialHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dial_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDialHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If fl_devicestate is missing, the break happens before fl_dial is searched, so only the
      // first missing slot is reported.
      id = R.id.fl_devicestate;
      FrameLayout deviceStateContainer = (FrameLayout) rootView.findViewById(id);
      if (deviceStateContainer == null) {
        break missingId;
      }

      id = R.id.fl_dial;
      FrameLayout dialContainer = (FrameLayout) rootView.findViewById(id);
      if (dialContainer == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView after both lookups; any other root type throws
      // ClassCastException here.
      return new FragmentDialHomeBinding((NestedScrollView) rootView, deviceStateContainer,
          dialContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
