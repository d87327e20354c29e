/*
 * Wraps the image-crop screen's view tree, whose root must be a RelativeLayout, and exposes four
 * required child views as final fields. Callers either use inflate, which builds the tree from
 * R.layout.fragment_image_crop and hands it to bind, or call bind on a tree they already hold.
 * bind looks up each child by ID in a fixed order and throws on the first one absent, so a
 * returned instance has every field non-null.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.clip.ClipImageLayout;

public final class FragmentImageCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClipImageLayout cropImageView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final RegularTextView tvCancel;

  @NonNull
  public final RegularTextView tvSure;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private FragmentImageCropBinding(@NonNull RelativeLayout rootView,
      @NonNull ClipImageLayout cropImageView, @NonNull TitleView titleView,
      @NonNull RegularTextView tvCancel, @NonNull RegularTextView tvSure) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.titleView = titleView;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is requested: a given parent only supplies layout
    // parameters here, and the attach happens by addView below. A true attachToParent therefore
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageCropBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the block is left early it still holds the ID
    // that failed and the message can name that view.
    int id;
    missingId: {
      id = R.id.cropImageView;
      ClipImageLayout cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      RegularTextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSure;
      RegularTextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a RelativeLayout.
      return new FragmentImageCropBinding((RelativeLayout) rootView, cropImageView, titleView,
          tvCancel, tvSure);
    }
    // getResourceName returns the full "package:id/name" form, so if only tvSure were absent the
    // message would end in "id/tvSure".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
