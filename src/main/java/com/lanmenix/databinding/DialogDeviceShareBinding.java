/*
 * Binds the device icon, the name, user, cancel and confirm text views of the dialog_device_share
 * layout to a ConstraintLayout root. Views come from inflating the layout or from an existing tree
 * passed to bind. bind looks up each id in sequence, stops at the first null and reports that id's
 * resource name in a NullPointerException. Otherwise it passes the views to the private
 * constructor.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class DialogDeviceShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView deviceUser;

  /**
   * The parameters are in a different order from the fields, with deviceIcon before cancelText.
   * The call in bind must follow this order, and since four of the parameters are TextViews, a
   * swap among them would still compile.
   */
  private DialogDeviceShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deviceIcon, @NonNull TextView cancelText,
      @NonNull TextView deviceName, @NonNull TextView deviceUser,
      @NonNull TextView confirmText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceUser = deviceUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here; attaching happens through the addView step,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_device_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups follow the constructor's parameter order rather than the field order, and this
      // order decides which id gets reported when several are missing.
      id = R.id.iv_share_device_icon;
      ImageView deviceIcon = (ImageView) rootView.findViewById(id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView cancelText = (TextView) rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_share_device_name;
      TextView deviceName = (TextView) rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.tv_share_device_user;
      TextView deviceUser = (TextView) rootView.findViewById(id);
      if (deviceUser == null) {
        break missingId;
      }

      // The field confirmText is taken from R.id.tv_sure.
      id = R.id.tv_sure;
      TextView confirmText = (TextView) rootView.findViewById(id);
      if (confirmText == null) {
        break missingId;
      }

      return new DialogDeviceShareBinding((ConstraintLayout) rootView, deviceIcon, cancelText,
          deviceName, deviceUser, confirmText);
    }
    // For example, if tv_cancel is the only missing view, deviceIcon is found first, the next
    // lookup returns null, and the exception names tv_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
