/*
 * Wraps the home status item layout, holding its LinearLayout root, an arrow image and a text
 * view. bind finds the two children by ID and reuses the root itself as container, so root and
 * container refer to the same view.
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

public final class ItemHomeStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView text;

  private ItemHomeStatusBinding(@NonNull LinearLayout root, @NonNull ImageView arrow,
      @NonNull LinearLayout container, @NonNull TextView text) {
    this.root = root;
    this.arrow = arrow;
    this.container = container;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemHomeStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the item root, not the parent, is returned and bound. addView then
    // attaches it when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeStatusBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be reported.
    int id;
    missingId: {
      id = R.id.iv_arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      // container is the root cast, not a lookup, so it cannot be missing and leaves id unchanged.
      // A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ItemHomeStatusBinding((LinearLayout) rootView, arrow, container, text);
    }
    // id names the lookup that returned null first, either iv_arrow or tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
