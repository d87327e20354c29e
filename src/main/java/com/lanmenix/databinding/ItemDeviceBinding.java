/*
 * Binds item_device, a LinearLayout row with seven children: an image, an inner LinearLayout
 * container, a ProgressBar, three text views and a selection image. Two of the text views use the
 * project's RegularTextView and MediumTextView types. inflate produces the tree and bind finds all
 * seven children by id before building the instance, so callers fill the row through the public
 * final fields. Any absent id stops bind with an exception naming that id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ItemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ProgressBar scanProgress;

  @NonNull
  public final RegularTextView tvBasicMac;

  @NonNull
  public final MediumTextView tvBasicName;

  @NonNull
  public final TextView tvBasicRssi;

  @NonNull
  public final ImageView viewSelect;

  private ItemDeviceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImg,
      @NonNull LinearLayout llContainer, @NonNull ProgressBar scanProgress,
      @NonNull RegularTextView tvBasicMac, @NonNull MediumTextView tvBasicName,
      @NonNull TextView tvBasicRssi, @NonNull ImageView viewSelect) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.llContainer = llContainer;
    this.scanProgress = scanProgress;
    this.tvBasicMac = tvBasicMac;
    this.tvBasicName = tvBasicName;
    this.tvBasicRssi = tvBasicRssi;
    this.viewSelect = viewSelect;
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
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's layout params. Attaching happens below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      // The seven lookups run in this order. A layout lacking tv_basic_rssi passes the first five
      // and stops at the sixth, reporting tv_basic_rssi.
      id = R.id.ivImg;
      ImageView ivImg = rootView.findViewById(id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.scan_progress;
      ProgressBar scanProgress = rootView.findViewById(id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.tv_basic_mac;
      // The generic findViewById casts on assignment. A plain TextView under tv_basic_mac would
      // throw ClassCastException instead of reaching the missing-view message.
      RegularTextView tvBasicMac = rootView.findViewById(id);
      if (tvBasicMac == null) {
        break missingId;
      }

      id = R.id.tv_basic_name;
      MediumTextView tvBasicName = rootView.findViewById(id);
      if (tvBasicName == null) {
        break missingId;
      }

      id = R.id.tv_basic_rssi;
      TextView tvBasicRssi = rootView.findViewById(id);
      if (tvBasicRssi == null) {
        break missingId;
      }

      id = R.id.view_select;
      ImageView viewSelect = rootView.findViewById(id);
      if (viewSelect == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; it is the same object getRoot() later
      // returns.
      return new ItemDeviceBinding((LinearLayout) rootView, ivImg, llContainer, scanProgress,
          tvBasicMac, tvBasicName, tvBasicRssi, viewSelect);
    }
    // Reached only through a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
