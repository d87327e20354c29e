/*
 * Wraps an already inflated view and exposes four required children: a GPSTitleView, an ImageView,
 * a MapFrameLayout and a RelativeLayout. Only bind is offered, so callers must inflate the layout
 * themselves. The root is kept as a plain View and is never cast.
 */
package com.lanmenix.link.location.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.GPSTitleView;
import com.lanmenix.link.location.widgets.MapFrameLayout;

public final class ActivitySportMapViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final GPSTitleView gpsTitleView;

  @NonNull
  public final ImageView motionLocationImg;

  @NonNull
  public final MapFrameLayout mapFrame;

  @NonNull
  public final RelativeLayout mapModelLayout;

  private ActivitySportMapViewBinding(@NonNull View rootView,
      @NonNull GPSTitleView gpsTitleView, @NonNull ImageView motionLocationImg,
      @NonNull MapFrameLayout mapFrame, @NonNull RelativeLayout mapModelLayout) {
    this.rootView = rootView;
    this.gpsTitleView = gpsTitleView;
    this.motionLocationImg = motionLocationImg;
    this.mapFrame = mapFrame;
    this.mapModelLayout = mapModelLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportMapViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its ID before searching, so breaking out of the labeled block leaves id
    // set to the first view not found under rootView. The exception below then names that view by
    // its resource name.
    missingId: {
      // The field names differ from the IDs: gpsTitleView comes from ivGpsSignal and
      // motionLocationImg from ivMotionLocation. The layout IDs, not these names, must stay in
      // step with the layout.
      id = R.id.ivGpsSignal;
      GPSTitleView gpsTitleView = (GPSTitleView) rootView.findViewById(id);
      if (gpsTitleView == null) {
        break missingId;
      }

      id = R.id.ivMotionLocation;
      ImageView motionLocationImg = (ImageView) rootView.findViewById(id);
      if (motionLocationImg == null) {
        break missingId;
      }

      id = R.id.map_frame;
      MapFrameLayout mapFrame = (MapFrameLayout) rootView.findViewById(id);
      if (mapFrame == null) {
        break missingId;
      }

      id = R.id.rl_map_model;
      RelativeLayout mapModelLayout = (RelativeLayout) rootView.findViewById(id);
      if (mapModelLayout == null) {
        break missingId;
      }

      return new ActivitySportMapViewBinding(rootView, gpsTitleView, motionLocationImg, mapFrame,
          mapModelLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
