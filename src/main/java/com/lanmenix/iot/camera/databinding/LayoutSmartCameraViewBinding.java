/*
 * Binds layout_smart_camera_view, a FrameLayout root with five required children: a
 * CameraZoomLayout, a ConstraintLayout, an ImageView and two TextViews. inflate inflates the
 * layout, adds it to a parent if asked, and calls bind. bind finds every child by id before
 * building the instance. A missing child ends in a NullPointerException naming its id.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.widget.CameraZoomLayout;

public final class LayoutSmartCameraViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnRetry;

  /**
   * Typed as CameraZoomLayout, not the CameraZoomLayout2 held by FragmentImageBinding. The view
   * with id camera_content_view must be this class or a subclass.
   */
  @NonNull
  public final CameraZoomLayout cameraContentView;

  @NonNull
  public final ConstraintLayout cameraStateRootView;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final TextView tvState;

  private LayoutSmartCameraViewBinding(@NonNull FrameLayout rootView, @NonNull TextView btnRetry,
      @NonNull CameraZoomLayout cameraContentView,
      @NonNull ConstraintLayout cameraStateRootView, @NonNull ImageView ivState,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.cameraContentView = cameraContentView;
    this.cameraStateRootView = cameraStateRootView;
    this.ivState = ivState;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmartCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmartCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false so the new root is returned for bind. The parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.layout_smart_camera_view, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmartCameraViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // btn_retry is checked first, so a layout lacking both btn_retry and tv_state reports
    // btn_retry.
    missingId: {
      id = R.id.btn_retry;
      TextView btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.camera_content_view;
      CameraZoomLayout cameraContentView = rootView.findViewById(id);
      if (cameraContentView == null) {
        break missingId;
      }

      id = R.id.camera_state_root_view;
      ConstraintLayout cameraStateRootView = rootView.findViewById(id);
      if (cameraStateRootView == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The FrameLayout cast throws
      // ClassCastException for any other root type.
      return new LayoutSmartCameraViewBinding((FrameLayout) rootView, btnRetry, cameraContentView,
          cameraStateRootView, ivState, tvState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
