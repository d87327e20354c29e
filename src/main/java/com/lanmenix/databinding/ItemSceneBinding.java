/*
 * Holds typed references to the views of the item_scene layout, so callers reach them through
 * fields instead of repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind, which finds each required child by id and passes them all to the private constructor. bind
 * can also be called on its own for a tree inflated elsewhere. Lookup stops at the first absent id
 * and throws, so a returned binding never has a null field. The root and sceneLayout fields refer
 * to the same view object.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.SwitchButton;

public final class ItemSceneBinding implements ViewBinding {
  /**
   * The inflated root is kept private. getRootLayout exposes it with its ConstraintLayout type,
   * and getRoot exposes it as a plain View.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Not looked up by id: bind stores the root view itself here, so this is the same object as
   * root.
   */
  @NonNull
  public final ConstraintLayout sceneLayout;

  @NonNull
  public final FrameLayout flLocation;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final ImageView image5;

  @NonNull
  public final ImageView image6;

  @NonNull
  public final ImageView img;

  @NonNull
  public final LinearLayout imgLinear;

  @NonNull
  public final TextView sceneName;

  @NonNull
  public final SwitchButton sceneSwitch;

  @NonNull
  public final TextView spot;

  @NonNull
  public final TextView tvLocationPermission;

  /**
   * Private, so only bind can create an instance, and only after every lookup has succeeded.
   * Several parameters share a type, so a swapped argument would compile and silently bind the
   * wrong view.
   */
  private ItemSceneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout sceneLayout, @NonNull FrameLayout flLocation,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull ImageView image3,
      @NonNull ImageView image4, @NonNull ImageView image5, @NonNull ImageView image6,
      @NonNull ImageView img, @NonNull LinearLayout imgLinear, @NonNull TextView sceneName,
      @NonNull SwitchButton sceneSwitch, @NonNull TextView spot,
      @NonNull TextView tvLocationPermission) {
    this.root = rootView;
    this.sceneLayout = sceneLayout;
    this.flLocation = flLocation;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.img = img;
    this.imgLinear = imgLinear;
    this.sceneName = sceneName;
    this.sceneSwitch = sceneSwitch;
    this.spot = spot;
    this.tvLocationPermission = tvLocationPermission;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no container supplies layout parameters and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the new root rather than the
    // parent, while root still supplies layout parameters. When attachToParent is true, root must
    // be non-null, because addView is then called on it.
    View root_ = parent.inflate(R.layout.item_scene, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemSceneBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below, skipping the
    // constructor. Reaching the return means every view was found.
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // rather than the missing-view message.
      ConstraintLayout sceneLayout = (ConstraintLayout) rootView;

      id = R.id.fl_location;
      FrameLayout flLocation = rootView.findViewById(id);
      if (flLocation == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      ImageView image5 = rootView.findViewById(id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.image6;
      ImageView image6 = rootView.findViewById(id);
      if (image6 == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.img_linear;
      LinearLayout imgLinear = rootView.findViewById(id);
      if (imgLinear == null) {
        break missingId;
      }

      id = R.id.sceneName;
      TextView sceneName = rootView.findViewById(id);
      if (sceneName == null) {
        break missingId;
      }

      id = R.id.sceneSwitch;
      SwitchButton sceneSwitch = rootView.findViewById(id);
      if (sceneSwitch == null) {
        break missingId;
      }

      id = R.id.spot;
      TextView spot = rootView.findViewById(id);
      if (spot == null) {
        break missingId;
      }

      id = R.id.tv_location_permission;
      TextView tvLocationPermission = rootView.findViewById(id);
      if (tvLocationPermission == null) {
        break missingId;
      }

      return new ItemSceneBinding((ConstraintLayout) rootView, sceneLayout, flLocation, image1,
          image2, image3, image4, image5, image6, img, imgLinear, sceneName, sceneSwitch, spot,
          tvLocationPermission);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the absent view. If fl_location is missing, id still equals R.id.fl_location here.
    String missingId = rootView.getResources().getResourceName(id);
    // Checks run in field order, so only the first missing view is reported even when later ones
    // are absent too.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
