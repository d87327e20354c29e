/*
 * Binds the sport activity screen under a CoordinatorLayout root, exposing a back image and a tip
 * panel: a ConstraintLayout holding an image and two texts. The inflate overloads inflate
 * activity_sport and delegate to bind. bind checks each of the five children by ID before building
 * the binding, and otherwise throws naming the missing ID.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ActivitySportBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView tipImg;

  @NonNull
  public final ConstraintLayout tipLayout;

  @NonNull
  public final TextView tipOkTv;

  @NonNull
  public final TextView tipTv;

  /**
   * Private, so every instance comes from bind with all five views already found.
   */
  private ActivitySportBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView backImage,
      @NonNull ImageView tipImg, @NonNull ConstraintLayout tipLayout, @NonNull TextView tipOkTv,
      @NonNull TextView tipTv) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.tipImg = tipImg;
    this.tipLayout = tipLayout;
    this.tipOkTv = tipOkTv;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the returned view is the layout root, which is what
    // bind and the CoordinatorLayout cast expect.
    View root = inflater.inflate(R.layout.activity_sport, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySportBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure; if both tipImg and tipTv
      // are absent, only tipImg is reported.
      id = R.id.backImage;
      ImageView backImage = rootView.findViewById(id);
      if (backImage == null) {
        break missingId;
      }

      id = R.id.tipImg;
      ImageView tipImg = rootView.findViewById(id);
      if (tipImg == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      ConstraintLayout tipLayout = rootView.findViewById(id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tipOkTv;
      TextView tipOkTv = rootView.findViewById(id);
      if (tipOkTv == null) {
        break missingId;
      }

      id = R.id.tipTv;
      TextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after all lookups pass, so a wrong root type
      // shows up as ClassCastException, not as a missing-view error.
      return new ActivitySportBinding((CoordinatorLayout) rootView, backImage, tipImg, tipLayout,
          tipOkTv, tipTv);
    }
    // The numeric ID is turned into its resource name so the exception reads as, for example, a
    // name ending in id/tipOkTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
