/*
 * Wraps the views of the layout_device layout so callers reach them as typed fields. Either
 * inflate overload builds the view tree and hands it to bind. bind looks up each required child by
 * id, casts the root to RelativeLayout and passes everything to the private constructor, and the
 * fields never change after that. If a required child is absent, bind throws instead of returning
 * a partly filled binding.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.link.widgets.AutoLineTextView;

public final class LayoutDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RegularTextView deviceMac;

  @NonNull
  public final AutoLineTextView deviceName;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout addDeviceLayout;

  @NonNull
  public final LinearLayout deviceLayout;

  /**
   * Holds the same object as rootView, because bind stores the cast root in both, so mainLayout
   * and getRoot() return one view.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final View alphaView;

  private LayoutDeviceBinding(@NonNull RelativeLayout rootView, @NonNull RegularTextView deviceMac,
      @NonNull AutoLineTextView deviceName, @NonNull ImageView addImage, @NonNull ImageView image,
      @NonNull LinearLayout addDeviceLayout, @NonNull LinearLayout deviceLayout,
      @NonNull RelativeLayout mainLayout, @NonNull View alphaView) {
    this.rootView = rootView;
    this.deviceMac = deviceMac;
    this.deviceName = deviceName;
    this.addImage = addImage;
    this.image = image;
    this.addDeviceLayout = addDeviceLayout;
    this.deviceLayout = deviceLayout;
    this.mainLayout = mainLayout;
    this.alphaView = alphaView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent only supplies layout params
    // at this step, and the returned view is the layout's own root rather than the parent.
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.layout_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from any failed check skips the rest of the block, so only the first missing id in
    // this order is reported and the later views are not checked.
    missingId: {
      id = R.id.btnDeviceMac;
      RegularTextView deviceMac = rootView.findViewById(R.id.btnDeviceMac);
      if (deviceMac == null) {
        break missingId;
      }

      id = R.id.btnDeviceName;
      AutoLineTextView deviceName = rootView.findViewById(R.id.btnDeviceName);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.ivAddImg;
      ImageView addImage = rootView.findViewById(R.id.ivAddImg);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.ivImg;
      ImageView image = rootView.findViewById(R.id.ivImg);
      if (image == null) {
        break missingId;
      }

      id = R.id.llAddDevice;
      LinearLayout addDeviceLayout = rootView.findViewById(R.id.llAddDevice);
      if (addDeviceLayout == null) {
        break missingId;
      }

      id = R.id.llDevice;
      LinearLayout deviceLayout = rootView.findViewById(R.id.llDevice);
      if (deviceLayout == null) {
        break missingId;
      }

      // Cast directly rather than found by id, and id is not updated. A root that is not a
      // RelativeLayout fails here with ClassCastException, not with the missing-view message.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.viewAlpha;
      View alphaView = rootView.findViewById(R.id.viewAlpha);
      if (alphaView == null) {
        break missingId;
      }

      return new LayoutDeviceBinding((RelativeLayout) rootView, deviceMac, deviceName, addImage,
          image, addDeviceLayout, deviceLayout, mainLayout, alphaView);
    }
    // Reached only through a break, so id holds the id of the lookup that failed. For example, if
    // ivAddImg was found but ivImg was not, id is R.id.ivImg and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
