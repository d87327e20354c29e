/*
 * Binds the adapter_album_grid_view_layout resource, a RelativeLayout root with a check box, an
 * image view and a video duration text view, to typed fields. inflate builds the view tree and
 * passes its root to bind. bind looks up the three children by id in a fixed order and either
 * returns a complete binding or throws, naming the first id it could not find.
 */
package com.lanmenix.iot.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.camera.R;

public final class AdapterAlbumGridViewLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView innerImageView;

  @NonNull
  public final TextView videoDuration;

  private AdapterAlbumGridViewLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView innerImageView,
      @NonNull TextView videoDuration) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.innerImageView = innerImageView;
    this.videoDuration = videoDuration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience for inflating without a parent, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static AdapterAlbumGridViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAlbumGridViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_album_grid_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById searches rootView and its descendants, so each id must be inside the inflated
   * tree. For example, if checkBox and inner_image_view are found but video_duration is not, id
   * still holds R.id.video_duration when the block is left, and that name goes into the message.
   */
  @NonNull
  public static AdapterAlbumGridViewLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.inner_image_view;
      ImageView innerImageView = rootView.findViewById(id);
      if (innerImageView == null) {
        break missingId;
      }

      id = R.id.video_duration;
      TextView videoDuration = rootView.findViewById(id);
      if (videoDuration == null) {
        break missingId;
      }

      return new AdapterAlbumGridViewLayoutBinding((RelativeLayout) rootView, checkBox,
          innerImageView, videoDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
