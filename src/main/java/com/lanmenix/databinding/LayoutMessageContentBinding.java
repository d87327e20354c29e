/*
 * Holds typed references to the five required children of the layout_message_content tree, whose
 * root is a LinearLayout. inflate builds the tree, attaches it to a parent if asked, and passes it
 * to bind. bind looks up each child in a fixed order. It either returns a fully filled binding or
 * throws, naming the first child it could not find.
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

public final class LayoutMessageContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView messageImage;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final TextView messageContent;

  @NonNull
  public final TextView moreText;

  /**
   * Private, so every instance comes from bind with all five children already confirmed non-null.
   */
  private LayoutMessageContentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView messageImage, @NonNull ImageView moreIcon,
      @NonNull LinearLayout moreLayout, @NonNull TextView messageContent,
      @NonNull TextView moreText) {
    this.rootView = rootView;
    this.messageImage = messageImage;
    this.moreIcon = moreIcon;
    this.moreLayout = moreLayout;
    this.messageContent = messageContent;
    this.moreText = moreText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; attaching happens separately below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_message_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iv_message_image, iv_more, layout_more, tv_message_content,
    // tv_more. If layout_more is absent, id is left as R.id.layout_more, the two text views are
    // never searched, and the break leads to the throw.
    missingId: {
      id = R.id.iv_message_image;
      ImageView messageImage = rootView.findViewById(R.id.iv_message_image);
      if (messageImage != null) {
        id = R.id.iv_more;
        ImageView moreIcon = rootView.findViewById(R.id.iv_more);
        if (moreIcon != null) {
          id = R.id.layout_more;
          LinearLayout moreLayout = rootView.findViewById(R.id.layout_more);
          if (moreLayout != null) {
            id = R.id.tv_message_content;
            TextView messageContent = rootView.findViewById(R.id.tv_message_content);
            if (messageContent != null) {
              id = R.id.tv_more;
              TextView moreText = rootView.findViewById(R.id.tv_more);
              if (moreText != null) {
                // The root is cast only after all five children are found, so a missing child is
                // reported before a wrong root type would be.
                return new LayoutMessageContentBinding((LinearLayout) rootView, messageImage,
                    moreIcon, moreLayout, messageContent, moreText);
              }
            }
          }
        }
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get either a complete binding or this exception, never one with some views unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
