/*
 * Binds the share_addposter_item layout, rooted at a SquareFragmentLayout, with a LinearLayout and
 * two ImageView children. inflate inflates the layout and passes the root to bind, which resolves
 * the children in a fixed order and either returns a binding with all three set or throws naming
 * the first missing id.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;
import com.lanmenix.link.location.share.SquareFragmentLayout;

public final class ShareAddposterItemBinding implements ViewBinding {
  @NonNull
  private final SquareFragmentLayout rootView;

  @NonNull
  public final LinearLayout addPosterLayout;

  @NonNull
  public final ImageView isSelectImg;

  @NonNull
  public final ImageView posterImg;

  /**
   * Private, so every reference it stores has already been null-checked by bind.
   */
  private ShareAddposterItemBinding(@NonNull SquareFragmentLayout rootView,
      @NonNull LinearLayout addPosterLayout, @NonNull ImageView isSelectImg,
      @NonNull ImageView posterImg) {
    this.rootView = rootView;
    this.addPosterLayout = addPosterLayout;
    this.isSelectImg = isSelectImg;
    this.posterImg = posterImg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public SquareFragmentLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ShareAddposterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareAddposterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added below just when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.share_addposter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareAddposterItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // Order matters for the error: if addPosterLayout exists but isSelectImg does not, the
      // message names isSelectImg.
      id = R.id.addPosterLayout;
      LinearLayout addPosterLayout = (LinearLayout) rootView.findViewById(id);
      if (addPosterLayout == null) {
        break missingId;
      }

      id = R.id.isSelectImg;
      ImageView isSelectImg = (ImageView) rootView.findViewById(id);
      if (isSelectImg == null) {
        break missingId;
      }

      id = R.id.posterImg;
      ImageView posterImg = (ImageView) rootView.findViewById(id);
      if (posterImg == null) {
        break missingId;
      }

      // The root is cast only after the lookups, so a root that is not a SquareFragmentLayout
      // fails with ClassCastException rather than the missing-view error.
      return new ShareAddposterItemBinding((SquareFragmentLayout) rootView, addPosterLayout,
          isSelectImg, posterImg);
    }
    // id holds the value assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
