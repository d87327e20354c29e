/*
 * Binds layout_item_lable_value: bind finds the label, left drawable, content LinearLayout,
 * description and value views by id, and uses the RelativeLayout root itself as container. Lookups
 * go in a fixed order and the first missing id is named in the thrown exception. Otherwise all six
 * views plus the root go to the private constructor.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.RegularTextView;
import com.lanmenix.link.widgets.ValueStateTextView;

public final class LayoutItemLableValueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RegularTextView label;

  @NonNull
  public final ImageView leftDrawable;

  /**
   * Unlike the root-backed contentLayout fields of other bindings here, this one is a child found
   * by R.id.llContent.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The root itself, assigned in bind, so it is the same object getRoot() returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView describe;

  /**
   * The view under R.id.value must be a ValueStateTextView, or the assignment in bind fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final ValueStateTextView value;

  private LayoutItemLableValueBinding(@NonNull RelativeLayout rootView,
      @NonNull RegularTextView label, @NonNull ImageView leftDrawable,
      @NonNull LinearLayout contentLayout, @NonNull RelativeLayout container,
      @NonNull TextView describe, @NonNull ValueStateTextView value) {
    this.rootView = rootView;
    this.label = label;
    this.leftDrawable = leftDrawable;
    this.contentLayout = contentLayout;
    this.container = container;
    this.describe = describe;
    this.value = value;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemLableValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemLableValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_lable_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemLableValueBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.lable;
      RegularTextView label = rootView.findViewById(R.id.lable);
      if (label == null) {
        break missingId;
      }

      id = R.id.left_drawable;
      ImageView leftDrawable = rootView.findViewById(R.id.left_drawable);
      if (leftDrawable == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout contentLayout = rootView.findViewById(R.id.llContent);
      if (contentLayout == null) {
        break missingId;
      }

      // Cast rather than looked up, so this step neither updates id nor breaks out of the block.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tv_describe;
      TextView describe = rootView.findViewById(R.id.tv_describe);
      if (describe == null) {
        break missingId;
      }

      id = R.id.value;
      ValueStateTextView value = rootView.findViewById(R.id.value);
      if (value == null) {
        break missingId;
      }

      return new LayoutItemLableValueBinding((RelativeLayout) rootView, label, leftDrawable,
          contentLayout, container, describe, value);
    }
    // Only reached through a break. id then holds the view that was not found, for example
    // R.id.tv_describe if the first three lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
