/*
 * Binds fragment_video_view: a ConstraintLayout root plus eight required children found by id,
 * namely a SurfaceView, a SeekBar, two ImageViews, two TextViews, a RelativeLayout and a
 * ConstraintLayout. inflate inflates the layout and passes its root to bind. bind casts the root,
 * looks up the children and builds the instance, or throws naming the first missing id. The root
 * is exposed twice, through getRoot() and through the public rootContainer field.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class FragmentVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, because bind passes the cast root for both. It needs no lookup,
   * so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final RelativeLayout mainPlayerSurfaceViewRoot;

  @NonNull
  public final ConstraintLayout playerControllerView;

  @NonNull
  public final SeekBar recordControllerProgress;

  @NonNull
  public final ImageView recordPlayBtn;

  @NonNull
  public final TextView recordPlayerAllTime;

  @NonNull
  public final ImageView recordPlayerFullScreen;

  @NonNull
  public final TextView recordPlayerTime;

  @NonNull
  public final SurfaceView surface;

  private FragmentVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer,
      @NonNull RelativeLayout mainPlayerSurfaceViewRoot,
      @NonNull ConstraintLayout playerControllerView, @NonNull SeekBar recordControllerProgress,
      @NonNull ImageView recordPlayBtn, @NonNull TextView recordPlayerAllTime,
      @NonNull ImageView recordPlayerFullScreen, @NonNull TextView recordPlayerTime,
      @NonNull SurfaceView surface) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.mainPlayerSurfaceViewRoot = mainPlayerSurfaceViewRoot;
    this.playerControllerView = playerControllerView;
    this.recordControllerProgress = recordControllerProgress;
    this.recordPlayBtn = recordPlayBtn;
    this.recordPlayerAllTime = recordPlayerAllTime;
    this.recordPlayerFullScreen = recordPlayerFullScreen;
    this.recordPlayerTime = recordPlayerTime;
    this.surface = surface;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false, so the new root comes back for bind. The parent only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.fragment_video_view, parent, false);
    // parent must be non-null here, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoViewBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup. A root that is not a ConstraintLayout therefore fails with
    // ClassCastException even when every child is present, and before any missing child could be
    // reported.
    ConstraintLayout rootContainer = (ConstraintLayout) rootView;

    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow alphabetical order of id name, and surface is checked last. A missing surface
    // is reported only when the seven ids before it are all found.
    missingId: {
      id = R.id.main_player_surface_view_root;
      RelativeLayout mainPlayerSurfaceViewRoot = rootView.findViewById(id);
      if (mainPlayerSurfaceViewRoot == null) {
        break missingId;
      }

      id = R.id.player_controller_view;
      ConstraintLayout playerControllerView = rootView.findViewById(id);
      if (playerControllerView == null) {
        break missingId;
      }

      id = R.id.record_controller_progress;
      SeekBar recordControllerProgress = rootView.findViewById(id);
      if (recordControllerProgress == null) {
        break missingId;
      }

      id = R.id.record_play_btn;
      ImageView recordPlayBtn = rootView.findViewById(id);
      if (recordPlayBtn == null) {
        break missingId;
      }

      id = R.id.record_player_all_time;
      TextView recordPlayerAllTime = rootView.findViewById(id);
      if (recordPlayerAllTime == null) {
        break missingId;
      }

      id = R.id.record_player_full_screen;
      ImageView recordPlayerFullScreen = rootView.findViewById(id);
      if (recordPlayerFullScreen == null) {
        break missingId;
      }

      id = R.id.record_player_time;
      TextView recordPlayerTime = rootView.findViewById(id);
      if (recordPlayerTime == null) {
        break missingId;
      }

      id = R.id.surface;
      SurfaceView surface = rootView.findViewById(id);
      if (surface == null) {
        break missingId;
      }

      // Casts rootView again rather than reusing rootContainer. Both refer to the same view, so
      // the two fields hold the same object.
      return new FragmentVideoViewBinding((ConstraintLayout) rootView, rootContainer,
          mainPlayerSurfaceViewRoot, playerControllerView, recordControllerProgress, recordPlayBtn,
          recordPlayerAllTime, recordPlayerFullScreen, recordPlayerTime, surface);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
