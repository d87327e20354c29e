/*
 * Holds typed references to the six required child views of the device_tips_layout layout, whose
 * root is a LinearLayout. Callers get an instance either from an inflate overload, which builds
 * the view tree and passes it to bind, or by calling bind on a tree they already have. bind looks
 * up each child by id and either builds the binding from all of them or throws, naming the first
 * one it could not find, so a returned binding never holds a null view.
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
 * The constructor is private, so bind is the only way to create an instance, and each field is set
 * once.
 */
public final class DeviceTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView cancelNoticeIcon;

  @NonNull
  public final ImageView tipIcon;

  @NonNull
  public final LinearLayout oneLayout;

  @NonNull
  public final TextView tipsDesc;

  @NonNull
  public final TextView tipsDescAni;

  @NonNull
  public final TextView tipsDescTwo;

  private DeviceTipsLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancelNoticeIcon, @NonNull ImageView tipIcon,
      @NonNull LinearLayout oneLayout, @NonNull TextView tipsDesc,
      @NonNull TextView tipsDescAni, @NonNull TextView tipsDescTwo) {
    this.rootLayout = rootView;
    this.cancelNoticeIcon = cancelNoticeIcon;
    this.tipIcon = tipIcon;
    this.oneLayout = oneLayout;
    this.tipsDesc = tipsDesc;
    this.tipsDescAni = tipsDescAni;
    this.tipsDescTwo = tipsDescTwo;
  }

  /**
   * Returns the same object as getRoot, but typed as LinearLayout so callers need no cast.
   */
  @NonNull
  public LinearLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  /**
   * Passes a null parent and no attaching, so the inflated root gets no layout params from a
   * parent.
   */
  @NonNull
  public static DeviceTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent; a given parent only supplies layout params, and attaching happens below. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.device_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceTipsLayoutBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by resource name.
    int id;
    // Example: if iv_cancel_notice is found but iv_tip is not, the break leaves id at R.id.iv_tip,
    // and that entry is the one named in the message. Lookups search rootView and its descendants.
    missingId: {
      id = R.id.iv_cancel_notice;
      ImageView cancelNoticeIcon = rootView.findViewById(id);
      if (cancelNoticeIcon == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView tipIcon = rootView.findViewById(id);
      if (tipIcon == null) {
        break missingId;
      }

      id = R.id.ll_one;
      LinearLayout oneLayout = rootView.findViewById(id);
      if (oneLayout == null) {
        break missingId;
      }

      id = R.id.tv_tips_desc;
      TextView tipsDesc = rootView.findViewById(id);
      if (tipsDesc == null) {
        break missingId;
      }

      id = R.id.tv_tips_desc_ani;
      TextView tipsDescAni = rootView.findViewById(id);
      if (tipsDescAni == null) {
        break missingId;
      }

      id = R.id.tv_tips_desc_two;
      TextView tipsDescTwo = rootView.findViewById(id);
      if (tipsDescTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree passed in does not have a LinearLayout at
      // its root.
      return new DeviceTipsLayoutBinding((LinearLayout) rootView, cancelNoticeIcon, tipIcon,
          oneLayout, tipsDesc, tipsDescAni, tipsDescTwo);
    }
    // getResourceName turns the id into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
