/*
 * Binds the item_sech_device_layout layout, a LinearLayout root with one image and two text views,
 * to final fields. inflate inflates the tree and calls bind. bind finds device_img, device_mac_tv
 * and device_name_tv in that order and throws on the first one not found; otherwise it casts the
 * root and builds the binding.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemSechDeviceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView deviceImg;

  /**
   * Filled from R.id.device_mac_tv, while nameText below comes from R.id.device_name_tv.
   */
  @NonNull
  public final TextView macText;

  @NonNull
  public final TextView nameText;

  private ItemSechDeviceLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceImg,
      @NonNull TextView macText, @NonNull TextView nameText) {
    this.root = rootView;
    this.deviceImg = deviceImg;
    this.macText = macText;
    this.nameText = nameText;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemSechDeviceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSechDeviceLayoutBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root itself. It is added to
    // root only when attachToParent is true, which requires root to be non-null.
    View root_ = parent.inflate(R.layout.item_sech_device_layout, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemSechDeviceLayoutBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.device_img;
      ImageView deviceImg = rootView.findViewById(id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.device_mac_tv;
      TextView macText = rootView.findViewById(id);
      if (macText == null) {
        break missingId;
      }

      id = R.id.device_name_tv;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The root cast comes last, so a non-LinearLayout root throws ClassCastException only after
      // all three lookups pass.
      return new ItemSechDeviceLayoutBinding((LinearLayout) rootView, deviceImg, macText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
