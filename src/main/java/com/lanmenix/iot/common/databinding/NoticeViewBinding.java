/*
 * Binds the notice_view layout: bind resolves a close icon and a text view under a RelativeLayout
 * root and exposes the root a second time as container. inflate creates the tree and calls bind. A
 * missing id makes bind throw with that id's resource name.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

public final class NoticeViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloseNotice;

  @NonNull
  public final TextView linkKeepAliveView;

  /**
   * The same object as the root, since bind takes it from rootView itself, not from a findViewById
   * lookup.
   */
  @NonNull
  public final RelativeLayout container;

  private NoticeViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCloseNotice,
      @NonNull TextView linkKeepAliveView, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.ivCloseNotice = ivCloseNotice;
    this.linkKeepAliveView = linkKeepAliveView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, which needs a non-null parent when attachToParent is true; the
    // parent otherwise only sets layout params.
    View root = inflater.inflate(R.layout.notice_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // If the close icon is missing, binding stops here, and the text view is never looked up.
      id = R.id.ivCloseNotice;
      ImageView ivCloseNotice = rootView.findViewById(id);
      if (ivCloseNotice == null) {
        break missingId;
      }

      // The id's mixed-case name is used as it appears in R.
      id = R.id.link_keep_alive_View;
      TextView linkKeepAliveView = rootView.findViewById(id);
      if (linkKeepAliveView == null) {
        break missingId;
      }

      // No lookup is needed here, so the container can never be the missing view; it fails only if
      // the root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      return new NoticeViewBinding((RelativeLayout) rootView, ivCloseNotice, linkKeepAliveView,
          container);
    }
    // id holds either the close icon's id or the text view's id, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
