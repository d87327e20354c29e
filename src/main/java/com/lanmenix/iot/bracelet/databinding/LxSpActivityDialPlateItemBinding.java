/*
 * Binds one inflated copy of the lx_sp_activity_dial_plate_item layout to its RelativeLayout root,
 * two ImageViews and one TextView. inflate builds the tree and passes it to bind. bind either
 * finds all three views and returns the binding, or throws naming the first missing id.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class LxSpActivityDialPlateItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialPlateImage;

  @NonNull
  public final ImageView selectedImage;

  @NonNull
  public final TextView nameText;

  private LxSpActivityDialPlateItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialPlateImage, @NonNull ImageView selectedImage,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.dialPlateImage = dialPlateImage;
    this.selectedImage = selectedImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxSpActivityDialPlateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpActivityDialPlateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; it receives the root through addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.lx_sp_activity_dial_plate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpActivityDialPlateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these three lookups decides which id is reported when more than one is
      // absent. ivBiaoPan is checked first, so if it and tv_name are both missing, only ivBiaoPan
      // is named.
      id = com.lanmenix.iot.bracelet.R.id.ivBiaoPan;
      ImageView dialPlateImage = rootView.findViewById(id);
      if (dialPlateImage == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.ivSelected;
      ImageView selectedImage = rootView.findViewById(id);
      if (selectedImage == null) {
        break missingId;
      }

      id = com.lanmenix.iot.bracelet.R.id.tv_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all three lookups succeed, so a root of
      // another type fails here with ClassCastException.
      return new LxSpActivityDialPlateItemBinding((RelativeLayout) rootView, dialPlateImage,
          selectedImage, nameText);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
