/*
 * Binds a track-map layout with a RelativeLayout root to a MapFrameLayout, a TrackPointView, a
 * LinearLayout tip panel and an ImageView. inflate builds the tree and passes it to bind, which
 * verifies four children by ID and throws with the first missing name. bind also reuses the root
 * itself as mapRoot.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.MapFrameLayout;
import com.lanmenix.link.location.widgets.TrackPointView;

public final class LxSpSportDetailMapLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MapFrameLayout mapView;

  /**
   * This is not a separate child: bind fills it with the root view, so mapRoot and getRoot()
   * return the same object.
   */
  @NonNull
  public final RelativeLayout mapRoot;

  @NonNull
  public final LinearLayout noTrackTip;

  @NonNull
  public final ImageView noTrackImage;

  @NonNull
  public final TrackPointView trackPlayView;

  private LxSpSportDetailMapLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MapFrameLayout mapView, @NonNull RelativeLayout mapRoot,
      @NonNull LinearLayout noTrackTip, @NonNull ImageView noTrackImage,
      @NonNull TrackPointView trackPlayView) {
    this.rootView = rootView;
    this.mapView = mapView;
    this.mapRoot = mapRoot;
    this.noTrackTip = noTrackTip;
    this.noTrackImage = noTrackImage;
    this.trackPlayView = trackPlayView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSpSportDetailMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSpSportDetailMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The manual addView keeps bind working on the
    // inflated root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.lx_sp_sport_detail_map_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSpSportDetailMapLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field mapView is filled from the ID map_frame.
      id = R.id.map_frame;
      MapFrameLayout mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      // This step has no ID lookup and no null check because the root itself is used. With a
      // non-RelativeLayout root, ClassCastException is thrown here, before noGpsTrackTip and the
      // later children are checked.
      RelativeLayout mapRoot = (RelativeLayout) rootView;

      // The field noTrackTip is found by the ID noGpsTrackTip.
      id = R.id.noGpsTrackTip;
      LinearLayout noTrackTip = rootView.findViewById(id);
      if (noTrackTip == null) {
        break missingId;
      }

      id = R.id.noTrackImage;
      ImageView noTrackImage = rootView.findViewById(id);
      if (noTrackImage == null) {
        break missingId;
      }

      id = R.id.track_point_view;
      TrackPointView trackPlayView = rootView.findViewById(id);
      if (trackPlayView == null) {
        break missingId;
      }

      return new LxSpSportDetailMapLayoutBinding((RelativeLayout) rootView, mapView, mapRoot,
          noTrackTip, noTrackImage, trackPlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
