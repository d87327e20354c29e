/*
 * Binds the views of the activity_system_bt_bind_guide_system_screen layout to typed fields.
 * Callers get an instance through the inflate overloads or directly through bind, which the guide
 * binding calls once for each of its two screen views. bind looks up seven ids under the root in a
 * fixed order and throws on the first one that is absent. The root itself fills screenLayout.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.ItemCommonToggleLayout;
import com.lanmenix.iot.common.widgets.TitleView;

public final class ActivitySystemBtBindGuideSystemScreenBinding implements ViewBinding {
  /**
   * rootView and screenLayout are set from the same root object, so they always refer to the same
   * view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ItemCommonToggleLayout btSwitch;

  @NonNull
  public final ConstraintLayout ctlAvailableDeviceList;

  @NonNull
  public final View divideAvailableDevices;

  @NonNull
  public final View fingerPointer;

  @NonNull
  public final RelativeLayout screenLayout;

  @NonNull
  public final TextView tvAvailableDevice;

  @NonNull
  public final TextView tvAvailableDeviceList;

  @NonNull
  public final TitleView tvMainBar;

  private ActivitySystemBtBindGuideSystemScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemCommonToggleLayout btSwitch, @NonNull ConstraintLayout ctlAvailableDeviceList,
      @NonNull View divideAvailableDevices, @NonNull View fingerPointer,
      @NonNull RelativeLayout screenLayout, @NonNull TextView tvAvailableDevice,
      @NonNull TextView tvAvailableDeviceList, @NonNull TitleView tvMainBar) {
    this.rootView = rootView;
    this.btSwitch = btSwitch;
    this.ctlAvailableDeviceList = ctlAvailableDeviceList;
    this.divideAvailableDevices = divideAvailableDevices;
    this.fingerPointer = fingerPointer;
    this.screenLayout = screenLayout;
    this.tvAvailableDevice = tvAvailableDevice;
    this.tvAvailableDeviceList = tvAvailableDeviceList;
    this.tvMainBar = tvMainBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySystemBtBindGuideSystemScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySystemBtBindGuideSystemScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent, if given, only supplies layout params;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_system_bt_bind_guide_system_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout, since it is cast twice below; a root of any other class
   * throws ClassCastException.
   */
  @NonNull
  public static ActivitySystemBtBindGuideSystemScreenBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The lookups run in this order, so when several ids are absent the error names the first of
      // them, for example bt_switch before finger_pointer.
      id = R.id.bt_switch;
      ItemCommonToggleLayout btSwitch = rootView.findViewById(id);
      if (btSwitch == null) {
        break missingId;
      }

      id = R.id.ctl_available_device_list;
      ConstraintLayout ctlAvailableDeviceList = rootView.findViewById(id);
      if (ctlAvailableDeviceList == null) {
        break missingId;
      }

      id = R.id.divide_available_devices;
      View divideAvailableDevices = rootView.findViewById(id);
      if (divideAvailableDevices == null) {
        break missingId;
      }

      id = R.id.finger_pointer;
      View fingerPointer = rootView.findViewById(id);
      if (fingerPointer == null) {
        break missingId;
      }

      // The root is cast here, between lookups, and gets no id check of its own because it is the
      // view passed in.
      RelativeLayout screenLayout = (RelativeLayout) rootView;

      id = R.id.tv_available_device;
      TextView tvAvailableDevice = rootView.findViewById(id);
      if (tvAvailableDevice == null) {
        break missingId;
      }

      id = R.id.tv_available_device_list;
      TextView tvAvailableDeviceList = rootView.findViewById(id);
      if (tvAvailableDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_main_bar;
      TitleView tvMainBar = rootView.findViewById(id);
      if (tvMainBar == null) {
        break missingId;
      }

      return new ActivitySystemBtBindGuideSystemScreenBinding((RelativeLayout) rootView, btSwitch,
          ctlAvailableDeviceList, divideAvailableDevices, fingerPointer, screenLayout,
          tvAvailableDevice, tvAvailableDeviceList, tvMainBar);
    }
    // Resolves the id that failed to its resource name, so the message names the view instead of
    // giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
