/*
 * Wraps the notify device item layout, holding its RelativeLayout root, a SwitchButton and a
 * RegularTextView device name. bind finds the switch first and then the name, throwing a
 * NullPointerException that names the first ID not found. The private constructor is reached only
 * from bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.SwitchButton;

public final class ItemNofityDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RegularTextView deviceName;

  @NonNull
  public final SwitchButton switchButton;

  /**
   * The argument order, switchButton then deviceName, differs from the field declaration order.
   * bind passes them in this argument order.
   */
  private ItemNofityDeviceBinding(@NonNull RelativeLayout root,
      @NonNull SwitchButton switchButton, @NonNull RegularTextView deviceName) {
    this.root = root;
    this.switchButton = switchButton;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemNofityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNofityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the item root is returned and bound. addView then attaches it when asked,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_nofity_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNofityDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported.
    int id;
    missingId: {
      id = R.id.switchButton;
      SwitchButton switchButton = rootView.findViewById(id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      RegularTextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      return new ItemNofityDeviceBinding((RelativeLayout) rootView, switchButton, deviceName);
    }
    // id is R.id.switchButton or R.id.tvDeviceName, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
