/*
 * Binds main_change_bg_item: a ConstraintLayout root with a background ImageView, a CardView and a
 * selection ImageView. bind looks these up as bgImageView, cardView and ivSelected in that order.
 * It reports the first absent one by resource name in a NullPointerException and constructs the
 * binding only when all three are found. inflate creates the tree without attaching, adds it to
 * the parent when asked and calls bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class MainChangeBgItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImageView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivSelected;

  /**
   * Private, so instances come only from bind, which has already checked every view for null
   * before calling it.
   */
  private MainChangeBgItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgImageView, @NonNull CardView cardView, @NonNull ImageView ivSelected) {
    this.rootView = rootView;
    this.bgImageView = bgImageView;
    this.cardView = cardView;
    this.ivSelected = ivSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainChangeBgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainChangeBgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_change_bg_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainChangeBgItemBinding bind(@NonNull View rootView) {
    // Records the id of the first missing view and breaks out to report it.
    int id;
    missingId: {
      ImageView bgImageView = rootView.findViewById(R.id.bgImageView);
      if (bgImageView == null) {
        id = R.id.bgImageView;
        break missingId;
      }

      // findViewById searches the whole subtree, so the image views may sit inside the card and
      // still be found; with a duplicated id, whichever match the search meets first is returned.
      CardView cardView = rootView.findViewById(R.id.cardView);
      if (cardView == null) {
        id = R.id.cardView;
        break missingId;
      }

      ImageView ivSelected = rootView.findViewById(R.id.ivSelected);
      if (ivSelected == null) {
        id = R.id.ivSelected;
        break missingId;
      }

      return new MainChangeBgItemBinding((ConstraintLayout) rootView, bgImageView, cardView,
          ivSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
