/*
 * Binds the item_white_noise layout, a LinearLayout root with four images and a title text, to
 * final fields. inflate creates the tree and passes it to bind, which finds iv_bg, iv_downloading,
 * iv_playing, iv_state and tv_title in that order. The first absent one ends the lookups and is
 * named in a NullPointerException, so a returned binding holds all five views. The root is cast
 * only when the result is built.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class ItemWhiteNoiseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView downloadingImage;

  @NonNull
  public final ImageView playingImage;

  @NonNull
  public final ImageView stateImage;

  @NonNull
  public final TextView titleText;

  private ItemWhiteNoiseBinding(@NonNull LinearLayout rootView, @NonNull ImageView bgImage,
      @NonNull ImageView downloadingImage, @NonNull ImageView playingImage,
      @NonNull ImageView stateImage, @NonNull TextView titleText) {
    this.root = rootView;
    this.bgImage = bgImage;
    this.downloadingImage = downloadingImage;
    this.playingImage = playingImage;
    this.stateImage = stateImage;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public static ItemWhiteNoiseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a view with no parent: no container supplies layout parameters and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWhiteNoiseBinding inflate(@NonNull LayoutInflater parent,
      @Nullable ViewGroup root, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the new root for bind. It is attached through
    // addView only when attachToParent is true, and root must then be non-null.
    View root_ = parent.inflate(R.layout.item_white_noise, root, false);
    if (attachToParent) {
      root.addView(root_);
    }
    return bind(root_);
  }

  @NonNull
  public static ItemWhiteNoiseBinding bind(@NonNull View rootView) {
    // id holds the last view looked up so a missing one can be reported
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView bgImage = rootView.findViewById(id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.iv_downloading;
      ImageView downloadingImage = rootView.findViewById(id);
      if (downloadingImage == null) {
        break missingId;
      }

      id = R.id.iv_playing;
      ImageView playingImage = rootView.findViewById(id);
      if (playingImage == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView stateImage = rootView.findViewById(id);
      if (stateImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ItemWhiteNoiseBinding((LinearLayout) rootView, bgImage, downloadingImage,
          playingImage, stateImage, titleText);
    }
    // For example, if iv_bg and iv_downloading exist but iv_playing does not, id equals
    // R.id.iv_playing and its resource name goes into the message; iv_state and tv_title are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
