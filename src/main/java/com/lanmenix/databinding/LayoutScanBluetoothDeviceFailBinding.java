/*
 * Binds the layout_scan_bluetooth_device_fail tree, a LinearLayout root with one required child,
 * try_btn. With a single lookup, bind needs no nested checks: it tests that one view and either
 * builds the binding or throws naming it.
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

public final class LayoutScanBluetoothDeviceFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView tryButton;

  private LayoutScanBluetoothDeviceFailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLayout, @NonNull TextView tryButton) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.tryButton = tryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScanBluetoothDeviceFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScanBluetoothDeviceFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_scan_bluetooth_device_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScanBluetoothDeviceFailBinding bind(@NonNull View rootView) {
    // mainLayout is the root itself, so it and getRoot return the same object; the cast fails
    // before the lookup if the root is not a LinearLayout.
    LinearLayout mainLayout = (LinearLayout) rootView;

    // findViewById also searches the root itself, so a root with this id would satisfy the lookup
    // only if it were a TextView.
    TextView tryButton = rootView.findViewById(R.id.try_btn);
    if (tryButton == null) {
      String missingId = rootView.getResources().getResourceName(R.id.try_btn);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Both the private root and mainLayout are passed the same view.
    return new LayoutScanBluetoothDeviceFailBinding((LinearLayout) rootView, mainLayout, tryButton);
  }
}
