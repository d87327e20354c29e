/*
 * Wraps an ItemCommonLayout root with no child lookups, so bind only checks for null and casts.
 * Inflating takes the same path as the other bindings: build the tree detached, add it to the
 * parent if asked, then bind.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.R;
import com.lanmenix.iot.common.widgets.ItemCommonLayout;

public final class LinkItemCommonLayoutStyleV1Binding implements ViewBinding {
  @NonNull
  private final ItemCommonLayout rootView;

  private LinkItemCommonLayoutStyleV1Binding(@NonNull ItemCommonLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ItemCommonLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkItemCommonLayoutStyleV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkItemCommonLayoutStyleV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_item_common_layout_style_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkItemCommonLayoutStyleV1Binding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a null root would be stored and getRoot
    // would return null; instead the failure happens here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LinkItemCommonLayoutStyleV1Binding((ItemCommonLayout) rootView);
  }
}
