/*
 * Binds a layout with a LinearLayout root to an ImageView, a MapFrameLayout and a TextView, found
 * by the IDs backImage, map_frame and tv_start. inflate builds the tree and delegates to bind.
 * bind returns the binding only when all three exist, and otherwise throws naming the first
 * missing ID.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.MapFrameLayout;

public final class LxSportOutDoorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backImage;

  /**
   * Shares the ID map_frame with the map field of the sport-detail map binding, but each binding
   * searches only its own tree.
   */
  @NonNull
  public final MapFrameLayout mapFrame;

  @NonNull
  public final TextView tvStart;

  private LxSportOutDoorBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImage,
      @NonNull MapFrameLayout mapFrame, @NonNull TextView tvStart) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.mapFrame = mapFrame;
    this.tvStart = tvStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LxSportOutDoorBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxSportOutDoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so bind receives the inflated
    // root. parent must be non-null when attaching.
    View root = inflater.inflate(R.layout.lx_sport_out_door, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxSportOutDoorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backImage;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.map_frame;
      MapFrameLayout mapFrame = rootView.findViewById(id);
      if (mapFrame == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a LinearLayout.
      return new LxSportOutDoorBinding((LinearLayout) rootView, backImage, mapFrame, tvStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
