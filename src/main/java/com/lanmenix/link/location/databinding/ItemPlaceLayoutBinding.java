/*
 * Binds the place item layout, a LinearLayout root carrying a name text and a secondary text.
 * inflate creates the view tree and passes its root to bind, which requires both texts to be
 * present and otherwise throws a NullPointerException naming the first missing ID.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.link.location.R;

public final class ItemPlaceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView secondaryTv;

  private ItemPlaceLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView nameTv,
      @NonNull TextView secondaryTv) {
    this.rootView = rootView;
    this.nameTv = nameTv;
    this.secondaryTv = secondaryTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ItemPlaceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToParent true relies on the addView below
    // and so needs a non-null parent.
    View root = inflater.inflate(R.layout.item_place_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaceLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.nameTv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.secondaryTv;
      TextView secondaryTv = rootView.findViewById(id);
      if (secondaryTv == null) {
        break missingId;
      }

      // Both lookups succeeded; a root other than a LinearLayout throws ClassCastException here.
      return new ItemPlaceLayoutBinding((LinearLayout) rootView, nameTv, secondaryTv);
    }
    // If nameTv is missing, secondaryTv is never looked up, so the message names nameTv even when
    // both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
