/*
 * Binds detail_empty_layout, a LinearLayout root that holds an ImageView and a TextView, both
 * required. inflate creates the tree and calls bind. bind finds iv_pic and tv_empty_tips, throws
 * for the first one that is absent and uses the root as layoutContainer.
 */
package com.lanmenix.iot.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanmenix.iot.common.R;

/**
 * A view Binding object that can be used to access views in layout
 * {@code layout/detail_empty_layout.xml}.
 */
public final class DetailEmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPic;

  /**
   * This field is not looked up by id; bind fills it by casting the root, so it is the same object
   * that getRoot() returns.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final TextView tvEmptyTips;

  private DetailEmptyLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPic,
      @NonNull LinearLayout layoutContainer, @NonNull TextView tvEmptyTips) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.layoutContainer = layoutContainer;
    this.tvEmptyTips = tvEmptyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, supplies layout params only; the tree is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.detail_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailEmptyLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = rootView.findViewById(id);
      if (ivPic == null) {
        break missingId;
      }

      // This cast runs only after iv_pic was found; tv_empty_tips is checked after it. A root of
      // the wrong type therefore throws ClassCastException before a missing tv_empty_tips is
      // reported.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      id = R.id.tv_empty_tips;
      TextView tvEmptyTips = rootView.findViewById(id);
      if (tvEmptyTips == null) {
        break missingId;
      }

      return new DetailEmptyLayoutBinding((LinearLayout) rootView, ivPic, layoutContainer,
          tvEmptyTips);
    }
    // id is R.id.iv_pic or R.id.tv_empty_tips here, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
