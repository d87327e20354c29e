/*
 * Binds main_device_item, the LinearLayout root of a device entry: name and group-count text,
 * device, offline, warning and update images, a status RelativeLayout, a raw ViewStub and three
 * child regions that get their own bindings. bind walks the ids in a fixed order. For the device
 * tip, switch and la_aw_relative regions it finds the container view and passes it to the matching
 * nested bind, so those fields hold binding objects rather than views. The first id not found is
 * reported by resource name in a NullPointerException, and inflate builds the tree detached and
 * then runs bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class MainDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the id btnDeviceName and typed TextView, so the field and id names do not match.
   */
  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView btnDeviceUpdateIcon;

  /**
   * Nested binding over the device_tip_stub view; its own fields reach the views inside that
   * region.
   */
  @NonNull
  public final MainDeviceItemDeviceTipBinding deviceTipStub;

  @NonNull
  public final MainDeviceItemLottieSwitch1Binding flSwitch2Stub;

  @NonNull
  public final ImageView ivDeviceOffline;

  @NonNull
  public final ImageView ivDisconnectWarning;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final MainDeviceItemLottieSwitch3Binding laAwRelativeStub;

  /**
   * Stays a ViewStub; nothing here inflates it or binds the layout it would produce, so callers
   * must handle that themselves.
   */
  @NonNull
  public final ViewStub layoutBatteryStub;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout layoutStatus;

  @NonNull
  public final TextView tvGroupNum;

  private MainDeviceItemBinding(@NonNull LinearLayout rootView, @NonNull TextView deviceName,
      @NonNull ImageView btnDeviceUpdateIcon,
      @NonNull MainDeviceItemDeviceTipBinding deviceTipStub,
      @NonNull MainDeviceItemLottieSwitch1Binding flSwitch2Stub,
      @NonNull ImageView ivDeviceOffline, @NonNull ImageView ivDisconnectWarning,
      @NonNull ImageView deviceImage, @NonNull MainDeviceItemLottieSwitch3Binding laAwRelativeStub,
      @NonNull ViewStub layoutBatteryStub, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout layoutStatus, @NonNull TextView tvGroupNum) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.btnDeviceUpdateIcon = btnDeviceUpdateIcon;
    this.deviceTipStub = deviceTipStub;
    this.flSwitch2Stub = flSwitch2Stub;
    this.ivDeviceOffline = ivDeviceOffline;
    this.ivDisconnectWarning = ivDisconnectWarning;
    this.deviceImage = deviceImage;
    this.laAwRelativeStub = laAwRelativeStub;
    this.layoutBatteryStub = layoutBatteryStub;
    this.rootLayout = rootLayout;
    this.layoutStatus = layoutStatus;
    this.tvGroupNum = tvGroupNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDeviceItemBinding bind(@NonNull View rootView) {
    // Records the id of the first missing view and breaks out to report it.
    int id;
    missingId: {
      TextView deviceName = rootView.findViewById(R.id.btnDeviceName);
      if (deviceName == null) {
        id = R.id.btnDeviceName;
        break missingId;
      }

      ImageView btnDeviceUpdateIcon = rootView.findViewById(R.id.btnDeviceUpdateIcon);
      if (btnDeviceUpdateIcon == null) {
        id = R.id.btnDeviceUpdateIcon;
        break missingId;
      }

      // Looked up as a plain View because the nested bind does its own cast and child lookups.
      View deviceTipStub = rootView.findViewById(R.id.device_tip_stub);
      if (deviceTipStub == null) {
        id = R.id.device_tip_stub;
        break missingId;
      }
      // The nested bind throws its own NullPointerException naming an id inside the tip region if
      // one is missing, and that exception leaves this method directly, bypassing the message
      // built at the end. It also requires this view to be a LinearLayout.
      MainDeviceItemDeviceTipBinding binding_deviceTipStub = MainDeviceItemDeviceTipBinding.bind(deviceTipStub);

      View flSwitch2Stub = rootView.findViewById(R.id.fl_switch2_stub);
      if (flSwitch2Stub == null) {
        id = R.id.fl_switch2_stub;
        break missingId;
      }
      // The fl_switch2_stub view goes to MainDeviceItemLottieSwitch1Binding, whose bind casts it
      // to FrameLayout and looks up iv_switch2 and lav_switch2 inside it.
      MainDeviceItemLottieSwitch1Binding binding_flSwitch2Stub = MainDeviceItemLottieSwitch1Binding.bind(flSwitch2Stub);

      ImageView ivDeviceOffline = rootView.findViewById(R.id.iv_device_offline);
      if (ivDeviceOffline == null) {
        id = R.id.iv_device_offline;
        break missingId;
      }

      ImageView ivDisconnectWarning = rootView.findViewById(R.id.iv_disconnect_warning);
      if (ivDisconnectWarning == null) {
        id = R.id.iv_disconnect_warning;
        break missingId;
      }

      // The field deviceImage maps to the id ivImg.
      ImageView deviceImage = rootView.findViewById(R.id.ivImg);
      if (deviceImage == null) {
        id = R.id.ivImg;
        break missingId;
      }

      View laAwRelativeStub = rootView.findViewById(R.id.la_aw_relative_stub);
      if (laAwRelativeStub == null) {
        id = R.id.la_aw_relative_stub;
        break missingId;
      }
      // Same pattern with MainDeviceItemLottieSwitch3Binding; any failure inside that region comes
      // from that class's bind.
      MainDeviceItemLottieSwitch3Binding binding_laAwRelativeStub = MainDeviceItemLottieSwitch3Binding.bind(laAwRelativeStub);

      ViewStub layoutBatteryStub = rootView.findViewById(R.id.layout_battery_stub);
      if (layoutBatteryStub == null) {
        id = R.id.layout_battery_stub;
        break missingId;
      }

      // The root is reused with no lookup, so it never triggers the missing-id path.
      LinearLayout rootLayout = (LinearLayout) rootView;

      RelativeLayout layoutStatus = rootView.findViewById(R.id.layout_status);
      if (layoutStatus == null) {
        id = R.id.layout_status;
        break missingId;
      }

      TextView tvGroupNum = rootView.findViewById(R.id.tv_group_num);
      if (tvGroupNum == null) {
        id = R.id.tv_group_num;
        break missingId;
      }

      return new MainDeviceItemBinding((LinearLayout) rootView, deviceName, btnDeviceUpdateIcon,
          binding_deviceTipStub, binding_flSwitch2Stub, ivDeviceOffline, ivDisconnectWarning, deviceImage,
          binding_laAwRelativeStub, layoutBatteryStub, rootLayout, layoutStatus, tvGroupNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
