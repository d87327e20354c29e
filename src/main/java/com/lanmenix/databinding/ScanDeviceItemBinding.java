/*
 * Binds the scan_device_item layout: a LinearLayout root holding a RegularTextView, a
 * MediumTextView and an ImageView. inflate builds the tree and passes it to bind, which finds the
 * three children by id in order and throws on the first one missing. On success, the typed fields
 * give direct access to the views without further lookups.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.MediumTextView;
import com.lanmenix.iot.common.widgets.RegularTextView;

public final class ScanDeviceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RegularTextView macText;

  @NonNull
  public final MediumTextView nameText;

  @NonNull
  public final ImageView iconImage;

  private ScanDeviceItemBinding(@NonNull LinearLayout rootView, @NonNull RegularTextView macText,
      @NonNull MediumTextView nameText, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.macText = macText;
    this.nameText = nameText;
    this.iconImage = iconImage;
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
  public static ScanDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScanDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater returns the layout's own root rather than the parent. bind
    // needs that root because it casts it to LinearLayout.
    View root = inflater.inflate(R.layout.scan_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScanDeviceItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tv_basic_mac;
      // The lookup is typed by the local variable. A view with id tv_basic_mac that is not a
      // RegularTextView throws ClassCastException here.
      RegularTextView macText = rootView.findViewById(id);
      if (macText == null) {
        break missingId;
      }

      id = R.id.tv_basic_name;
      MediumTextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_img;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      return new ScanDeviceItemBinding((LinearLayout) rootView, macText, nameText, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
