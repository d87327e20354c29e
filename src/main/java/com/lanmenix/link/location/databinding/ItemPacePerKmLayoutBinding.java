/*
 * Binds the per-kilometre pace row, a RelativeLayout root with several text views, a
 * ConstraintLayout container and the app's ImgProgressBar. Both inflate overloads end in bind,
 * which finds the five children by ID inside the root and constructs the binding only when all
 * exist. A missing child ends in a NullPointerException naming its ID, so the first absent one in
 * lookup order is the one reported.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.widgets.ImgProgressBar;

public final class ItemPacePerKmLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView distanceValue;

  @NonNull
  public final ConstraintLayout distanceValueLayout;

  @NonNull
  public final ImgProgressBar paceProgressBar;

  @NonNull
  public final TextView paceValue;

  @NonNull
  public final TextView symbol;

  private ItemPacePerKmLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView distanceValue, @NonNull ConstraintLayout distanceValueLayout,
      @NonNull ImgProgressBar paceProgressBar, @NonNull TextView paceValue,
      @NonNull TextView symbol) {
    this.rootView = rootView;
    this.distanceValue = distanceValue;
    this.distanceValueLayout = distanceValueLayout;
    this.paceProgressBar = paceProgressBar;
    this.paceValue = paceValue;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemPacePerKmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPacePerKmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout params;
    // the explicit addView then attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_pace_per_km_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPacePerKmLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.distanceValue;
      TextView distanceValue = rootView.findViewById(id);
      if (distanceValue == null) {
        break missingId;
      }

      id = R.id.distanceValueLayout;
      ConstraintLayout distanceValueLayout = rootView.findViewById(id);
      if (distanceValueLayout == null) {
        break missingId;
      }

      id = R.id.paceProgressBar;
      // The view with this ID must be an ImgProgressBar or a subclass; a plain progress bar in the
      // layout would fail with ClassCastException rather than the missing-view error.
      ImgProgressBar paceProgressBar = rootView.findViewById(id);
      if (paceProgressBar == null) {
        break missingId;
      }

      id = R.id.paceValue;
      TextView paceValue = rootView.findViewById(id);
      if (paceValue == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = rootView.findViewById(id);
      if (symbol == null) {
        break missingId;
      }

      // All five lookups succeeded; the root must be a RelativeLayout for this cast to hold.
      return new ItemPacePerKmLayoutBinding((RelativeLayout) rootView, distanceValue,
          distanceValueLayout, paceProgressBar, paceValue, symbol);
    }
    // id is whichever lookup broke out first, for example paceValue if the first three are found
    // and the fourth is not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
