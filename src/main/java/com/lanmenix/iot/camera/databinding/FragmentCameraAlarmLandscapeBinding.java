/*
 * Exposes the five ImageViews of the fragment_camera_alarm_landscape resource, a ConstraintLayout
 * root with back, download, playback, portrait and share icons, as typed final fields. Either
 * inflate overload builds the view tree and hands it to bind. bind can also be called on a tree
 * inflated elsewhere, and in both paths it checks each id and throws with the resource name of the
 * first one not found.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class FragmentCameraAlarmLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivPlayback;

  @NonNull
  public final ImageView ivPortrait;

  @NonNull
  public final ImageView ivShare;

  /**
   * All five children share the ImageView type, so the compiler cannot catch swapped arguments.
   * bind supplies them in the same order as these parameters.
   */
  private FragmentCameraAlarmLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBack, @NonNull ImageView ivDownload, @NonNull ImageView ivPlayback,
      @NonNull ImageView ivPortrait, @NonNull ImageView ivShare) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.ivDownload = ivDownload;
    this.ivPlayback = ivPlayback;
    this.ivPortrait = ivPortrait;
    this.ivShare = ivShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraAlarmLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraAlarmLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_alarm_landscape, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraAlarmLandscapeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Example: if image_back and iv_download resolve but iv_playback does not, the break leaves id
    // at R.id.iv_playback and the exception names that id. iv_portrait and iv_share are never
    // looked up.
    missingId: {
      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_playback;
      ImageView ivPlayback = rootView.findViewById(id);
      if (ivPlayback == null) {
        break missingId;
      }

      id = R.id.iv_portrait;
      ImageView ivPortrait = rootView.findViewById(id);
      if (ivPortrait == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      return new FragmentCameraAlarmLandscapeBinding((ConstraintLayout) rootView, imageBack,
          ivDownload, ivPlayback, ivPortrait, ivShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
