/*
 * Binds the level item layout, a ConstraintLayout root with a value text, its surrounding
 * LinearLayout, an image and a label. bind walks the four child IDs in a fixed order and returns
 * the binding once all are present; inflate creates the view tree from the layout resource and
 * hands its root to bind. rootContainer adds no lookup of its own, since it is the root view
 * itself.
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

import com.lanmenix.link.location.R;

public final class ItemLevelLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dataValue;

  @NonNull
  public final LinearLayout dataValueLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final ConstraintLayout rootContainer;

  private ItemLevelLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dataValue,
      @NonNull LinearLayout dataValueLayout, @NonNull ImageView image, @NonNull TextView labelTv,
      @NonNull ConstraintLayout rootContainer) {
    this.rootView = rootView;
    this.dataValue = dataValue;
    this.dataValueLayout = dataValueLayout;
    this.image = image;
    this.labelTv = labelTv;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemLevelLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLevelLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView after inflation, so with a null parent only the false
    // form works; the one-argument inflate always passes null and false.
    View root = inflater.inflate(R.layout.item_level_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLevelLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dataValue;
      TextView dataValue = rootView.findViewById(id);
      if (dataValue == null) {
        break missingId;
      }

      id = R.id.dataValueLayout;
      LinearLayout dataValueLayout = rootView.findViewById(id);
      if (dataValueLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.labelTv;
      TextView labelTv = rootView.findViewById(id);
      if (labelTv == null) {
        break missingId;
      }

      // The root doubles as rootContainer, so rootView and rootContainer refer to the same view; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new ItemLevelLayoutBinding((ConstraintLayout) rootView, dataValue, dataValueLayout,
          image, labelTv, rootContainer);
    }
    // id still holds the lookup that broke out, so the message names that resource in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
