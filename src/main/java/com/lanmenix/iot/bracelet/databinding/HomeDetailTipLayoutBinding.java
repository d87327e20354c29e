/*
 * Binds a small tip layout, a LinearLayout with a tips title and a no-data label. inflate builds
 * it from R.layout.home_detail_tip_layout and passes it to bind, which looks up tv_nodata and then
 * tv_tips_title and throws naming the first missing one.
 */
package com.lanmenix.iot.bracelet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.bracelet.R;

public final class HomeDetailTipLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNodata;

  @NonNull
  public final TextView tvTipsTitle;

  /**
   * Private, so an instance exists only after bind has found both text views.
   */
  private HomeDetailTipLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNodata,
      @NonNull TextView tvTipsTitle) {
    this.rootView = rootView;
    this.tvNodata = tvNodata;
    this.tvTipsTitle = tvTipsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDetailTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeDetailTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null; the root is attached by addView,
    // not by the inflater.
    View root = inflater.inflate(R.layout.home_detail_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeDetailTipLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so leaving the block early keeps the failing ID for the
    // message.
    missingId: {
      id = R.id.tv_nodata;
      TextView tvNodata = rootView.findViewById(id);
      if (tvNodata == null) {
        break missingId;
      }

      id = R.id.tv_tips_title;
      TextView tvTipsTitle = rootView.findViewById(id);
      if (tvTipsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new HomeDetailTipLayoutBinding((LinearLayout) rootView, tvNodata, tvTipsTitle);
    }
    // If only tv_tips_title were absent, the message would end in "id/tv_tips_title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
