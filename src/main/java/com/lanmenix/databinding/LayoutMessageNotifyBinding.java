/*
 * Binds the layout_message_notify tree, whose root is a RelativeLayout holding one image and two
 * text views. inflate creates the tree and passes it to bind. bind checks the three children in
 * order and builds the binding only when all are present; otherwise it throws with the resource
 * name of the first one missing.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;

public final class LayoutMessageNotifyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView titleText;

  /**
   * Private constructor; bind is the only path to it, so the three fields are non-null whenever an
   * instance exists.
   */
  private LayoutMessageNotifyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView typeImage, @NonNull TextView contentText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.typeImage = typeImage;
    this.contentText = contentText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root params suited to parent; addView
    // below then attaches it once, and only if asked.
    View root = inflater.inflate(R.layout.layout_message_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageNotifyBinding bind(@NonNull View rootView) {
    int id;
    // Order is iv_message_type_img, tv_message_content, tv_message_title. Example: the image and
    // content text are found but the title is not, so id ends as R.id.tv_message_title, which is
    // the name put into the exception.
    missingId: {
      id = R.id.iv_message_type_img;
      ImageView typeImage = rootView.findViewById(R.id.iv_message_type_img);
      if (typeImage != null) {
        id = R.id.tv_message_content;
        TextView contentText = rootView.findViewById(R.id.tv_message_content);
        if (contentText != null) {
          id = R.id.tv_message_title;
          TextView titleText = rootView.findViewById(R.id.tv_message_title);
          if (titleText != null) {
            // A root that is not a RelativeLayout throws ClassCastException here, but only after
            // all three lookups succeed.
            return new LayoutMessageNotifyBinding((RelativeLayout) rootView, typeImage, contentText,
                titleText);
          }
        }
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
