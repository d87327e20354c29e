/*
 * Binds the dial plate item layout, a RelativeLayout root with two ImageViews. inflate loads the
 * layout and hands its root to bind, which finds both images by id. bind stops at the first absent
 * image and throws NullPointerException naming it; otherwise it builds the binding with both views
 * set.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class SpActivityDialPlateItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from R.id.ivBiaoPan, a different name from the field, so search by id when tracing it
   * in the layout.
   */
  @NonNull
  public final ImageView dialPlateImg;

  @NonNull
  public final ImageView selectedImg;

  private SpActivityDialPlateItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialPlateImg, @NonNull ImageView selectedImg) {
    this.rootView = rootView;
    this.dialPlateImg = dialPlateImg;
    this.selectedImg = selectedImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpActivityDialPlateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpActivityDialPlateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only provides layout params; attaching happens separately below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sp_activity_dial_plate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpActivityDialPlateItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBiaoPan;
      ImageView dialPlateImg = rootView.findViewById(id);
      if (dialPlateImg == null) {
        break missingId;
      }

      id = R.id.ivSelected;
      ImageView selectedImg = rootView.findViewById(id);
      if (selectedImg == null) {
        break missingId;
      }

      // The RelativeLayout cast fails with ClassCastException if the item's root element type
      // changes.
      return new SpActivityDialPlateItemBinding((RelativeLayout) rootView, dialPlateImg,
          selectedImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
