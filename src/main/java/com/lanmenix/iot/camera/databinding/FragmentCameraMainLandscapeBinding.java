/*
 * Binds the landscape camera layout. inflate inflates fragment_camera_main_landscape, adds it to a
 * parent if asked, and passes the root to bind. bind looks up thirteen required children by id and
 * hands them to the private constructor. The resulting object keeps a final reference to the root
 * FrameLayout and to each child, so callers read fields instead of calling findViewById again. If
 * any child is missing, binding stops with an exception that names its id.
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
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;
import com.lanmenix.iot.camera.activity.main.view.AutoHideRelativeLayout;
import com.lanmenix.iot.camera.widget.DirectionControlView;
import com.lanmenix.iot.common.widgets.timescale.TimeScaleView;

public final class FragmentCameraMainLandscapeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it is given to FrameLayout, so a root of any
   * other type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every public field is non-null once an instance exists, because bind reaches the constructor
   * only after each lookup has returned a view.
   */
  @NonNull
  public final DirectionControlView directionControlView;

  @NonNull
  public final TextView horizontalRecordTitleTime;

  @NonNull
  public final ImageView imageAudio;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageSmallScreen;

  /**
   * Held as a TextView here, while FragmentPlaybackBinding binds iv_download as an ImageView. Ids
   * may repeat across layouts, but the view must match the type declared here, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final TextView ivDownload;

  @NonNull
  public final TextView ivPhone;

  @NonNull
  public final TextView ivRecord;

  @NonNull
  public final AutoHideRelativeLayout mainLandscapeControllerRoot;

  @NonNull
  public final TimeScaleView timeScaleView;

  @NonNull
  public final TextView tvCameraQuality;

  @NonNull
  public final TextView tvCapture;

  @NonNull
  public final TextView tvVideoSpeed;

  private FragmentCameraMainLandscapeBinding(@NonNull FrameLayout rootView,
      @NonNull DirectionControlView directionControlView,
      @NonNull TextView horizontalRecordTitleTime, @NonNull ImageView imageAudio,
      @NonNull ImageView imageBack, @NonNull ImageView imageSmallScreen,
      @NonNull TextView ivDownload, @NonNull TextView ivPhone, @NonNull TextView ivRecord,
      @NonNull AutoHideRelativeLayout mainLandscapeControllerRoot,
      @NonNull TimeScaleView timeScaleView, @NonNull TextView tvCameraQuality,
      @NonNull TextView tvCapture, @NonNull TextView tvVideoSpeed) {
    this.rootView = rootView;
    this.directionControlView = directionControlView;
    this.horizontalRecordTitleTime = horizontalRecordTitleTime;
    this.imageAudio = imageAudio;
    this.imageBack = imageBack;
    this.imageSmallScreen = imageSmallScreen;
    this.ivDownload = ivDownload;
    this.ivPhone = ivPhone;
    this.ivRecord = ivRecord;
    this.mainLandscapeControllerRoot = mainLandscapeControllerRoot;
    this.timeScaleView = timeScaleView;
    this.tvCameraQuality = tvCameraQuality;
    this.tvCapture = tvCapture;
    this.tvVideoSpeed = tvVideoSpeed;
  }

  /**
   * Narrows the ViewBinding return type from View to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraMainLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root gets no layout params from a parent and the
    // caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraMainLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it.
    // Attachment is always false, so the inflater returns the new root rather than the parent, and
    // that root is what bind expects.
    View root = inflater.inflate(R.layout.fragment_camera_main_landscape, parent, false);
    // Attaching is done by hand instead. parent must be non-null whenever attachToParent is true,
    // or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraMainLandscapeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The ids are checked in alphabetical order, and the first one missing in that order is
    // reported. For example, with image_audio and tv_capture both absent, id holds
    // R.id.image_audio at the break, so that name appears in the message.
    missingId: {
      id = R.id.direction_control_view;
      DirectionControlView directionControlView = rootView.findViewById(id);
      if (directionControlView == null) {
        break missingId;
      }

      id = R.id.horizontal_record_title_time;
      TextView horizontalRecordTitleTime = rootView.findViewById(id);
      if (horizontalRecordTitleTime == null) {
        break missingId;
      }

      id = R.id.image_audio;
      ImageView imageAudio = rootView.findViewById(id);
      if (imageAudio == null) {
        break missingId;
      }

      id = R.id.image_back;
      ImageView imageBack = rootView.findViewById(id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.image_small_screen;
      ImageView imageSmallScreen = rootView.findViewById(id);
      if (imageSmallScreen == null) {
        break missingId;
      }

      id = R.id.iv_download;
      TextView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      TextView ivPhone = rootView.findViewById(id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_record;
      TextView ivRecord = rootView.findViewById(id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.main_landscape_controller_root;
      AutoHideRelativeLayout mainLandscapeControllerRoot = rootView.findViewById(id);
      if (mainLandscapeControllerRoot == null) {
        break missingId;
      }

      id = R.id.time_scale_view;
      TimeScaleView timeScaleView = rootView.findViewById(id);
      if (timeScaleView == null) {
        break missingId;
      }

      id = R.id.tv_camera_quality;
      TextView tvCameraQuality = rootView.findViewById(id);
      if (tvCameraQuality == null) {
        break missingId;
      }

      id = R.id.tv_capture;
      TextView tvCapture = rootView.findViewById(id);
      if (tvCapture == null) {
        break missingId;
      }

      id = R.id.tv_video_speed;
      TextView tvVideoSpeed = rootView.findViewById(id);
      if (tvVideoSpeed == null) {
        break missingId;
      }

      return new FragmentCameraMainLandscapeBinding((FrameLayout) rootView, directionControlView,
          horizontalRecordTitleTime, imageAudio, imageBack, imageSmallScreen, ivDownload, ivPhone,
          ivRecord, mainLandscapeControllerRoot, timeScaleView, tvCameraQuality, tvCapture,
          tvVideoSpeed);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/direction_control_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
