/*
 * Binds dial_edit_pic_item. bind casts the root to ConstraintLayout and stores it as both rootView
 * and container. It then looks up one required ImageView with ID image. A missing image view makes
 * bind throw a NullPointerException naming that ID.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class DialEditPicItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final ImageView image;

  private DialEditPicItemBinding(ConstraintLayout rootView,
      ConstraintLayout container, ImageView image) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static DialEditPicItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialEditPicItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a given parent only supplies LayoutParams, and attachToParent true
    // needs that parent to be non-null.
    View root = inflater.inflate(R.layout.dial_edit_pic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialEditPicItemBinding bind(View rootView) {
    int id;
    missingId: {
      // Cast before the lookup: a null root passes the cast and then fails on findViewById, while
      // a root of another class fails here.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.image;
      // Assigning to ImageView means a view with this ID but of another class throws
      // ClassCastException rather than breaking out.
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      return new DialEditPicItemBinding((ConstraintLayout) rootView, constraintLayout, image);
    }
    // Only the image lookup can break out of the block, so id here is always R.id.image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
