/*
 * Binds the dialog_go_sport_quick_entry tree: a ConstraintLayout root, also exposed as container,
 * with four required image views and a title TextView. inflate creates the tree from the layout
 * resource and hands it to bind. bind checks the children in the order indoor run, out cycling,
 * out run, out walk, title, and reports only the first one missing.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class DialogGoSportQuickEntryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView indoorRunImg;

  @NonNull
  public final ImageView outCyclingImg;

  @NonNull
  public final ImageView outRunImg;

  @NonNull
  public final ImageView outWalkImg;

  @NonNull
  public final TextView titleTv;

  private DialogGoSportQuickEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView indoorRunImg,
      @NonNull ImageView outCyclingImg, @NonNull ImageView outRunImg,
      @NonNull ImageView outWalkImg, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.container = container;
    this.indoorRunImg = indoorRunImg;
    this.outCyclingImg = outCyclingImg;
    this.outRunImg = outRunImg;
    this.outWalkImg = outWalkImg;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as View for the ViewBinding interface.
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogGoSportQuickEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoSportQuickEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach set to false lets the parent produce layout
    // params, while the check below decides whether to attach. With attachToParent true, a null
    // parent would fail on addView.
    View root = inflater.inflate(R.layout.dialog_go_sport_quick_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoSportQuickEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // container is the root cast directly, not a lookup, so it can never be the missing view. A
      // root of another type fails here with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.indoorRunImg;
      ImageView indoorRunImg = (ImageView) rootView.findViewById(id);
      if (indoorRunImg == null) {
        break missingId;
      }

      id = R.id.outCyclingImg;
      ImageView outCyclingImg = (ImageView) rootView.findViewById(id);
      if (outCyclingImg == null) {
        break missingId;
      }

      id = R.id.outRunImg;
      ImageView outRunImg = (ImageView) rootView.findViewById(id);
      if (outRunImg == null) {
        break missingId;
      }

      id = R.id.outWalkImg;
      ImageView outWalkImg = (ImageView) rootView.findViewById(id);
      if (outWalkImg == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = (TextView) rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      return new DialogGoSportQuickEntryBinding((ConstraintLayout) rootView, container,
          indoorRunImg, outCyclingImg, outRunImg, outWalkImg, titleTv);
    }
    // For example, if outRunImg is absent, id was last set to R.id.outRunImg, and the message ends
    // with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
