/*
 * Binds the item_connection_help layout. inflate builds the tree and hands its ConstraintLayout
 * root to bind, which finds a dot image and three text views by id and keeps them in final fields.
 * The field names drop the prefixes of their ids: dot is iv_dot, and content, number and title are
 * tv_content, tv_number and tv_title.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class ItemConnectionHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView title;

  private ItemConnectionHelpBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dot,
      @NonNull TextView content, @NonNull TextView number, @NonNull TextView title) {
    this.rootView = rootView;
    this.dot = dot;
    this.content = content;
    this.number = number;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConnectionHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConnectionHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters. Attaching is a separate step, so the
    // returned view is the ConstraintLayout that bind casts.
    View root = inflater.inflate(R.layout.item_connection_help, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConnectionHelpBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      id = R.id.iv_dot;
      ImageView dot = (ImageView) rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = (TextView) rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.tv_number;
      TextView number = (TextView) rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      // title is checked last, so its id is reported only when iv_dot, tv_content and tv_number
      // are all present.
      id = R.id.tv_title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here.
      return new ItemConnectionHelpBinding((ConstraintLayout) rootView, dot, content, number,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
