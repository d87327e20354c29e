/*
 * Binds the lx_view_map_data layout, whose LinearLayout root also serves as contentLayout,
 * together with two XTypeTextView children. inflate inflates the layout and hands the root to
 * bind, which resolves the two children by id and throws with the first missing id.
 */
package com.lanmenix.link.location.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.widgets.XTypeTextView;
import com.lanmenix.link.location.R;

public final class LxViewMapDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final XTypeTextView tvItemFirst;

  @NonNull
  public final XTypeTextView tvItemSec;

  /**
   * rootView and contentLayout receive the same object from bind.
   */
  private LxViewMapDataBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull XTypeTextView tvItemFirst, @NonNull XTypeTextView tvItemSec) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.tvItemFirst = tvItemFirst;
    this.tvItemSec = tvItemSec;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static LxViewMapDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LxViewMapDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToParent true with a null parent throws when
    // addView is called.
    View root = inflater.inflate(R.layout.lx_view_map_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LxViewMapDataBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      // The root itself is contentLayout, so it needs no lookup and cannot be missing; a root that
      // is not a LinearLayout throws ClassCastException here, before either lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tv_item_first;
      XTypeTextView tvItemFirst = (XTypeTextView) rootView.findViewById(id);
      if (tvItemFirst == null) {
        break missingId;
      }

      id = R.id.tv_item_sec;
      XTypeTextView tvItemSec = (XTypeTextView) rootView.findViewById(id);
      if (tvItemSec == null) {
        break missingId;
      }

      return new LxViewMapDataBinding((LinearLayout) rootView, contentLayout, tvItemFirst,
          tvItemSec);
    }
    // Example: if tv_item_first is found but tv_item_sec is not, id still holds R.id.tv_item_sec
    // and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
