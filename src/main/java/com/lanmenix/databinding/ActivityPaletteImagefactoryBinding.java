/*
 * Gives typed access to the views of R.layout.activity_palette_imagefactory, including a
 * ClipImageLayout and two RegularTextView widgets from the app's own widget packages. inflate
 * loads the layout and hands the root to bind. bind looks up seven ids in order and throws on the
 * first one that is absent. One entry, layoutHeader, is not stored as a plain view: its view is
 * wrapped in a nested LayoutHomeHeaderBinding, so the header's children are reached through that
 * object.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.iot.common.widgets.clip.ClipImageLayout;

public final class ActivityPaletteImagefactoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ClipImageLayout cropImageView;

  @NonNull
  public final ImageView ivRotate;

  /**
   * A binding of the header sub-tree rather than a View; reach the header's own children through
   * it, and its root through its getRoot.
   */
  @NonNull
  public final LayoutHomeHeaderBinding layoutHeader;

  @NonNull
  public final ConstraintLayout rlButtom;

  @NonNull
  public final RegularTextView tvCancel;

  @NonNull
  public final RegularTextView tvSure;

  /**
   * Typed only as View, so a caller must cast it before calling any subclass method.
   */
  @NonNull
  public final View view;

  private ActivityPaletteImagefactoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ClipImageLayout cropImageView, @NonNull ImageView ivRotate,
      @NonNull LayoutHomeHeaderBinding layoutHeader, @NonNull ConstraintLayout rlButtom,
      @NonNull RegularTextView tvCancel, @NonNull RegularTextView tvSure, @NonNull View view) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.ivRotate = ivRotate;
    this.layoutHeader = layoutHeader;
    this.rlButtom = rlButtom;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaletteImagefactoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise it only supplies layout params,
   * because inflation itself never attaches.
   */
  @NonNull
  public static ActivityPaletteImagefactoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_palette_imagefactory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaletteImagefactoryBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cropImageView;
      ClipImageLayout cropImageView = rootView.findViewById(id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.ivRotate;
      ImageView ivRotate = rootView.findViewById(id);
      if (ivRotate == null) {
        break missingId;
      }

      // The header is found by id like the other views, then handed to
      // LayoutHomeHeaderBinding.bind before rlButtom is looked up, so anything thrown inside that
      // call comes out ahead of the later lookups.
      id = R.id.layoutHeader;
      View layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }
      LayoutHomeHeaderBinding binding_layoutHeader = LayoutHomeHeaderBinding.bind(layoutHeader);

      id = R.id.rlButtom;
      ConstraintLayout rlButtom = rootView.findViewById(id);
      if (rlButtom == null) {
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

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or the cast throws ClassCastException even
      // after every lookup has succeeded.
      return new ActivityPaletteImagefactoryBinding((ConstraintLayout) rootView, cropImageView,
          ivRotate, binding_layoutHeader, rlButtom, tvCancel, tvSure, view);
    }
    // With ivRotate present but tvSure absent, the break leaves id at R.id.tvSure, and the message
    // ends with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
