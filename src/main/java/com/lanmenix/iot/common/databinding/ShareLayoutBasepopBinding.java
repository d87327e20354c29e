/*
 * Binds the share_layout_basepop layout. It either inflates the layout or wraps a tree that is
 * already inflated, finds the content_container child, and exposes it next to the root
 * FrameLayout. Both inflate overloads end in bind, which checks the tree and builds the immutable
 * binding.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class ShareLayoutBasepopBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Holds the same object as rootLayout, because bind casts the root view for both fields.
   */
  @NonNull
  public final FrameLayout rootFrame;

  private ShareLayoutBasepopBinding(@NonNull FrameLayout rootLayout,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout rootFrame) {
    this.rootLayout = rootLayout;
    this.contentContainer = contentContainer;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @NonNull
  public static ShareLayoutBasepopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareLayoutBasepopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.share_layout_basepop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareLayoutBasepopBinding bind(@NonNull View rootView) {
    int id;
    // If the lookup fails, control leaves the labeled block for the shared error path, and id
    // still holds the resource that was missing.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = rootView.findViewById(id);
      if (contentContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a FrameLayout.
      FrameLayout rootFrame = (FrameLayout) rootView;

      return new ShareLayoutBasepopBinding((FrameLayout) rootView, contentContainer, rootFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
