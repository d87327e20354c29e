/*
 * Binds the two views of the share_datalayout_smalltype_nodata layout, isSelectImg and posterImg,
 * in final fields beside a SquareFragmentLayout root. inflate builds the tree and bind looks up
 * both IDs. A missing one raises NullPointerException naming its resource.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.link.location.R;
import com.lanmenix.link.location.share.SquareFragmentLayout;

public final class ShareDatalayoutSmalltypeNodataBinding implements ViewBinding {
  @NonNull
  private final SquareFragmentLayout rootView;

  @NonNull
  public final ImageView isSelectImg;

  @NonNull
  public final ShapeableImageView posterImg;

  /**
   * Private; only bind constructs it, with both views already checked for null.
   */
  private ShareDatalayoutSmalltypeNodataBinding(@NonNull SquareFragmentLayout rootView,
      @NonNull ImageView isSelectImg, @NonNull ShapeableImageView posterImg) {
    this.rootView = rootView;
    this.isSelectImg = isSelectImg;
    this.posterImg = posterImg;
  }

  @Override
  @NonNull
  public SquareFragmentLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDatalayoutSmalltypeNodataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDatalayoutSmalltypeNodataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.share_datalayout_smalltype_nodata, parent, false);
    if (attachToParent) {
      // parent must be non-null here when attachToParent is true, and the add happens before bind
      // can throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareDatalayoutSmalltypeNodataBinding bind(@NonNull View rootView) {
    // Looks up each required view by ID and stops at the first one that is missing.

    int id;
    // If isSelectImg is missing the break fires with id equal to R.id.isSelectImg, so posterImg is
    // never looked up.
    missingId: {
      id = R.id.isSelectImg;
      ImageView isSelectImg = rootView.findViewById(id);
      if (isSelectImg == null) {
        break missingId;
      }

      id = R.id.posterImg;
      ShapeableImageView posterImg = rootView.findViewById(id);
      if (posterImg == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a SquareFragmentLayout.
      return new ShareDatalayoutSmalltypeNodataBinding((SquareFragmentLayout) rootView, isSelectImg,
          posterImg);
    }
    // The resource name, in package:type/entry form, is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
