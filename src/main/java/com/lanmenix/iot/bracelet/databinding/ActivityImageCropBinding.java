/*
 * Binds the activity_image_crop layout: a ClipImageLayout for the crop area, a TitleView and two
 * RegularTextView actions under a ConstraintLayout root. Either inflate overload inflates the
 * layout and hands the root to bind. bind finds the four views by id and builds the binding, or
 * throws naming the first id it could not find.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.iot.common.widgets.clip.ClipImageLayout;

public final class ActivityImageCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClipImageLayout cropImageView;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final RegularTextView cancelText;

  @NonNull
  public final RegularTextView sureText;

  /**
   * Assigns the four views bind found. The two RegularTextView parameters are positional, so their
   * order in bind's call decides which field gets which view.
   */
  private ActivityImageCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClipImageLayout cropImageView, @NonNull TitleView titleView,
      @NonNull RegularTextView cancelText, @NonNull RegularTextView sureText) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.titleView = titleView;
    this.cancelText = cancelText;
    this.sureText = sureText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root bind expects. The parent
    // only provides layout params, and attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_image_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageCropBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order of checks decides which id is reported: with both tvCancel and tvSure missing, the
    // message names tvCancel.
    missingId: {
      id = R.id.cropImageView;
      ClipImageLayout cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.title;
      TitleView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      RegularTextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tvSure;
      RegularTextView sureText = rootView.findViewById(id);
      if (sureText == null) {
        break missingId;
      }

      // The cast requires bind to have been given the layout's root ConstraintLayout.
      return new ActivityImageCropBinding((ConstraintLayout) rootView, cropImageView, titleView,
          cancelText, sureText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
