/*
 * Binds item_calendar_layout, a ConstraintLayout cell with a date TextView, a selection-background
 * view and top and bottom images. inflate builds the tree and bind finds the four children in
 * order. It returns the binding only when all four exist and otherwise throws with the name of the
 * first missing id.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemCalendarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final TextView date;

  /**
   * Typed as plain View, so any widget class under select_bg satisfies bind; only its absence
   * fails.
   */
  @NonNull
  public final View selectBg;

  @NonNull
  public final ImageView topImage;

  private ItemCalendarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bottomImage, @NonNull TextView date, @NonNull View selectBg,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.bottomImage = bottomImage;
    this.date = date;
    this.selectBg = selectBg;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ItemCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCalendarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attachToRoot is false lets the inflater set the root's layout
    // params for that parent without adding it. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_calendar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCalendarLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      // The order here is bottom_image, date, select_bg, top_image. If date and top_image are both
      // absent, the exception names date, because it is reached first.
      id = R.id.bottom_image;
      ImageView bottomImage = rootView.findViewById(id);
      if (bottomImage == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.select_bg;
      View selectBg = rootView.findViewById(id);
      if (selectBg == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = rootView.findViewById(id);
      if (topImage == null) {
        break missingId;
      }

      return new ItemCalendarLayoutBinding((ConstraintLayout) rootView, bottomImage, date,
          selectBg, topImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
