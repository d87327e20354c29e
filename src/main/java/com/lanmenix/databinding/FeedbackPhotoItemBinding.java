/*
 * Binds the feedback_photo_item layout, with a LinearLayout root, to its two required children,
 * the image view and the delete text. inflate feeds the new root into bind, which throws naming
 * the first child it cannot find.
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

public final class FeedbackPhotoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFeedImage;

  @NonNull
  public final TextView tvDelete;

  /**
   * Only bind calls this, with both views already found.
   */
  private FeedbackPhotoItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFeedImage, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.ivFeedImage = ivFeedImage;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes give it no layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.feedback_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackPhotoItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // iv_feed_image is checked first, so it is the id reported if both children are absent.
      id = R.id.iv_feed_image;
      ImageView ivFeedImage = rootView.findViewById(id);
      if (ivFeedImage == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FeedbackPhotoItemBinding((LinearLayout) rootView, ivFeedImage, tvDelete);
    }
    // With tv_delete absent, id still holds it and the message ends in its resource name for
    // id/tv_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
