/*
 * Binds include_bind_device_anim_layout: a RelativeLayout root holding a HookOrForkView, a
 * FreezView, a ShapeableImageView, a LinearLayout and a TextView. Every path inflates the tree,
 * finds the five children by id, then constructs the instance. Each instance holds references into
 * one inflated tree, and the class keeps no static state.
 */
package com.lanmenix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.lanmenix.R;
import com.lanmenix.link.widgets.FreezView;
import com.lanmenix.link.widgets.HookOrForkView;

public final class IncludeBindDeviceAnimLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final HookOrForkView bindSuccessOrFailView;

  @NonNull
  public final FreezView freezView;

  @NonNull
  public final ShapeableImageView ivBindNormal;

  @NonNull
  public final LinearLayout llConnHelp;

  @NonNull
  public final TextView stvConnHelp;

  private IncludeBindDeviceAnimLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull HookOrForkView bindSuccessOrFailView, @NonNull FreezView freezView,
      @NonNull ShapeableImageView ivBindNormal, @NonNull LinearLayout llConnHelp,
      @NonNull TextView stvConnHelp) {
    this.rootView = rootView;
    this.bindSuccessOrFailView = bindSuccessOrFailView;
    this.freezView = freezView;
    this.ivBindNormal = ivBindNormal;
    this.llConnHelp = llConnHelp;
    this.stvConnHelp = stvConnHelp;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootLayout();
  }

  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static IncludeBindDeviceAnimLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBindDeviceAnimLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here. Passing attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.include_bind_device_anim_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBindDeviceAnimLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.bind_success_or_fail_view;
      // findViewById is generic, so the assignment casts to HookOrForkView. A view of another
      // class under this id throws ClassCastException instead of reaching the null check.
      HookOrForkView bindSuccessOrFailView = rootView.findViewById(id);
      if (bindSuccessOrFailView == null) {
        break missingId;
      }

      id = R.id.freezView;
      FreezView freezView = rootView.findViewById(id);
      if (freezView == null) {
        break missingId;
      }

      id = R.id.iv_bind_normal;
      ShapeableImageView ivBindNormal = rootView.findViewById(id);
      if (ivBindNormal == null) {
        break missingId;
      }

      // llConnHelp and stvConnHelp are each looked up from the root, not from one another. bind
      // succeeds as long as both are somewhere in the tree.
      id = R.id.llConnHelp;
      LinearLayout llConnHelp = rootView.findViewById(id);
      if (llConnHelp == null) {
        break missingId;
      }

      id = R.id.stvConnHelp;
      TextView stvConnHelp = rootView.findViewById(id);
      if (stvConnHelp == null) {
        break missingId;
      }

      // All five were found, so the RelativeLayout cast of the root is the last check before
      // construction.
      return new IncludeBindDeviceAnimLayoutBinding((RelativeLayout) rootView,
          bindSuccessOrFailView, freezView, ivBindNormal, llConnHelp, stvConnHelp);
    }
    // id is whichever of the five lookups failed, resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
