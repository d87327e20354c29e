/*
 * Binds fragment_image, whose FrameLayout root holds a CameraZoomLayout2 and an ImageView. inflate
 * inflates the layout and passes the root to bind, which finds both children by id and builds the
 * instance, or throws naming the first missing id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.CameraZoomLayout2;

public final class FragmentImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CameraZoomLayout2 cameraZoomLayout;

  @NonNull
  public final ImageView image;

  private FragmentImageBinding(@NonNull FrameLayout rootView,
      @NonNull CameraZoomLayout2 cameraZoomLayout, @NonNull ImageView image) {
    this.rootView = rootView;
    this.cameraZoomLayout = cameraZoomLayout;
    this.image = image;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment, if asked for, is the explicit
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // camera_zoom_layout is checked before image, so if both are absent the message names
    // camera_zoom_layout.
    missingId: {
      id = R.id.camera_zoom_layout;
      CameraZoomLayout2 cameraZoomLayout = rootView.findViewById(id);
      if (cameraZoomLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if the bound root is any other type.
      return new FragmentImageBinding((FrameLayout) rootView, cameraZoomLayout, image);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
