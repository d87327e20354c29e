/*
 * Wraps the sub_screen_item_divider layout, which has no child views with IDs, so the binding
 * holds only its root view. inflate inflates the layout detached, adds the root to the parent when
 * asked, and passes it to bind.
 */
package com.lanmenix.iot.headset.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.headset.R;

public final class SubScreenItemDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SubScreenItemDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SubScreenItemDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubScreenItemDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sub_screen_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubScreenItemDividerBinding bind(@NonNull View rootView) {
    // With no children to look up, this check is the only validation bind performs; a null root
    // fails at once with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SubScreenItemDividerBinding(rootView);
  }
}
