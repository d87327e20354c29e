/*
 * Wraps the dial_edit_timeplace_item layout so callers reach its image child and its root frame
 * through typed fields instead of repeated lookups. Both inflate overloads inflate the layout and
 * pass the resulting root to bind. bind finds the image by ID and casts the root to FrameLayout,
 * then either builds the holder or throws with the missing ID's name.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class DialEditTimeplaceItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as the root: bind casts rootView itself rather than looking up a child, so getRoot
   * and this field return one view.
   */
  @NonNull
  public final FrameLayout container;

  private DialEditTimeplaceItemBinding(@NonNull FrameLayout rootLayout,
      @NonNull ImageView imageView, @NonNull FrameLayout container) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialEditTimeplaceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialEditTimeplaceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only supplies layout parameters and the
    // call returns the inflated root; attaching, when asked, happens through addView below.
    View root = inflater.inflate(R.layout.dial_edit_timeplace_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialEditTimeplaceItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the constructor call while id still holds
    // the ID that was not found.
    missingId: {
      id = R.id.image;
      ImageView imageView = (ImageView) rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      FrameLayout container = (FrameLayout) rootView;

      return new DialEditTimeplaceItemBinding((FrameLayout) rootView, imageView, container);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
