/*
 * Binds the activity_edit_gofence layout to a ConstraintLayout root holding an address TextView, a
 * GeofenceView, a MapFrameLayout, several ImageViews, a home-selection LinearLayout, a TitleView
 * and one nested LayoutCustomMapMarkInfoContentBinding. Both inflate methods end in bind, which
 * resolves the ten ids in turn and builds the instance only when all are present. Otherwise bind
 * throws, naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.TitleView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.gofence.GeofenceView;
import com.lanmenix.link.location.widgets.MapFrameLayout;

public final class ActivityEditGofenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final GeofenceView geofenceView;

  @NonNull
  public final ImageView homeLocationImage;

  /**
   * Holds the binding built from the homeMarkLayout view, not the view itself.
   */
  @NonNull
  public final LayoutCustomMapMarkInfoContentBinding homeMarkLayout;

  @NonNull
  public final ImageView locationMapImage;

  @NonNull
  public final MapFrameLayout mapLayout;

  @NonNull
  public final LinearLayout selectHomeLayout;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final ImageView zoomInButton;

  @NonNull
  public final ImageView zoomOutButton;

  /**
   * Private, so the only way in is bind, which has checked every argument against null first.
   */
  private ActivityEditGofenceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressText,
      @NonNull GeofenceView geofenceView, @NonNull ImageView homeLocationImage,
      @NonNull LayoutCustomMapMarkInfoContentBinding homeMarkLayout,
      @NonNull ImageView locationMapImage, @NonNull MapFrameLayout mapLayout,
      @NonNull LinearLayout selectHomeLayout, @NonNull TitleView titleView, @NonNull ImageView zoomInButton,
      @NonNull ImageView zoomOutButton) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.geofenceView = geofenceView;
    this.homeLocationImage = homeLocationImage;
    this.homeMarkLayout = homeMarkLayout;
    this.locationMapImage = locationMapImage;
    this.mapLayout = mapLayout;
    this.selectHomeLayout = selectHomeLayout;
    this.titleView = titleView;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditGofenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is detached and carries
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditGofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so this call yields the layout root. If attachToParent is set, the
    // root is added to parent afterwards as its last child, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_edit_gofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditGofenceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = R.id.address;
      TextView addressText = (TextView) rootView.findViewById(id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.geofenceView;
      // findViewById searches rootView and its descendants. A view of another class under this id
      // fails the cast with ClassCastException rather than reaching the null check.
      GeofenceView geofenceView = (GeofenceView) rootView.findViewById(id);
      if (geofenceView == null) {
        break missingId;
      }

      // Fields use camel case while ids keep their own spelling, so a missing-view message names
      // home_location, not homeLocationImage.
      id = R.id.home_location;
      ImageView homeLocationImage = (ImageView) rootView.findViewById(id);
      if (homeLocationImage == null) {
        break missingId;
      }

      id = R.id.homeMarkLayout;
      // Looked up as a plain View because only the nested binding needs it. The constructor
      // receives binding_homeMarkLayout instead.
      View homeMarkLayout = rootView.findViewById(id);
      if (homeMarkLayout == null) {
        break missingId;
      }
      LayoutCustomMapMarkInfoContentBinding binding_homeMarkLayout = LayoutCustomMapMarkInfoContentBinding.bind(homeMarkLayout);

      id = R.id.iv_location_map;
      ImageView locationMapImage = (ImageView) rootView.findViewById(id);
      if (locationMapImage == null) {
        break missingId;
      }

      id = R.id.map_layout;
      MapFrameLayout mapLayout = (MapFrameLayout) rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.selectHomeLayout;
      LinearLayout selectHomeLayout = (LinearLayout) rootView.findViewById(id);
      if (selectHomeLayout == null) {
        break missingId;
      }

      id = R.id.title;
      // The TitleView in this layout is under the id title, not titleTv as in the level-details
      // layouts.
      TitleView titleView = (TitleView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.zoomIn;
      ImageView zoomInButton = (ImageView) rootView.findViewById(id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoomOut;
      ImageView zoomOutButton = (ImageView) rootView.findViewById(id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // Argument order matches the constructor and follows the alphabetical order of the field
      // names. The root cast to ConstraintLayout happens only after all ten lookups have passed.
      return new ActivityEditGofenceBinding((ConstraintLayout) rootView, addressText, geofenceView,
          homeLocationImage, binding_homeMarkLayout, locationMapImage, mapLayout, selectHomeLayout, titleView,
          zoomInButton, zoomOutButton);
    }
    // id still holds the last value assigned before the break, so the message names the failing
    // lookup. For example, it ends in id/zoomOut when only zoomOut is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
