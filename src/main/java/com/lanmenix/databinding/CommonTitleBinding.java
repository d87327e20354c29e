/*
 * Gives typed, final references to the views of the common_title layout, either by inflating that
 * layout or by binding a view tree that is already inflated. Both inflate overloads end in bind,
 * which looks up each required child by id in a fixed order and throws at the first one that is
 * missing. The root view also serves as layoutTitle, so getRoot and layoutTitle return the same
 * LinearLayout.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class CommonTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView downloadImage;

  @NonNull
  public final LinearLayout layoutLeft;

  @NonNull
  public final LinearLayout layoutMid;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout layoutRight;

  @NonNull
  public final View viewBar;

  private CommonTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView downloadImage,
      @NonNull LinearLayout layoutLeft, @NonNull LinearLayout layoutMid,
      @NonNull LinearLayout layoutTitle, @NonNull LinearLayout layoutRight,
      @NonNull View viewBar) {
    this.rootView = rootView;
    this.downloadImage = downloadImage;
    this.layoutLeft = layoutLeft;
    this.layoutMid = layoutMid;
    this.layoutTitle = layoutTitle;
    this.layoutRight = layoutRight;
    this.viewBar = viewBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root comes back detached and takes no layout params from a container,
    // so the caller has to add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only to build layout params; attaching happens below
    // through addView, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_download;
      ImageView downloadImage = (ImageView) rootView.findViewById(id);
      if (downloadImage == null) {
        break missingId;
      }

      id = R.id.layout_left;
      LinearLayout layoutLeft = (LinearLayout) rootView.findViewById(id);
      if (layoutLeft == null) {
        break missingId;
      }

      id = R.id.layout_mid;
      LinearLayout layoutMid = (LinearLayout) rootView.findViewById(id);
      if (layoutMid == null) {
        break missingId;
      }

      // There is no lookup here because the root itself is reused; the cast needs rootView to be a
      // LinearLayout, or it throws ClassCastException.
      LinearLayout layoutTitle = (LinearLayout) rootView;

      id = R.id.layout_right;
      LinearLayout layoutRight = (LinearLayout) rootView.findViewById(id);
      if (layoutRight == null) {
        break missingId;
      }

      id = R.id.viewBar;
      View viewBar = rootView.findViewById(id);
      if (viewBar == null) {
        break missingId;
      }

      return new CommonTitleBinding((LinearLayout) rootView, downloadImage, layoutLeft, layoutMid,
          layoutTitle, layoutRight, viewBar);
    }
    // Only the first absent view is named: if layout_left and viewBar are both missing, the block
    // is left at layout_left and id still holds R.id.layout_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
