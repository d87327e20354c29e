/*
 * Wraps the activity_imagefactory layout: a LinearLayout root with a ClipImageLayout, an
 * ImageView, a ConstraintLayout and two RegularTextViews. inflate creates the tree, and bind finds
 * all five children by ID in order before constructing the binding. If any is absent, bind throws
 * a NullPointerException naming the first missing ID, so it returns no partly built binding.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.clip.ClipImageLayout;

public final class ActivityImagefactoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClipImageLayout cropImageView;

  @NonNull
  public final ImageView ivRotate;

  /**
   * Typed as ConstraintLayout. A view with ID rlButtom of another type fails the assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rlButtom;

  @NonNull
  public final RegularTextView tvCancel;

  @NonNull
  public final RegularTextView tvSure;

  private ActivityImagefactoryBinding(@NonNull LinearLayout rootView,
      @NonNull ClipImageLayout cropImageView, @NonNull ImageView ivRotate,
      @NonNull ConstraintLayout rlButtom, @NonNull RegularTextView tvCancel,
      @NonNull RegularTextView tvSure) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.ivRotate = ivRotate;
    this.rlButtom = rlButtom;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityImagefactoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagefactoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent adds the view below, and
    // a null parent then fails at addView.
    View root = inflater.inflate(R.layout.activity_imagefactory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagefactoryBinding bind(@NonNull View rootView) {
    int id;
    // Order is cropImageView, ivRotate, rlButtom, tvCancel, tvSure. For example, with tvCancel
    // missing, id is R.id.tvCancel at the break and tvSure is never looked up.
    missingId: {
      id = R.id.cropImageView;
      ClipImageLayout cropImageView = rootView.findViewById(R.id.cropImageView);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      ImageView ivRotate = rootView.findViewById(R.id.ivRotate);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.rlButtom;
      ConstraintLayout rlButtom = rootView.findViewById(R.id.rlButtom);
      if (rlButtom == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      RegularTextView tvCancel = rootView.findViewById(R.id.tvCancel);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSure;
      RegularTextView tvSure = rootView.findViewById(R.id.tvSure);
      if (tvSure == null) {
        break missingId;
      }

      // Casting the root here means a layout whose root is not a LinearLayout fails with
      // ClassCastException after all five lookups succeed.
      return new ActivityImagefactoryBinding((LinearLayout) rootView, cropImageView, ivRotate,
          rlButtom, tvCancel, tvSure);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
