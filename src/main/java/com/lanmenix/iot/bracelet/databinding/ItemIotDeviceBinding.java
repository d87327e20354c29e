/*
 * Holds the views of one item_iot_device row: three ImageViews and a TextView under a LinearLayout
 * root. Both inflate overloads end in bind, which checks the four ids in the order iv_device,
 * iv_remove, iv_sort, tv_device_name. It throws a NullPointerException naming the first one
 * absent, and creates the binding only once all four are found.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class ItemIotDeviceBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Field names drop the id prefixes: device comes from iv_device, and deviceName from
   * tv_device_name.
   */
  @NonNull public final ImageView device;

  @NonNull public final ImageView remove;

  @NonNull public final ImageView sort;

  @NonNull public final TextView deviceName;

  private ItemIotDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView device,
      @NonNull ImageView remove, @NonNull ImageView sort, @NonNull TextView deviceName) {
    this.rootView = rootView;
    this.device = device;
    this.remove = remove;
    this.sort = sort;
    this.deviceName = deviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIotDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIotDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached; addView below attaches it only on request and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_iot_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIotDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.iv_device;
      ImageView device = (ImageView) rootView.findViewById(id);
      if (device == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView remove = (ImageView) rootView.findViewById(id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView sort = (ImageView) rootView.findViewById(id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView deviceName = (TextView) rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      // Reached with all four views non-null; the cast needs the root to be a LinearLayout.
      return new ItemIotDeviceBinding((LinearLayout) rootView, device, remove, sort, deviceName);
    }
    // The resolved name, not the raw int, goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
