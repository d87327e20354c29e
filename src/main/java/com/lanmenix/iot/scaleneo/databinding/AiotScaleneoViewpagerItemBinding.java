/*
 * Binds a layout that holds two images and a title text under a LinearLayout root. Both inflate
 * overloads end in bind, which resolves the three views once and throws if one is missing.
 * Otherwise it returns an instance whose fields never change. bind can also wrap a view that was
 * already inflated, which must be that layout's root.
 */
package com.lanmenix.iot.scaleneo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.scaleneo.R;

public final class AiotScaleneoViewpagerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private AiotScaleneoViewpagerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull ImageView ivIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AiotScaleneoViewpagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params the XML sets on the root are not applied until the root is
    // placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AiotScaleneoViewpagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to generate layout params. Adding it by hand afterwards means bind
    // receives the inflated root, not the parent that an attaching inflate would return.
    View root = inflater.inflate(R.layout.aiot_scaleneo_viewpager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AiotScaleneoViewpagerItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The checks run as iv_arrow, then iv_icon, then tv_title. The first null leaves the block
    // with id set to that view, and only a complete set reaches the constructor.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AiotScaleneoViewpagerItemBinding((LinearLayout) rootView, ivArrow, ivIcon,
          tvTitle);
    }
    // getResourceName turns the int id into its package:id/name form, so a missing title produces
    // a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
